package com.hp.ov.activator.mwfm.engine.module.dataload.topology;

import com.hp.ov.activator.mwfm.engine.module.dataload.util.TypedValuesMap;

/**
 * Abstract representation of an object of any model of topology.
 * Concrete models of topology should implement this interface.
 * 
 */
public interface TopologyObject extends TypedValuesMap<String, Object>
{

	/**
	 * Attribute key under which the identifier is held in the typed values map; getID reads the
	 * same value as this key.
	 */
	public static final String ATTKEY_OBJECT_ID = "ID";
	/**
	 * Attribute key for the state; getState and setState work on the value stored under this key.
	 */
	public static final String ATTKEY_OBJECT_STATE = "STATE";
	
	
	/**
	 * Gets the identifier of topology object
	 * 
	 * @return
	 * 	The identifier of topology object
	 */
	public Object getID();

	
	/**
	 * Gets the state of topology object
	 * 
	 * @return
	 * 	The state of topology object
	 * @throws InvalidAttributeTopologyException
	 * 	If the state is not correct
	 * @throws TopologyException
	 *	If there is any problem
	 */
	public String getState() throws InvalidAttributeTopologyException, TopologyException;

	
	/**
	 * Sets the specified state of topology object
	 * 
	 * @param state
	 * 	The state value
	 * @throws InvalidAttributeTopologyException
	 * 	If the state attribute is not supported by topology object
	 * @throws InvalidAttributeValueTopologyException
	 * 	If the state value is not correct
	 * @throws TopologyException
	 *	If there is any problem
	 */
	public void setState(String state) throws InvalidAttributeTopologyException, InvalidAttributeValueTopologyException, TopologyException;
	
	
	/**
	 * Gets the value of specified attribute of topology object
	 * 
	 * @param attributeName
	 * 	The name of the attribute
	 * @return
	 * 	The attribute value
	 * @throws InvalidAttributeTopologyException
	 * 	If the attribute is not supported by topology object
	 * @throws TopologyException
	 *	If there is any problem
	 */
	public Object getAttribute(String attributeName) throws InvalidAttributeTopologyException, TopologyException;


	/**
	 * Sets the specified value of specified attribute of topology object
	 * 
	 * @param attributeName
	 * 	The name of the attribute
	 * @param value
	 * 	The new attribute value
	 * @throws InvalidAttributeTopologyException
	 * 	If the attribute is not supported by topology object
	 * @throws InvalidAttributeValueTopologyException
	 * 	If the supplied attribute value is not correct
	 * @throws TopologyException
	 *	If there is any problem
	 */
	public void setAttribute(String attributeName, Object value) throws InvalidAttributeTopologyException, InvalidAttributeValueTopologyException, TopologyException;
	

	/**
	 * Stores topology object changes to topology.
	 * Until store method is used the changes done to the topology object 
	 * won't take affect, and if element is not previously in topology
	 * will not be seen in later searches to topology.
	 * 
	 * @throws TopologyException
	 *	If there is any problem
	 */
	public void store() throws TopologyException;
	

	/**
	 * Removes topology object from topology
	 * 
	 * @throws TopologyException
	 *	If there is any problem
	 */
	public void remove() throws TopologyException;
	

}
