package com.hp.ov.activator.mwfm.engine.module.dataload.topology.ib;

import com.hp.ov.activator.inventorybuilder.data.Bean;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.Filter;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * This class provides the foundation for handling some objects that have 
 * a many to many relationship with other topologypro objects. At this time
 * some objects are bound in a many to many relationship through a
 * "LinkingTable" that just contains in each entry a pair of bean IDs from 
 * both ends of the many to many relationship. Those "LinkingTables" can't
 * be accessed by many to many handling client code (and under whatever other 
 * circumstances except very a few very restricted cases, as the integration
 * of many to many relationships is to be definitively supported) and also
 * need to be cleared out every time data is modified or removed to avoid
 * left framework messing around.
 * In TopologyPro language: does this remove reminiscence.
 * @param <MB> Main IB bean type, as for the default LinkingTable approach may
 * bean type is known at this level.
 * @param <ITO> The topology object on the other end of the many to many relationship.
 * @param <K> The key class for optimized handling.
 * @param <R> The requester to access IB DB.
 * @param <F> The IB factory.
 */
public abstract class LinkedNMTPObj<CB extends Bean, MB extends CB, ITO extends IBTopologyObject<CB, ?, R, F>, K, R extends IBRequester<CB>, F extends IBFactory<CB, R>> {
	
	/*				Class attributes								*/
	
	private Map<K, ITO> linkedTopologyObjectsMap;

	/**
	 * Bean type of the LinkingTable rows, not of the objects on either end.
	 */
	private int beanType;
	
	/*				Class implementation							*/

	/**
	 * The implementation of this function must provide the appropriate
	 * IBRequester for the topology object to function correctly. 
	 * @return The topology specific IBRequester.
	 */
	protected abstract R getRequester();

	/**
	 * The implementation of this function must provide the appropriate
	 * IBFactory for the topology object to function correctly. 
	 * @return The topology specific IBFactory.
	 */
	protected abstract F getFactory();
	
	/**
	 * 
	 * @param to
	 * @param mainIntf
	 */
	protected abstract void populateLinkingBean(ITO to, MB mainIntf);
	
	protected abstract Filter getLinkingBeansFilter();
	
	/**
	 * @param nmto
	 * @return
	 */
	protected abstract K getKey(ITO nmto);

	/**
	 * The implementation of this function should return an iterator refering to
	 * the whole range of objects to be associated to the current objects that use this
	 * tool. If no object is related, then this function should return an empty
	 * iterator (whatever function that grabs directly from the DB set of objects
	 * from whatever association number >= 0 should be ok, but provision for a
	 * LinkingTable association number = 0 should be provided).
	 * @return An iterator with all the objects that reference the current
	 * object (i.e. to which this object should reference in the end using this tool). 
	 * @throws Exception 
	 */
	protected abstract Iterator<ITO> localGetLinkedObjects() throws Exception;
	
	/*				Constructors and initialization					*/
	
	/**
	 * @param beanType The IB bean type used for LinkingTable rows.
	 */
	public LinkedNMTPObj(int beanType) {
		this.beanType = beanType;
	}

	/*				Public and protected operations					*/
	
	/**
	 * Retrieves the object(s) associated with this net work of objects. 
	 * @return
	 * @throws Exception 
	 */
	public List<ITO> getLinkedObjs() throws Exception {
		// Loaded lazily once; later puts and removes only change this in-memory map until save().
		if(linkedTopologyObjectsMap == null) {
			Iterator<ITO> linkedTopologyObjectsIter = localGetLinkedObjects();
			linkedTopologyObjectsMap = new HashMap<K, ITO>();
			for(;linkedTopologyObjectsIter.hasNext();) {
				ITO ito = linkedTopologyObjectsIter.next();
				linkedTopologyObjectsMap.put(getKey(ito), ito);
			}
		}
		// A copy is returned, so changing the list does not change the relation.
		return new Vector<ITO>(linkedTopologyObjectsMap.values());
	}
	
	/**
	 * Includes a new many-to-many linkage to the Topology Objects handled 
	 * by this many to many relation tool, if a linked is already added
	 * nothing is changed in the data management. 
	 * @param ito
	 * @throws Exception
	 */
	public void putLinkedObj(ITO ito) throws Exception {
		if(ito == null) {
			throw new IllegalArgumentException("Cannot add/replace a relation to a null interface.");
		}
		getLinkedObjs();
		// Objects with the same key replace each other, so duplicates collapse into one link.
		linkedTopologyObjectsMap.put(getKey(ito), ito);
	}
	
	/**
	 * Removes a many-to-many linkage to the Topology Object handled by this
	 * many to many relation tool, if such a linkage doesn't exist, then
	 * nothing is changed in the data management.
	 * @param ito
	 * @throws Exception
	 */
	public void removeLinkedObj(ITO ito) throws Exception {
		if(ito == null) {
			throw new IllegalArgumentException("Cannot remove a relation to a null interface.");
		}
		getLinkedObjs();
		linkedTopologyObjectsMap.remove(getKey(ito));
	}

	/**
	 * Saves existing relations handling them according to the specified
	 * linkingBeanType or TopologyObject resident type.
	 * @throws Exception
	 */
	public void save() throws Exception {
		// Nothing is written unless the relation was loaded or changed in this instance.
		if (linkedTopologyObjectsMap != null) {
			// All existing linking rows matching the filter are deleted first and then rewritten
			// from the map, so the table mirrors the map exactly. Not atomic: a failure after the
			// delete leaves links missing.
			getRequester().removeBeans(getRequester().getBeans(beanType, getLinkingBeansFilter()).iterator());
			MB[] result = (MB[]) getRequester().instantiateBeans(beanType, linkedTopologyObjectsMap.size());
			
			int i = 0;
			for(Iterator<ITO> iter = linkedTopologyObjectsMap.values().iterator(); iter.hasNext(); i++) {
				ITO ito = iter.next();
				// The linked object is saved before its linking row is populated, so any IDs it
				// gets on insert are available.
				ito.save();
				MB interf = result[i];
				populateLinkingBean(ito, interf);
			}
			getRequester().saveBeans(Arrays.asList(result).iterator());		
		}
	}
}
