/*
 * Defines how a Filter becomes a searcher: a processor builds the searcher for a bean type code,
 * and getBeans then runs it over a JDBC connection.
 */
package com.hp.ov.activator.mwfm.engine.module.dataload.topology.ib;

import com.hp.ov.activator.inventorybuilder.data.Bean;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.Filter;

import java.sql.Connection;

public interface FilterProcessor {
	
	public static interface IBSearcher extends Filter{
		
		
		public abstract <T extends Bean> T[] getBeans(Connection connection) throws Exception;

	}
	
	
	/**
	 * retType selects the kind of bean that the returned searcher yields.
	 */
	public FilterProcessor.IBSearcher fromFilter2Searcher(int retType, Filter filter) throws Exception;
	
	
	
}
