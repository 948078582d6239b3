/*
 * Holds the shared state of equivalence rule elements: a data source set through the public init,
 * plus per-translation origin, equivalent and additional data set through the protected init.
 * Subclasses read this state through the protected getters, and the data source must be non-null.
 */
package com.hp.ov.activator.mwfm.engine.module.dataload.topology.ib;

import com.hp.ov.activator.mwfm.engine.module.dataload.topology.TopologyObject;

public abstract class IBBasicEquivalentsRuleElement {

	
	private TopologyObject origin;
	private TopologyObject equivalent;
	private Object[] additionalData = null;
	
	private IBRequester.TopologyDataSource dataSource;

	
	protected TopologyObject getOrigin() {
		return origin;
	}
	protected void setOrigin(TopologyObject origin) {
		this.origin = origin;
	}
	protected TopologyObject getEquivalent() {
		return equivalent;
	}
	protected void setEquivalent(TopologyObject equivalent) {
		this.equivalent = equivalent;
	}
	protected Object[] getAdditionalData() {
		return additionalData;
	}
	protected void setAdditionalData(Object[] additionalData) {
		this.additionalData = additionalData;
	}
	
	
	protected IBRequester.TopologyDataSource getDataSource() {
		return dataSource;
	}
	protected void setDataSource(IBRequester.TopologyDataSource dataSource) {
		if( dataSource == null )
			throw new IllegalArgumentException("DataSource can't be null.");
		this.dataSource = dataSource;
	}


	/**
	 * Must run before any translation that needs connections, because getDataSource returns null
	 * until then.
	 */
	public void init(IBRequester.TopologyDataSource dataSource) throws Exception{
		setDataSource(dataSource);
	}
	
	
		
	protected void init(TopologyObject origin, TopologyObject equivalent, Object[] additionalData){
		setOrigin(origin);
		setEquivalent(equivalent);
		setAdditionalData(additionalData);
	}	
	
}
