package com.hp.ov.activator.mwfm.engine.module.dataload.topology;

import java.util.Iterator;

/**
 * 
 * 
 * Generic object type in the topology hierarchy representing the notion of
 * link; a link uniquely connects two and only two termination points
 * 
 * 
 */
public interface Link extends TopologyObject {
	/**
	 * Termination point iterator
	 * 
	 * @return a termination point iterator
	 * @throw::TopologyException see {@link TopologyException}
	 */
	public Iterator<TerminationPoint> getOwnerTerminationPoints() throws TopologyException;

	/**
	 * Removes an owner termination point of this link
	 * 
	 * @param owneTP
	 *            - the termination point to be removed
	 * @throw::InvalidObjectTopologyException see
	 *                         {@link InvalidObjectTopologyException}
	 * @throw::TopologyException see {@link TopologyException}
	 */
	public void removeOwnerTerminationPoint(TerminationPoint owneTP) throws TopologyException, InvalidObjectTopologyException;

	/**
	 * Removes owner termination points of this link
	 * 
	 * @param ownerTPs
	 *            - the termination point iterator containing the TPs to be
	 *            removed
	 * @throw::InvalidObjectTopologyException see
	 *                         {@link InvalidObjectTopologyException}
	 * @throw::TopologyException see {@link TopologyException}
	 */
	public void removeOwnerTerminationPoints(Iterator<TerminationPoint> ownerTPs) throws TopologyException, InvalidObjectTopologyException;

	/**
	 * Owner TP setter; if this owner TP is already set this method throws an
	 * exception
	 * 
	 * @param ownerTP
	 *            - the termination point to be set as owner of this link
	 * @throw::InvalidObjectTopologyException see
	 *                         {@link InvalidObjectTopologyException}
	 * @throw::TopologyException see {@link TopologyException}
	 */
	public void putOwnerTerminationPoint(TerminationPoint ownerTP) throws TopologyException, InvalidObjectTopologyException;

	/**
	 * Owner TP setter; if any of the owner TPs iterated is already set this
	 * method throws an exception
	 * 
	 * @param ownerTPs
	 *            - the iterator of termination points to be set as owner of
	 *            this link
	 * @throw::InvalidObjectTopologyException see
	 *                         {@link InvalidObjectTopologyException}
	 * @throw::TopologyException see {@link TopologyException}
	 */
	public void putOwnerTerminationPoints(Iterator<TerminationPoint> ownerTPs) throws TopologyException, InvalidObjectTopologyException;
}
