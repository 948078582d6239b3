package com.hp.ov.activator.mwfm.engine.module.dataload.topology;

import java.util.Iterator;

/**
 * 
 * 
 * Generic object type in the topology hierarchy representing the notion of
 * device
 * 
 * 
 */
public interface NetworkElement extends TopologyObject {
	/**
	 * TP iterator
	 * 
	 * @return the TP iterator
	 * @throw::TopologyException see {@link TopologyException}
	 */
	public Iterator<TerminationPoint> getTerminationPoints() throws TopologyException;

	/**
	 * Removes the TP from this network element
	 * 
	 * @param tp
	 *            - the TP to be removed from this network element
	 * @throw::InvalidObjectTopologyException see
	 *                see {@link InvalidObjectTopologyException}
	 * @throw::TopologyException see {@link TopologyException}
	 */
	public void removeTerminationPoint(TerminationPoint tp) throws TopologyException, InvalidObjectTopologyException;

	/**
	 * Removes TPs from this network element
	 * 
	 * @param tps
	 *            - the collection of TPs to be removed from this network
	 *            element
	 * @throw::InvalidObjectTopologyException see
	 *                see {@link InvalidObjectTopologyException}
	 * @throw::TopologyException see {@link TopologyException}
	 */
	public void removeTerminationPoints(Iterator<TerminationPoint> tps) throws TopologyException, InvalidObjectTopologyException;

	/**
	 * Adds a TP to this network element
	 * 
	 * @param tp
	 *            - the TP to be added to this network element
	 * @throw::InvalidObjectTopologyException see
	 *                see {@link InvalidObjectTopologyException}
	 * @throw::TopologyException see {@link TopologyException}
	 */
	public void putTerminationPoint(TerminationPoint tp) throws TopologyException, InvalidObjectTopologyException;

	/**
	 * Adds TPs to this network element
	 * 
	 * @param tps
	 *            - the collection of TPs to be added to this network element
	 * @throw::InvalidObjectTopologyException see
	 *                see {@link InvalidObjectTopologyException}
	 * @throw::TopologyException see {@link TopologyException}
	 */
	public void putTerminationPoints(Iterator<TerminationPoint> tps) throws TopologyException, InvalidObjectTopologyException;

	/**
	 * Owner network getter
	 * 
	 */
	public Network getOwnerNetwork() throws TopologyException;

	/**
	 * Removes the owner network
	 * 
	 */
	public void removeOwnerNetwork() throws TopologyException, InvalidObjectTopologyException;

	/**
	 * Owner network setter
	 * 
	 * @param ownerNetwork
	 *            - the new owner network
	 */
	public void setOwnerNetwork(Network ownerNetwork) throws TopologyException, InvalidObjectTopologyException;
}
