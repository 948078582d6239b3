/*
 * Creates the Int* topology objects for the standard factory base, which is parameterized on DL_*
 * beans and built around a Requester. Each instantiate method returns an array already filled with
 * new default-constructed objects.
 */
package com.hp.ov.activator.mwfm.engine.module.dataload.topology.intermediate;

import com.hp.ov.activator.inventory.CRModel.CommonBean;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.stdnr.StdNRFactory;
import com.hp.ov.activator.nnmi.dl.inventory.DL_Interface;
import com.hp.ov.activator.nnmi.dl.inventory.DL_Link;
import com.hp.ov.activator.nnmi.dl.inventory.DL_Network;
import com.hp.ov.activator.nnmi.dl.inventory.DL_NetworkElement;

class IntFactory
extends StdNRFactory<
CommonBean, DL_Network, DL_NetworkElement, DL_Interface, DL_Link,
IntNetwork, IntNetworkElement, IntTerminationPoint, IntLink,
Requester, IntFactory>{

	public IntFactory(Requester requester) {
		super(requester);
	}

	@Override
	protected IntFactory getThis() {
		// Returns the concrete type so the self-typed superclass can hand back an IntFactory
		// without casting.
		return this;
	}

	@Override
	protected IntNetwork[] instantiateNetworks(int length) {
		IntNetwork[] networks = new IntNetwork[length];
		// Filling from the last index down still populates every slot, so callers never see null
		// entries. A length of 0 returns an empty array, and a negative length throws
		// NegativeArraySizeException. The other three methods follow the same pattern.
		for(int i=networks.length-1; i>=0; i--){
			networks[i] = new IntNetwork();
		}
		return networks;
	}

	@Override
	protected IntNetworkElement[] instantiateNetworkElements(int length) {
		IntNetworkElement[] networkElements = new IntNetworkElement[length];
		for(int i=networkElements.length-1; i>=0; i--){
			networkElements[i] = new IntNetworkElement();
		}
		return networkElements;
	}

	@Override
	protected IntTerminationPoint[] instantiateTerminationPoints(int length) {
		IntTerminationPoint[] terminationPoints = new IntTerminationPoint[length];
		for(int i=terminationPoints.length-1; i>=0; i--){
			terminationPoints[i] = new IntTerminationPoint();
		}
		return terminationPoints;
	}

	@Override
	protected IntLink[] instantiateLinks(int length) {
		IntLink[] links = new IntLink[length];
		for(int i=links.length-1; i>=0; i--){
			links[i] = new IntLink();
		}
		return links;
	}

}
