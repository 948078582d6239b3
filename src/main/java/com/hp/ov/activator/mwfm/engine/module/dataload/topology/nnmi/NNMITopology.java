/*
 * Serves NNMI data through the Topology API in read-only form. Each getter asks the Requester for
 * the NNMI beans that match the filter, hands them and the same requester to NNMIFactory to build
 * topology objects, and wraps the result in one of the factory's iterators. Networks are not
 * fetched, so getNetworks yields an empty iterator. Any failure that is not already a
 * TopologyException is wrapped in one, keeping the cause. Every put and remove method rejects its
 * call.
 */
package com.hp.ov.activator.mwfm.engine.module.dataload.topology.nnmi;

import com.hp.ov.activator.mwfm.engine.module.dataload.topology.Filter;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.InvalidFilterTopologyException;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.InvalidObjectTopologyException;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.Link;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.Network;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.NetworkElement;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.TerminationPoint;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.Topology;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.TopologyException;
import com.hp.ov.activator.mwfm.engine.module.nnmrequest.NNMRequestModule;

import java.util.Collections;
import java.util.Iterator;

/**
 * Class that implements the NNMI Topology support for the FMA Topology API.
 */
@SuppressWarnings("unchecked")
public class NNMITopology implements Topology {

	// Attributes
	private NNMIFactory factory;
	/**
	 * Shared by every getter and passed on to the factory, so all objects built by this instance
	 * query NNMI through one Requester and its SNMP config cache.
	 */
	private Requester requester;

	/**
	 * Full constructor.
	 * 
	 * @param requester {@link #setRequester(Requester)}
	 * @param factory {@link #setFactory(NNMIFactory)}
	 */
	protected NNMITopology (Requester requester, NNMIFactory factory) {
		setRequester(requester);
		setFactory(factory);
	}

	/**
	 * Constructor to be used in production.
	 * 
	 * @param nnmModule
	 */
	public NNMITopology (NNMRequestModule nnmModule) {
		// The Requester constructor throws IllegalArgumentException on a null module, so a missing
		// module fails here rather than on the first query.
		this(new Requester(nnmModule), new NNMIFactory());
	}

	/**
	 * #getFactory()
	 */
	protected NNMIFactory getFactory () {
		return factory;
	}

	/**
	 * The factory to be used for creating the objects from the beans.
	 * 
	 * @param factory
	 */
	protected void setFactory (NNMIFactory factory) {
		this.factory = factory;
	}

	/**
	 * #getRequester()
	 */
	protected Requester getRequester () {
		return requester;
	}

	/**
	 * The NNMI requester to be used for querying NNMI and getting back the beans.
	 * 
	 * @param requester
	 */
	protected void setRequester (Requester requester) {
		this.requester = requester;
	}

	/**
	 * @see com.hp.ov.activator.mwfm.engine.module.dataload.topology.Topology#getNetworks(com.hp.ov.activator.mwfm.engine.module.dataload.topology.Filter)
	 */
	public Iterator<Network> getNetworks (Filter filter)
			throws TopologyException, InvalidFilterTopologyException {
		// Not implemented, networks are not retrieved from NNMI.
		// Returning an empty list.
		return new NNMIFactory.NetworkIterator(Collections.<NNMINetwork>emptyList());
	}

	/**
	 * @see com.hp.ov.activator.mwfm.engine.module.dataload.topology.Topology#getNetworkElements(com.hp.ov.activator.mwfm.engine.module.dataload.topology.Filter)
	 */
	public Iterator<NetworkElement> getNetworkElements (Filter filter)
					throws TopologyException, InvalidFilterTopologyException {
		try {
			// Requester.getNodes also prefetches the SnmpConfigResponses for every returned node
			// ID into the requester's cache, and that same requester instance is what the factory
			// receives next.
			return new NNMIFactory.NetworkElementIterator(
					getFactory().createNetworkElements(getRequester().getNodes(filter), getRequester()));
		} catch (Exception e) {
			// A TopologyException is rethrown as it is so it is not wrapped twice. Anything else
			// is wrapped, for example the IllegalArgumentException the Requester throws for a
			// filter that is neither null nor an NNMIFilter.
			if (e instanceof TopologyException) {
				throw (TopologyException)e;
			} else {
				throw new TopologyException("Error trying to retrieve Topology data or creating Topology Objects.", e);
			}
		}
	}

