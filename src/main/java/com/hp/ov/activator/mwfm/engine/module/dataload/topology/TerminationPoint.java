package com.hp.ov.activator.mwfm.engine.module.dataload.topology;

/**
 * 
 * 
 * Generic object type in the topology hierarchy representing the notion of port
 * 
 * 
 */
public interface TerminationPoint extends TopologyObject {
	/**
	 * Owner device getter; hierarchically represents the device that contains
	 * this TP
	 * 
	 * @return a {@link NetworkElement} object
	 * @throw::TopologyException see {@link TopologyException}
	 */
	public NetworkElement getOwnerNetworkElement() throws TopologyException;

	/**
	 * Removes the owner network element from this TP
	 */
	public void removeOwnerNetworkElement() throws TopologyException, InvalidObjectTopologyException;

	/**
	 * Owner device setter; ; hierarchically sets the owner network element of
	 * this TP
	 * 
	 * @param ownerNE
	 *            - the {@link NetworkElement} object to be set as owner of this
	 *            TP
	 * @throw::InvalidObjectTopologyException see
	 *                         {@link InvalidObjectTopologyException}
	 * @throw::TopologyException see {@link TopologyException}
	 */
	public void setOwnerNetworkElement(NetworkElement ownerNE) throws TopologyException, InvalidObjectTopologyException;

	/**
	 * Link getter
	 * 
	 * @return the link connected to this TP
	 * @throw::TopologyException see {@link TopologyException}
	 */
	public Link getLink() throws TopologyException;

	/**
	 * Removes the link from this TP
	 */
	public void removeLink() throws TopologyException, InvalidObjectTopologyException;

	/**
	 * Link setter
	 * 
	 * @param link
	 *            - the link to be connected to this TP
	 * @throw::InvalidObjectTopologyException see
	 *                         {@link InvalidObjectTopologyException}
	 * @throw::TopologyException see {@link TopologyException}
	 */
	public void setLink(Link link) throws TopologyException, InvalidObjectTopologyException;
}
