/*
 * FilterProcessorFindBy recognises this filter and hands its map to a map-driven searcher instead
 * of building a where clause.
 */
package com.hp.ov.activator.mwfm.engine.module.dataload.topology.ib;

import java.util.HashMap;
import java.util.Map;

public class IBFilterFindBy extends IBFilter{
	
	public IBFilterFindBy(Map<Object, Object> filter) {
		super(filter);
	}
	
	/**
	 * Stores only the non-null arguments, each under its dotted key, so absent options leave no
	 * entry; passing only a where clause yields a map holding just extra.where.clause.
	 */
	public IBFilterFindBy(String extraFromClause, String extraWhereClause, 
			String[] orderByFields,	Integer maxNumberResults, Integer startingIndex, 
			Boolean forUpdateNowait, Boolean history){
		super(new HashMap<Object, Object>());
		
		if( extraFromClause != null )
			getFilter().put("extra.from.clause", extraFromClause);
		if( extraWhereClause != null )
			getFilter().put("extra.where.clause", extraWhereClause);
		if( orderByFields != null )
			getFilter().put("order.by.fields", orderByFields);
		if( maxNumberResults != null )
			getFilter().put("max.number.results", maxNumberResults);
		if( startingIndex != null )
			getFilter().put("starting.index", startingIndex);
		if( forUpdateNowait != null )
			getFilter().put("for.update.nowait", forUpdateNowait);
		if( history != null )
			getFilter().put("history", history);
	}
	
	public IBFilterFindBy(String extraFromClause, String extraWhereClause){
		this(extraFromClause, extraWhereClause, null, null, null, null, null);
	}
	
	/**
	 * Shortcut for a where clause alone, with no extra from clause.
	 */
	public IBFilterFindBy(String extraWhereClause){
		this(null, extraWhereClause);
	}
	
	
}
