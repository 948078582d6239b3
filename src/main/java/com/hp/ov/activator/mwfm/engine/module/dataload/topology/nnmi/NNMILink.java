package com.hp.ov.activator.mwfm.engine.module.dataload.topology.nnmi;

import com.hp.ov.activator.mwfm.engine.module.dataload.topology.InvalidObjectTopologyException;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.Link;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.TerminationPoint;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.TopologyException;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.TopologyObject;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.ib.IBFactory;
import com.hp.ov.activator.mwfm.engine.module.dataload.util.MultiTypedValuesMap;
import com.hp.ov.activator.mwfm.engine.module.dataload.util.Strings;
import com.hp.ov.nms.sdk.filter.Condition;
import com.hp.ov.nms.sdk.filter.Operator;
import com.hp.ov.nms.sdk.iface.Interface;
import com.hp.ov.nms.sdk.l2connection.L2Connection;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

/**
 * Class that implements a Link in NNM Model.
 * <p>
 * The Topology NNM model of the Link maps to an L2 Connection in NNM's SDK:
 * <table border="1" cellpadding="3">
 * <caption>Link Attributes</caption>
 * <tr>
 * <th bgcolor="lightgrey">Key</th>
 * <th bgcolor="lightgrey">Type</th>
 * <th bgcolor="lightgrey">Access</th>
 * <th bgcolor="lightgrey">L2 Connection Attribute</th>
 * <th bgcolor="lightgrey" width="50%">Comments</th>
 * </tr>
 * <tr><td><code>{@link Link#ATTKEY_ID ID}</code></td><td>String</td><td>R/-</td><td><code>id</code></td><td></td></tr>
 * <tr><td><code>{@link Link#ATTKEY_NAME NAME}</code></td><td>String</td><td>R/-</td><td><code>name</code></td><td></td></tr>
 * <tr><td><code>{@link Link#ATTKEY_LAST_UPDATE LAST_UPDATE}</code></td><td>{@link java.util.GregorianCalendar}</td><td>R/-</td><td><code>modified</code></td><td></td></tr>
 * </table>
 *
 */
