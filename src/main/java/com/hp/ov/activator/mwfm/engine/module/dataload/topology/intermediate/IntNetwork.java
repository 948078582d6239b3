/*
 * Wraps a DL_Network bean as a topology Network. Its name and final id (key CRID) are exposed
 * through attribute-key accessors registered in the constructor, and its other fields through
 * plain bean getters and setters. Saving delegates to the superclass; when the database reports a
 * unique constraint violation, the object takes on the network already stored instead, fetched
 * through the requester.
 */
package com.hp.ov.activator.mwfm.engine.module.dataload.topology.intermediate;

import com.hp.ov.activator.mwfm.engine.module.dataload.topology.Filter;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.Network;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.TopologyException;
import com.hp.ov.activator.mwfm.engine.module.dataload.util.MultiTypedValuesMap;
import com.hp.ov.activator.nnmi.dl.inventory.DL_Network;
import com.hp.ov.activator.util.DBUtils;

import java.sql.SQLException;
import java.util.List;
import java.util.Vector;

public class IntNetwork extends IntTopologyObject<DL_Network> 
	implements Network {	
	
	//Attribute Keys 
	/** Attribute Key, value = NAME */
	public static final String ATTKEY_NAME = "NAME";
	
	/** Attribute Key for the final id, value = CRID */
	public static final String ATTKEY_FINALID = "CRID";
	
	
	/**
	 * Both keys convert the incoming value with the inherited toString helper, qualified with
	 * IntNetwork.this because the anonymous class's own toString() would otherwise hide it.
	 */
	public IntNetwork(){
		super.putSetterGetter(ATTKEY_NAME, 
				new MultiTypedValuesMap.SetterGetter<Object>(){
					public Object get() throws Exception {
						return getName();
					}
					public void set(Object value) throws Exception {
						setName(IntNetwork.this.toString(value));
					}
		});
		super.putSetterGetter(ATTKEY_FINALID, 
				new MultiTypedValuesMap.SetterGetter<Object>(){
					public Object get() throws Exception {
						return getFinalid();
					}
					public void set(Object value) throws Exception {
						setFinalid(IntNetwork.this.toString(value));
					}
		});
	}
	
	
	/**
	 * The identity is the bean's id field, which is separate from the final id kept under CRID.
	 */
	public Object getID() {
		return getId();
	}
	
	public String getState() {
		return getMainBean().getStatename();
	}
	public void setState(String state) {
		getMainBean().setStatename(state);
	}

	public String getId() {
		return getMainBean().getId();
	}

	public void setId(String id) {
		getMainBean().setId(id);
	}

	public String getFinalid() {
		return getMainBean().getFinalid();
	}

	public void setFinalid(String finalId) {
		getMainBean().setFinalid(finalId);
	}

	public String getName() {
		return getMainBean().getName();
	}

	public void setName(String name) {
		getMainBean().setName(name);
	}


	/**
	 * On a duplicate key, no exception reaches the caller unless the lookup itself fails; the
	 * object then stands for the stored network.
	 */
	public void save() throws Exception {
		try {
			super.save();
		} catch (Exception e){
			// A TopologyException is rethrown as it is, before the SQL check.
			if(e instanceof TopologyException){
				throw (TopologyException)e;		
			}
			// Only an SQLException can trigger the fallback; any other error propagates unchanged.
			if(e instanceof SQLException){
				//test if it can be a unique constraint violation
				if(DBUtils.isUniqueConstraintViolation(
						(SQLException)e)){
					//load the already existing network by id, final id or name
					List filters = new Vector();
					filters.add(new Filter.InstanceKeyFilter("NETWORK.ID", getId()));
					filters.add(new Filter.InstanceKeyFilter("NETWORK.FINALID", getFinalid()));
					filters.add(new Filter.InstanceKeyFilter("NETWORK.NAME", getName()));
					// The getters read from the main bean, so after this swap they return the
					// loaded row's values, not those that were set before saving.
					this.setMainBean(((Requester)this.getRequester()).getNetwork(
									filters.iterator(), false,
									false));
				}
				else//not unique constraint violation
					throw e;
			}
			else//other source of error
				throw e;
		}
				
	}

}
