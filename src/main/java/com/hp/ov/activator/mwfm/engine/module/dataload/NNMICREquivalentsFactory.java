/*
 * Builds the filters that find, in the CR topology, the existing equivalent of each NNMI network,
 * network element, termination point and link. Each getEquivalentFilter overload casts its
 * argument to the NNMI type and turns its identifying values into InstanceKeyFilters on CR
 * columns. The termination point and link overloads also depend on CR parents that the caller has
 * already resolved and passes as additionalData, so parents must be matched before their children.
 * Translation and attribute copying hand back the object unchanged, and the three instance factory
 * methods return null.
 */
package com.hp.ov.activator.mwfm.engine.module.dataload;

import com.hp.ov.activator.mwfm.engine.module.DatabaseModule;
import com.hp.ov.activator.mwfm.engine.module.dataload.enrichment.BasicEquivalentsFactory;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.Filter;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.Link;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.Network;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.NetworkElement;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.TerminationPoint;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.TopologyObject;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.cr.CREquivalentsFactory;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.cr.CRLink;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.cr.CRNetworkElement;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.cr.CRTerminationPoint;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.cr.CRTopology;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.nnmi.NNMINetwork;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.nnmi.NNMINetworkElement;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.nnmi.NNMITerminationPoint;

import java.util.HashSet;
import java.util.List;
import java.util.Vector;

/**
 * A NNMI extension of {@link CREquivalentsFactory}.
 */
public class NNMICREquivalentsFactory extends CREquivalentsFactory
{
	/**
	 * Constructs a new NNMI {@link CREquivalentsFactory}.
	 * @param topology The topology in which to populate the equivalents in.
	 * @param databaseModule The Activator's database module, for accessing the Activator inventory database.
	 */
	public NNMICREquivalentsFactory (CRTopology topology, DatabaseModule databaseModule)
	{
		// The base class gets fresh empty collections, and the given topology and database module
		// are passed through.
		super(topology, new Vector(), new Vector(), new HashSet(), databaseModule);
	}

	/**
	 * Does nothing; returns the given object unchanged.
	 */
	@Override
	protected <T extends TopologyObject> T applyTranslations(T baseObject, T object, List<BasicEquivalentsFactory.Rule> translations, Object... additionalData) throws DataloadException
	{
		// The base object and translation rules are ignored; the caller gets back the same object
		// it passed in.
		return object;
	}

	/**
	 * Does nothing; returns the given object unchanged.
	 */
	@Override
	protected <T extends TopologyObject> T copyExistingAttributes(T baseObject, T object, Object... additionalData) throws DataloadException
	{
		// The base object is not consulted, so no attributes are carried over onto the object.
		return object;
	}

	@Override
	public CRNetworkElement newNetworkElementInstance() throws Exception
	{
		// no instances are created by this factory
		return null;
	}

	@Override
	public CRTerminationPoint newTerminationPointInstance() throws Exception
	{
		// no instances are created by this factory
		return null;
	}

	@Override
	public CRLink newLinkInstance() throws Exception
	{
		// no instances are created by this factory
		return null;
	}

	@Override
	protected List<Filter> getEquivalentFilter(Network network, Object... additionalData) throws Exception
	{
		List<Filter> ret = new Vector<Filter>();
		// The cast throws ClassCastException if the network is not an NNMINetwork.
		NNMINetwork nnmiNetwork = (NNMINetwork)network;
		// A network is matched only by its name.
		ret.add(new Filter.InstanceKeyFilter("NETWORK.NAME", nnmiNetwork.getName()));
		
		return ret;
	}

	@Override
	protected List<Filter> getEquivalentFilter(NetworkElement networkElement, Object... additionalData) throws Exception
	{
		List<Filter> ret = new Vector<Filter>();
		// Any element that is not an NNMINetworkElement fails here with a ClassCastException.
		NNMINetworkElement nnmiNetworkElement = (NNMINetworkElement)networkElement;
		// Three separate filters are added, one for each NNMI identifier: id, management IP and
		// long name.
		ret.add(new Filter.InstanceKeyFilter("NETWORKELEMENT.NNMI_ID", nnmiNetworkElement.getId()));
		ret.add(new Filter.InstanceKeyFilter("NETWORKELEMENT.MANAGEMENT_IP", nnmiNetworkElement.getManagementIP()));
		ret.add(new Filter.InstanceKeyFilter("NETWORKELEMENT.NAME", nnmiNetworkElement.getLongName()));
		
		return ret;
	}

