package com.hp.ov.activator.mwfm.engine.module.dataload.topology;

import java.util.Iterator;

/**
 * Abstract model of network topology.
 * Concrete models of topology should implement this interface. 
 * 
 */
public interface Topology
{

	/**
	 * Gets an iterator with networks filtered by the specified filter
	 * 
	 * @param filter
	 *	Filter to be applied to get networks from topology 
	 * @return
	 *	Iterator with networks filtered by the specified filter
	 *	(empty iterator if there is no matching object)
	 * @throws TopologyException
	 *	If there is any problem
	 * @throws InvalidFilterTopologyException
	 *	If the specifed filter is invalid
	 */
	public Iterator<Network> getNetworks(Filter filter) throws TopologyException, InvalidFilterTopologyException;


	/**
	 * Removes the specified network element from topology
	 * 
	 * @param networkElement
	 *	Network element to be removed
	 * @throws TopologyException
	 *	If there is any problem
	 * @throws InvalidObjectTopologyException
	 *	If the network element does not belong to topology
	 */
	public void removeNetworkElement(NetworkElement networkElement) throws TopologyException, InvalidObjectTopologyException;
	
	
	/**
	 * Removes the specified network elements from topology
	 * 
	 * @param networkElements
	 *	Iterator with network elements to be removed
	 * @throws TopologyException
	 *	If there is any problem
	 * @throws InvalidObjectTopologyException
	 *	If any network element of the iterator does not belong to topology
	 */
	public void removeNetworkElements(Iterator<NetworkElement> networkElements) throws TopologyException, InvalidObjectTopologyException;
	

	/**
	 * Puts the specified network element in topology.
	 * Until putNetworkElement is used the changes done to the network 
	 * element object won't take affect, and if element is not previously in
	 * topology will not be seen in later searches to topology.<br/>
	 * If id of the specified network element exists in the topology, the data of the
	 * network element will be replaced by the data of specified network element.<br/>
	 * 
	 * 
	 * @param networkElement
	 *	Network element to be put in topology
	 * @throws TopologyException
	 *	If there is any problem
	 * @throws InvalidObjectTopologyException
	 *	If the identifier of the specified network element is invalid
	 */
	public void putNetworkElement(NetworkElement networkElement) throws TopologyException, InvalidObjectTopologyException;
	
	
	/**
	 * Puts the specified network elements in topology.
	 * Until putNetworkElements is used the changes done to the network 
	 * element objects won't take affect, and if some element is not previously in
	 * topology will not be seen in later searches to topology.<br/>
	 * If id of some specified network element exists in the topology, the data of the
	 * network element will be replaced by the data of its corresponding specified 
	 * network element.
	 * 
	 * @param networkElements
	 *	Iterator with network elements to be put in topology
	 * @throws TopologyException
	 *	If there is any problem
	 * @throws InvalidObjectTopologyException
	 *	If the identifier of any specified network element is invalid
	 */
	public void putNetworkElements(Iterator<NetworkElement> networkElements) throws TopologyException, InvalidObjectTopologyException;


	/**
	 * Gets an iterator with network elements filtered by the specified filter
	 * 
	 * @param filter
	 *	Filter to be applied to get network elements from topology 
	 * @return
	 *	Iterator with network elements filtered by the specified filter.
	 *	(empty iterator if there is no matching object)
	 * @throws TopologyException
	 *	If there is any problem
	 * @throws InvalidFilterTopologyException
	 *	If the specifed filter is invalid
	 */
	public Iterator<NetworkElement> getNetworkElements(Filter filter) throws TopologyException, InvalidFilterTopologyException;


	/**
	 * Gets an iterator with termination points filtered by the specified filter
	 * 
	 * @param filter
	 *	Filter to be applied to get termination points from topology 
	 * @return
	 *	Iterator with termination points filtered by the specified filter.
	 *	(empty iterator if there is no matching object)
	 * @throws TopologyException
	 *	If there is any problem
	 * @throws InvalidFilterTopologyException
	 *	If the specifed filter is invalid
	 */
	public Iterator<TerminationPoint> getTerminationPoints(Filter filter) throws TopologyException, InvalidFilterTopologyException;
	
	
	/**
	 * Gets an iterator with links filtered by the specified filter
	 * 
	 * @param filter
	 *	Filter to be applied to get links from topology 
	 * @return
	 *	Iterator with links filtered by the specified filter
	 *	(empty iterator if there is no matching object)
	 * @throws TopologyException
	 *	If there is any problem
	 * @throws InvalidFilterTopologyException
	 *	If the specifed filter is invalid
	 */
	public Iterator<Link> getLinks(Filter filter) throws TopologyException, InvalidFilterTopologyException;
	

}
