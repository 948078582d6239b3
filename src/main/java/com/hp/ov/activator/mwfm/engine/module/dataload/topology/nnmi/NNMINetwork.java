package com.hp.ov.activator.mwfm.engine.module.dataload.topology.nnmi;

import com.hp.ov.activator.mwfm.engine.module.dataload.topology.InvalidObjectTopologyException;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.Network;
import com.hp.ov.activator.mwfm.engine.module.dataload.util.MultiTypedValuesMap;

/**
 * Class that implements a Network in NNM Model.
 * <p>
 * NNM's SDK <b>doesn't provide</b> any information about Networks.
 * This class always returns constant invented data: <code>"UNKNOWN"</code>.
 * <p>
 * The Topology NNM model of the Network is empty, it's a read-only constant Network.
 * <table border="1" cellpadding="3">
 * <caption>Network Attributes</caption>
 * <tr>
 * <th bgcolor="lightgrey">Key</th>
 * <th bgcolor="lightgrey">Type</th>
 * <th bgcolor="lightgrey">Access</th>
 * <th bgcolor="lightgrey">L2 Connection Attribute</th>
 * <th bgcolor="lightgrey" width="50%">Comments</th>
 * </tr>
 * <tr><td><code>{@link Network#ATTKEY_ID ID}</code></td><td>String</td><td>R/-</td><td>-</td><td>Same as {@link #ATTKEY_NAME NAME}, only because it has no mainBean, so it will map the only identifier it explicitly has: the name.</td></tr>
 * <tr><td><code>{@link #ATTKEY_NAME NAME}</code></td><td>String</td><td>R/W</td><td>-</td><td>Returns <code>"UNKNOWN"</code>.</td></tr>
 * <tr><td><code>{@link #ATTKEY_FINALID CRID}</code></td><td>String</td><td>R/W</td><td>-</td><td>Returns <code>"UNKNOWN"</code>.</td></tr>
 * </table>
 */
public class NNMINetwork
	extends NNMITopologyObject<Object>
	implements Network
{
//**********************************************************************//
// ATTRIBUTES
//**********************************************************************//
	public static final String ATTKEY_NAME		= "NAME";
	public static final String ATTKEY_FINALID	= "CRID";


//**********************************************************************//
// CONSTRUCTORS
//**********************************************************************//
	/** Constructor. */
	public NNMINetwork()
	{
		super.putSetterGetter(
			ATTKEY_NAME,
			new MultiTypedValuesMap.SetterGetter<Object>()
			{
				public Object get()
					throws Exception
				{
					return NNMINetwork.this.getName();
				}

				public void set(Object attributeValue)
					throws Exception
				{
					// The value is converted to a String before it is set, but setName always
					// throws, so this attribute cannot actually be written.
					NNMINetwork.this.setName(NNMINetwork.this.toString(attributeValue));
				}
			});

		super.putSetterGetter(
			ATTKEY_FINALID,
			new MultiTypedValuesMap.SetterGetter<Object>()
			{
				public Object get()
					throws Exception
				{
					return NNMINetwork.this.getFinalid();
				}

				public void set(Object attributeValue)
					throws Exception
				{
					// Same as NAME: setFinalid always throws, so this attribute only succeeds on a
					// read.
					NNMINetwork.this.setFinalid(NNMINetwork.this.toString(attributeValue));
				}
			});
	}

//**********************************************************************//
// GETTERS & SETTERS
//**********************************************************************//
	/** {@inheritDoc} */
	public Object getID()
	{
		// The ID is the constant name, so every NNMINetwork has the same ID, "UNKNOWN".
		return getName();
	}

	/** @return Invented String: <code>UNKNOWN</code>. */
	public String getName()
	{
		return "UNKNOWN";
	}

	/**
	 * Does nothing.
	 * <p>
	 * This is a readonly Topology Object, this method always throws an {@link InvalidObjectTopologyException}.
	 * @param ignored Does Nothing.
	 * @throws InvalidObjectTopologyException This is a readonly Topology Object.
	 */
	public void setName(String ignored)
		throws InvalidObjectTopologyException
	{
		throw new InvalidObjectTopologyException("This Topology is Read-only!");
	}

	/** @return Invented String: <code>UNKNOWN</code>. */
	public String getFinalid()
	{
		return "UNKNOWN";
	}

	/**
	 * Does nothing.
	 * <p>
	 * This is a readonly Topology Object, this method always throws an {@link InvalidObjectTopologyException}.
	 * @param ignored Does Nothing.
	 * @throws InvalidObjectTopologyException This is a readonly Topology Object.
	 */
	public void setFinalid(String ignored)
		throws InvalidObjectTopologyException
	{
		throw new InvalidObjectTopologyException("This Topology is Read-only!");
	}
}