	/**
	 * @see com.hp.ov.activator.mwfm.engine.module.dataload.topology.Topology#getTerminationPoints(com.hp.ov.activator.mwfm.engine.module.dataload.topology.Filter)
	 */
	public Iterator<TerminationPoint> getTerminationPoints (Filter filter)
			throws TopologyException, InvalidFilterTopologyException {
		try {
			// Interfaces come from a single getBeans query; unlike getNodes, no SNMP config
			// prefetch happens on this path.
			return new NNMIFactory.TerminationPointIterator(
					getFactory().createTerminationPoints(getRequester().getInterfaces(filter), getRequester(), null));
		} catch (Exception e) {
			if (e instanceof TopologyException) {
				throw (TopologyException)e;
			} else {
				throw new TopologyException("Error trying to retrieve Topology data or creating Topology Objects.", e);
			}
		}
	}

	/**
	 * @see com.hp.ov.activator.mwfm.engine.module.dataload.topology.Topology#getLinks(com.hp.ov.activator.mwfm.engine.module.dataload.topology.Filter)
	 */
	public Iterator<Link> getLinks (Filter filter)
			throws TopologyException, InvalidFilterTopologyException {
		try {
			// Layer-2 connections are fetched with the caller's filter. A null filter reaches NNMI
			// as a null NNM filter.
			return new NNMIFactory.LinkIterator(
					getFactory().createLinks(getRequester().getL2Connections(filter), getRequester(), null, null));
		} catch (Exception e) {
			if (e instanceof TopologyException) {
				throw (TopologyException)e;
			} else {
				throw new TopologyException("Error trying to retrieve Topology data or creating Topology Objects.", e);
			}
		}
	}

	 /**
	 * @see com.hp.ov.activator.mwfm.engine.module.dataload.topology.Topology#putNetworkElement(com.hp.ov.activator.mwfm.engine.module.dataload.topology.NetworkElement)
	 */
	public void putNetworkElement (NetworkElement networkElement) throws TopologyException, InvalidObjectTopologyException {
		// Rejects every call regardless of the argument, and never contacts NNMI.
		throw new InvalidObjectTopologyException("NNMI Topology is read-only.");
	}

	 /**
	 * @see com.hp.ov.activator.mwfm.engine.module.dataload.topology.Topology#putNetworkElements(java.util.Iterator)
	 */
	public void putNetworkElements (Iterator<NetworkElement> networkElements) throws TopologyException, InvalidObjectTopologyException {
		// The iterator is never advanced, so none of its elements are read.
		throw new InvalidObjectTopologyException("NNMI Topology is read-only.");
	}

	/**
	 * @see com.hp.ov.activator.mwfm.engine.module.dataload.topology.Topology#removeNetworkElement(com.hp.ov.activator.mwfm.engine.module.dataload.topology.NetworkElement)
	 */
	public void removeNetworkElement (NetworkElement networkElement) throws TopologyException, InvalidObjectTopologyException {
		throw new InvalidObjectTopologyException("NNMI Topology is read-only.");
	}

	/**
	 * @see com.hp.ov.activator.mwfm.engine.module.dataload.topology.Topology#removeNetworkElements(java.util.Iterator)
	 */
	public void removeNetworkElements (Iterator<NetworkElement> networkElements) throws TopologyException, InvalidObjectTopologyException {
		throw new InvalidObjectTopologyException("NNMI Topology is read-only.");
	}

}
