/*
 * A filter backed by a mutable key-value map that must be non-null and defaults to an empty
 * HashMap. getFilter returns the map itself, so additions made through it go straight into the
 * filter.
 */
package com.hp.ov.activator.mwfm.engine.module.dataload.topology.ib;

import com.hp.ov.activator.mwfm.engine.module.dataload.topology.Filter;

import java.util.HashMap;
import java.util.Map;

public abstract class IBFilter implements Filter {
	
	private Map<Object, Object> filter;
	
	public IBFilter(Map<Object, Object> filter){
		setFilter(filter);
	}
	
	public IBFilter(){
		this( new HashMap<Object, Object>() );
	}
	
	public Map<Object, Object> getFilter(){
		return filter;
	}
	
	protected void setFilter(Map<Object, Object> filter){
		if( filter == null )
			throw new IllegalArgumentException("Filter Map can't be null.");
		this.filter = filter;
	}

	@Override
	public String toString() {
		return super.toString() +"; MAP_FILTER= "+ getFilter();
	}
	
}
