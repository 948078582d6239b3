package com.hp.ov.activator.mwfm.engine.module.dataload.topology.nnmi;

import com.hp.ov.activator.mwfm.engine.module.dataload.topology.GenericTopologyObject;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.TopologyException;

/**
 * Convenience class for creating the various NNMI Topology Objects.
 * 
 * The remove operation is not implemented as NNMI is a read-only Topology.
 */
abstract class NNMITopologyObject<B> extends GenericTopologyObject {

	// Instance members
	private B mainBean;
	/**
	 * The requester, factory and main bean are all set by init and checked for null, so subclasses
	 * can use the getters after init without null checks.
	 */
	private Requester requester;
	private NNMIFactory factory;

	/**
	 * #getMainBean()
	 */
	protected B getMainBean () {
		return mainBean;
	}

	/**
	 * The bean for the main item (the bean that was queryied from NNMI).
	 * 
	 * @param mainBean
	 */
	protected void setMainBean (B mainBean) {
		if (mainBean == null) {
			// Rejecting null here means init fails before the requester and factory are assigned.
			throw new IllegalArgumentException("Main Bean is mandatory.");
		}
		this.mainBean = mainBean;
	}

	/**
	 * #getRequester()
	 */
	protected Requester getRequester () {
		return requester;
	}

	/**
	 * The requester as passed by init.
	 * 
	 * @param requester
	 */
	protected void setRequester (Requester requester) {
		if (requester == null) {
			throw new IllegalArgumentException("Requester is mandatory.");
		}
		this.requester = requester;
	}

	/**
	 * #getFactory()
	 */
	protected NNMIFactory getFactory () {
		return factory;
	}

	/**
	 * The factory as passed by init.
	 * 
	 * @param factory
	 */
	protected void setFactory (NNMIFactory factory) {
		if (factory == null) {
			throw new IllegalArgumentException("Factory is mandatory.");
		}
		this.factory = factory;
	}

	/**
	 * Populates the necessary instance members for the object so that the remaining functionality can be used.
	 * 
	 * @param mainBean
	 * @param requester
	 * @param factory
	 * @throws Exception
	 */
	protected void init (B mainBean, Requester requester, NNMIFactory factory, Object... constructorValues) throws Exception {
		// The varargs constructorValues are not used at this level; they are only passed through
		// to subclass overrides.
		setMainBean(mainBean);
		setRequester(requester);
		setFactory(factory);
	}

	/**
	 * @see com.hp.ov.activator.mwfm.engine.module.dataload.topology.Removable#remove()
	 */
	public void remove () throws TopologyException {
		// This throws an unchecked UnsupportedOperationException, not the declared
		// TopologyException, so callers catching TopologyException will not see it.
		throw new UnsupportedOperationException("Not implemented!"); // Intentional, NNMI is a read-only Topology
	}

}
