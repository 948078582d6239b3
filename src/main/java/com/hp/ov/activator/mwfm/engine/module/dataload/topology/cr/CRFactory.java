/*
 * Supplies the generic superclass factory with CR-specific objects. getThis returns the factory
 * typed as CRFactory, and each instantiate method builds an array of the requested length filled
 * with default-constructed CR network, network element, termination point or link objects.
 */
package com.hp.ov.activator.mwfm.engine.module.dataload.topology.cr;

import com.hp.ov.activator.cr.inventory.Interface;
import com.hp.ov.activator.cr.inventory.Link;
import com.hp.ov.activator.cr.inventory.Network;
import com.hp.ov.activator.cr.inventory.NetworkElement;
import com.hp.ov.activator.inventory.CRModel.CommonBean;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.stdnr.StdNRFactory;

/**
 * TopologyObject Factory for CR Model related TopologyObjects.
 * 
 */
class CRFactory extends StdNRFactory<CommonBean, Network, NetworkElement, Interface,
												Link, CRNetwork, CRNetworkElement, CRTerminationPoint,
												CRLink, Requester, CRFactory>
{

	public CRFactory(Requester requester)
	{
		super(requester);
		
	}

	
	protected CRFactory getThis() {
		
		return this;
		
	}

	
	protected CRNetwork[] instantiateNetworks(int length) {
	
		CRNetwork[] result = new CRNetwork[length];
		
		// Fills from the last slot down to index 0, so every slot holds its own new object. A
		// length of 0 yields an empty array, and a negative length throws
		// NegativeArraySizeException at the allocation.
		for (int i=result.length - 1; i >= 0; i--)
			result[i] = new CRNetwork();
		
		return result;
		
	}


	protected CRNetworkElement[] instantiateNetworkElements(int length) {
	
		CRNetworkElement[] result = new CRNetworkElement[length];
	
		for (int i=result.length - 1; i >= 0; i--)
			result[i] = new CRNetworkElement();
	
		return result;
	
	}


	protected CRTerminationPoint[] instantiateTerminationPoints(int length) {
	
		CRTerminationPoint[] result = new CRTerminationPoint[length];
	
		for (int i=result.length - 1; i >= 0; i--)
			result[i] = new CRTerminationPoint();
	
		return result;
	
	}

	
	protected CRLink[] instantiateLinks(int length) {
	
		CRLink[] result = new CRLink[length];
	
		for (int i=result.length - 1; i >= 0; i--)
			result[i] = new CRLink();
	
		return result;
	
	}
	
	
}