public class NNMILink
	extends NNMITopologyObject<L2Connection>
	implements Link
{
//**********************************************************************//
// ATTRIBUTES
//**********************************************************************//
	/**
	 * Reason key of the {@link TopologyException} thrown when the Link
	 * has more than 2 interfaces.
	 */
	public static final Object UNSUPPORTED_NUMBER_OF_LINK_ENDS = "UNSUPPORTED_NUMBER_OF_LINK_ENDS";

	public static final String ATTKEY_NAME		= "NAME";
	public static final String ATTKEY_LAST_UPDATE= "LAST_UPDATE";

	public static final Set<String> validAttributes;
	static
	{
		Set<String> a = new HashSet<String>();

		a.add(ATTKEY_NAME);
		a.add(ATTKEY_LAST_UPDATE);

		validAttributes = Collections.unmodifiableSet(a);
	}

	/** Object containing the properties for exactly the needed info about the reason for the inconsistency */
	public static class UnsupportedNumberOfLinkEndsInfo
	{
		/** Topology Object reporting the inconsistency. */
		public TopologyObject failedObject;

		/** Reason/cause of the problem */
		public String reason;

		/** {@inheritDoc} */
		public String toString()
		{
			return this.reason;
		}
	}


	/**
	 * Owners <code>TerminationPoint</code>'s.
	 * Initially holds one null entry per Link interface.
	 */
	List<NNMITerminationPoint> owners;


//**********************************************************************//
// CONSTRUCTORS
//**********************************************************************//
	/** Constructor. */
	public NNMILink()
	{
		super.putSetterGetter(
			ATTKEY_NAME,
			new MultiTypedValuesMap.ReadonlySetterGetter<String, Object>(ATTKEY_NAME)
			{
				public Object get()
					throws Exception
				{
					return NNMILink.this.getName();
				}
			});

			super.putSetterGetter(
					ATTKEY_LAST_UPDATE,
					new MultiTypedValuesMap.ReadonlySetterGetter<String, Object>(ATTKEY_LAST_UPDATE)
					{
						public Object get()
							throws Exception
						{
							return NNMILink.this.getModified();
						}
					});
	}

//**********************************************************************//
// UTILS
//**********************************************************************//

	/**
	 * Tells the index of the TP within the Link Interfaces list
	 * @param id String Id value of the interface
	 * @return Index of the `id` within this NNMILink list of interfaces
	 * @throws TopologyException When id doesn't correspond to these Link interfaces
	 */
	private int getIfIdx(String id)
	throws TopologyException
	{
		List<String>	ii = getMainBean().getInterfaces();

		// Only the first two interfaces are checked, which matches init rejecting Links with more
		// than two ends. An id that is empty or only whitespace never matches.
		if (!Strings.isEmptyTrimmed(id) && ii.size() > 0)
		{
			if (id.equals(ii.get(0)))							return 0;
			if (ii.size() > 1 && id.equals(ii.get(1)))		return 1;
		}

		throw new TopologyException("The id \"" + id + "\" does not correspond to a Termination Point who is parent of the Link \"" + getId() + "\"");
	}

//**********************************************************************//
// IMPLEMENTS ABSTRACT METHODS
//**********************************************************************//
	/** {@inheritDoc} */
	protected void init(L2Connection mainBean, Requester requester, NNMIFactory factory, Object... ignore)
		throws Exception
	{
		// The superclass must run first, since everything below reads getMainBean().
		super.init(mainBean, requester, factory, ignore);
		UnsupportedNumberOfLinkEndsInfo inconsistencyProps = null;

		// Rejected before owners is built, so owners never holds more than two slots and getIfIdx
		// can only return 0 or 1.
		if (getMainBean().getInterfaces().size() > 2)
		{
			inconsistencyProps = new UnsupportedNumberOfLinkEndsInfo();
			inconsistencyProps.failedObject = this;
			inconsistencyProps.reason = String.format(
				"Links with more than two ends are not supported. Link[%s]: '%s'.",
				mainBean.getId(),
				mainBean.getName());

			throw new TopologyException(
				"Can't initialize Object",
				UNSUPPORTED_NUMBER_OF_LINK_ENDS,
				inconsistencyProps);
		}

		List	interfaces	= getMainBean().getInterfaces();

		// One null slot per interface. A null slot means its owner has not been resolved yet, and
		// getOwnerTerminationPoints fills it lazily.
		owners = new Vector<NNMITerminationPoint>(interfaces.size());
		for (int i = interfaces.size()-1 ; i >= 0 ; i--)
		{
			owners.add(null);
		}

		if (ignore != null)
		{
			if (ignore.length > 0 && ignore[0] != null)
			{
				NNMITerminationPoint tp = (NNMITerminationPoint) ignore[0];

				// The Termination Point goes into the slot matching its id, not its argument
				// position. An id that matches neither interface throws TopologyException.
				owners.set(getIfIdx(tp.getId()), tp);
			}

			if (ignore.length > 1 && ignore[1] != null)
			{
				NNMITerminationPoint tp = (NNMITerminationPoint) ignore[1];

				owners.set(getIfIdx(tp.getId()), tp);
			}
		}
	}

//**********************************************************************//
// GETTERS & SETTERS
//**********************************************************************//
	/** {@inheritDoc} */
	public Object getID()
	{
		return getId();
	}

	/** @return Value for property <code>uuid</code> from {@link #mainBean}. */
	public String getUuid()
	{
		return getMainBean().getUuid();
	}

	/** {@inheritDoc} */
	public String getId()
	{
		return getMainBean().getId();
	}

	/**
	 * @return {@link java.util.GregorianCalendar} instance with the contents of {@link #mainBean}'s property "<code>modified</code>".
	 * @see #getMainBean()
	 * @see L2Connection#getModified()
	 */
	public Object getModified()
	{
		// Converts the SDK timestamp to a GregorianCalendar. If there is no modification time,
		// null is returned.
		return getMainBean().getModified() == null ? null : getMainBean().getModified().toGregorianCalendar();
	}

	/** @return Value for property <code>interface1</code> from {@link #mainBean}. */
	public Object getInterface1Id()
	{
		return getMainBean().getInterfaces().size() < 1 ? null : getMainBean().getInterfaces().get(0);
	}

	/** @return Value for property <code>interface2</code> from {@link #mainBean}. */
	public Object getInterface2Id()
	{
		return getMainBean().getInterfaces().size() < 2 ? null : getMainBean().getInterfaces().get(1);
	}

	/** @return Value for property <code>name</code> from {@link #mainBean}. */
	public Object getName()
	{
		return getMainBean().getName();
	}

//**********************************************************************//
// IMPLEMENTS REMAINING Link INTERFACE
//**********************************************************************//
	/** {@inheritDoc} */
	public Iterator<TerminationPoint> getOwnerTerminationPoints()
		throws TopologyException
	{
		List<String>	ii = getMainBean().getInterfaces();

		// Only the empty slots trigger a lookup, so owners given at init, or already resolved, are
		// never fetched again.
		for (int i = ii.size()-1 ; i >= 0 ; i--)
		{
			if (owners.get(i) == null)
			{
				Condition condition	= new Condition();

				condition.setName("id");
				condition.setOperator(Operator.EQ);
				condition.setValue(ii.get(i));

				NNMIFilter			filter		= new NNMIFilter(condition);
				NNMITerminationPoint	termPoint	= null;

				try
				{
					Interface ourInterface = getRequester().getInterface(filter, false, false);

					// The looked-up Termination Point is created with no parent Network Element.
					// If no Interface is found, null is returned and stored, so this slot is
					// queried again on the next call.
					termPoint = getFactory().createTerminationPoint(ourInterface, getRequester(), null);
				}
				catch (Exception e)
				{
					// A TopologyException is rethrown as it is; any other failure is wrapped, so
					// callers only see TopologyException.
					throw e instanceof TopologyException ?
							(TopologyException) e :
							new TopologyException("Error trying to retrieve Topology data or creating Topology Objects.", e);
				}

				owners.set(i, termPoint);
			}
		}

		return new IBFactory.TerminationPointIterator<>(owners);
	}

	/** {@inheritDoc} */
	public void putOwnerTerminationPoint(TerminationPoint terminationPoint)
		throws TopologyException ,
			InvalidObjectTopologyException
	{
		// The Link is read-only. Any change to the owners fails, and the putOwnerTerminationPoints
		// loop stops at its first element.
		throw new InvalidObjectTopologyException("This Topology is Read-only!");
	}

	/** {@inheritDoc} */
	public void putOwnerTerminationPoints(Iterator<TerminationPoint> terminationPoints)
		throws TopologyException,
			InvalidObjectTopologyException
	{
		while (terminationPoints.hasNext())
		{
			putOwnerTerminationPoint(terminationPoints.next());
		}
	}

	/** {@inheritDoc} */
	public void removeOwnerTerminationPoint(TerminationPoint terminationPoint)
		throws TopologyException,
			InvalidObjectTopologyException
	{
		throw new InvalidObjectTopologyException("This Topology is Read-only!");
	}

	/** {@inheritDoc} */
	public void removeOwnerTerminationPoints(Iterator<TerminationPoint> terminationPoints)
		throws TopologyException,
			InvalidObjectTopologyException
	{
		while (terminationPoints.hasNext())
		{
			removeOwnerTerminationPoint(terminationPoints.next());
		}
	}

//**********************************************************************//
// OVERRIDES Object METHODS
//**********************************************************************//
	/** {@inheritDoc} */
	public String toString()
	{
		StringBuffer sb = new StringBuffer();

		sb.append("MAIN_BEAN=" + Requester.toString(getMainBean()) + "\n");

		return super.toString() + sb;
	}
}