	@Override
	protected List<Filter> getEquivalentFilter(TerminationPoint terminationPoint, Object... additionalData) throws Exception
	{
		List<Filter> ret = new Vector<Filter>();
		NNMITerminationPoint nnmiTerminationPoint = (NNMITerminationPoint)terminationPoint;
		// additionalData[0] must be the CR network element that is the parent of this point; an
		// empty array is rejected below.
		if(additionalData.length > 0)
		{
			CRNetworkElement networkElement = (CRNetworkElement)additionalData[0];
			// A null parent is allowed and gives a null NE_ID key rather than an error. Both
			// filters scope the match to the parent element, one by NNMI id and one by ifDescr as
			// the interface name.
			ret.add(new Filter.InstanceKeyFilter(new String[] { "INTERFACE.NE_ID", "INTERFACE.NNMI_ID" }, new Object[] { networkElement == null ? null : networkElement.getNetworkelementid(), nnmiTerminationPoint.getId() }));
			ret.add(new Filter.InstanceKeyFilter(new String[] { "INTERFACE.NE_ID", "INTERFACE.NAME" }, new Object[] { networkElement == null ? null : networkElement.getNetworkelementid(), nnmiTerminationPoint.getIfDescr() }));
		}
		else
			throw new IllegalArgumentException("The final topology parent of the equivalent was expected as additional data.");
		
		return ret;
	}

	@Override
	protected List<Filter> getEquivalentFilter(Link link, Object... additionalData) throws Exception
	{
		List<Filter> ret = new Vector<Filter>();
		// Both link ends are required, so fewer than two extra arguments is rejected below.
		if(additionalData.length > 1)
		{
			CRTerminationPoint parent1 = (CRTerminationPoint)additionalData[0];
			CRTerminationPoint parent2 = (CRTerminationPoint)additionalData[1];
			
			// This pair tests parent1 against either end of the link.
			Filter.InstanceKeyFilter keyFilter = new Filter.InstanceKeyFilter("LINK.TP1", parent1 == null ? null : parent1.getTerminationpointid());
			Filter.InstanceKeyFilter keyFilter2 = new Filter.InstanceKeyFilter("LINK.TP2", parent1 == null ? null : parent1.getTerminationpointid());
			Filter.BinaryBooleanExpressionFilter binaryBooleanExpressionFilter = new Filter.BinaryBooleanExpressionFilter(keyFilter, new Filter.OR(), keyFilter2);

			// The same two variables are reused for a second pair that tests parent2 against
			// either end.
			keyFilter = new Filter.InstanceKeyFilter("LINK.TP1", parent2 == null ? null : parent2.getTerminationpointid());
			keyFilter2 = new Filter.InstanceKeyFilter("LINK.TP2", parent2 == null ? null : parent2.getTerminationpointid());
			Filter.BinaryBooleanExpressionFilter binaryBooleanExpressionFilter2 = new Filter.BinaryBooleanExpressionFilter(keyFilter, new Filter.OR(), keyFilter2);
			
			// The OR of both pairs gives one filter. For example, with parent ids 7 and 9 it
			// matches (TP1=7 OR TP2=7) OR (TP1=9 OR TP2=9), so any link touching either point in
			// either direction qualifies.
			Filter.BinaryBooleanExpressionFilter binaryBooleanExpressionFilterFinal = new Filter.BinaryBooleanExpressionFilter(binaryBooleanExpressionFilter, new Filter.OR(), binaryBooleanExpressionFilter2);
			
			// Unlike the element overloads, a link yields exactly one combined filter.
			ret.add(binaryBooleanExpressionFilterFinal);
		}
		else
			throw new IllegalArgumentException("The final topology parents of the equivalent were expected as additional data.");
			
		return ret;
	}
}
