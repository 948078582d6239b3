/*
 * Pairs a required search bean with the filter map, and the constructor always sets
 * for.update.nowait to false, replacing any value the caller supplied.
 */
package com.hp.ov.activator.mwfm.engine.module.dataload.topology.ib;

import com.hp.ov.activator.inventorybuilder.data.Bean;

import java.util.HashMap;
import java.util.Map;

public class IBFilterSearch<S extends Bean.SearchBean> extends IBFilter{
	
	private S searchBean;
	
	public IBFilterSearch(S searchBean, Map<Object, Object> filter) {
		super(filter);
		setSearchBean(searchBean);
		getFilter().put("for.update.nowait", false);
	}
	
	public IBFilterSearch(S searchBean){
		this(searchBean, new HashMap<Object, Object>());
	}
	
	public S getSearchBean() {
		return searchBean;
	}

	public void setSearchBean(S searchBean) {
		if( searchBean == null )
			throw new IllegalArgumentException("SearchBean can't be null.");
		this.searchBean = searchBean;
	}
	
	@Override
	public String toString() {
		// The search bean cannot be null here because the setter rejects null.
		return super.toString() +"; SEARCH_BEAN= "+ getSearchBean() +"; "+
			getSearchBean().getInternSearchBeanData();
	}
	
	
}
