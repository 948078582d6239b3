package com.hp.ov.activator.mwfm.engine.module.dataload.topology.ib;

import com.hp.ov.activator.inventorybuilder.data.Bean;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.GenericTopologyObject;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.TopologyException;

/**
 * Topology object backed by one main IB bean, with the requester and factory used to persist it.
 */
public abstract class IBTopologyObject<CB extends Bean, MB extends CB, R extends IBRequester<CB>, F extends IBFactory<CB, R>> extends GenericTopologyObject {

	/*				Class attributes								*/
	
	private MB mainBean;

	private R requester;
	
	private F factory;
	
	/*				Constructors									*/
	
	public IBTopologyObject() {
		super();
	}

	/*				Getters and Setters								*/
	
	public MB getMainBean() {
		return mainBean;
	}

	/**
	 * 
	 * @param mainBean
	 */
	protected void setMainBean(MB mainBean) {
		if(mainBean == null) {
			throw new IllegalArgumentException("Main Bean is mandatory.");
		}
		this.mainBean = mainBean;
	}

	/**
	 * Requester getter
	 * @return
	 */
	protected R getRequester() {
		return requester;
	}

	/**
	 * Requester setter
	 * @param requester 
	 */
	protected void setRequester(R requester) {
		if(requester == null) {
			throw new IllegalArgumentException("Requester is mandatory.");
		}
		this.requester = requester;
	}

	/**
	 * Factory getter
	 * @return
	 */
	protected F getFactory() {
		return factory;
	}

	/**
	 * Factory setter
	 * @param factory 
	 */
	protected void setFactory(F factory) {
		if(factory == null) {
			throw new IllegalArgumentException("Factory is mandatory.");
		}
		this.factory = factory;
	}
	
	/*				Topology Programmer accesible code				*/
	
	/**
	 * Provides initialization context for the IBTopologyObject
	 * @param mainBean The main bean represented by the IBTopologyObject.
	 * @param requester The requester to access IB DB.
	 * @param factory The IB factory.
	 * @throws Exception
	 */
	public void init(MB mainBean, R requester, F factory) throws Exception {
		// The three setters each reject null, so a successful init leaves every field non-null.
		setMainBean(mainBean);
		setRequester(requester);
		setFactory(factory);
	}

	/**
	 * This function is called when the object constructed from a topology has to be stored into the DB.
	 * All IBTopologyObject derivatives must override this function in order to store any incoming
	 * or outgoing objects in other topology objects, override it if any other action related
	 * with the storage of the object is required.
	 * @throws Exception
	 */
	public void save() throws Exception {
		getRequester().saveBean(getMainBean());
	}
	
	/**
	 * This function is called when the object constructed from a topology need to be deleted from a given topology. 
	 * All IBTopologyObject derivatives must override this function in order to involve whatever
	 * other objects are related to it in the delete process.
	 * @throws Exception 
	 */
	public void delete() throws Exception {
		getRequester().removeBean(getMainBean());
	}
	
	/*				TopologyObject Mandatory code					*/
	
	public void remove() throws TopologyException {
		// Wraps any failure of delete(), including runtime ones, in TopologyException.
		try {
			delete();
		} catch (Exception e) {
			throw new TopologyException("Error trying to remove object.", e);
		}
	}


	public void store() throws TopologyException {
		try {
			save();
		} catch (Exception e) {
			throw new TopologyException("Error trying to store object.", e);
		}
	}
	
	/*				Simple String representation					*/
	
	public String toString() {
		StringBuffer result = new StringBuffer();
		
		// Fails with NullPointerException if init has not been called yet.
		result.append("MAIN_BEAN=" + getMainBean().getInternalMapData() + "\n");
		
		return super.toString()+result;
	}
}
