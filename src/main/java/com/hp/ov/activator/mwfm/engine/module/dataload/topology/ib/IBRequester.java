package com.hp.ov.activator.mwfm.engine.module.dataload.topology.ib;

import com.hp.ov.activator.inventorybuilder.data.Bean;
import com.hp.ov.activator.mwfm.engine.module.DatabaseModule;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.Filter;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.TopologyException;
import com.hp.ov.activator.mwfm.engine.module.dataload.util.LogHelper;
import com.hp.ov.activator.mwfm.engine.module.dataload.util.MultiTypedValuesMap;
import com.hp.ov.activator.mwfm.engine.module.dataload.util.MultiTypedValuesMapWrapper;
import com.hp.ov.activator.mwfm.engine.module.dataload.util.StackTraces;
import com.hp.ov.activator.mwfm.engine.module.dataload.util.TypedValuesMap;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.sql.DataSource;

import org.apache.log4j.Level;

/**
 * This class is the responsable of querying Inventory Builder for objects
 * retrieval, modification, creation or removal. It acts as a convenience class
 * for the InventoryBuilder specific beans manipulation taking care of housekeep
 * of incorporated beans.
 * 
 */
public abstract class IBRequester<CB extends Bean> {

	/*				Class attributes								*/
	
	private TopologyDataSource dbDataSource;
	private FilterProcessor filterProcessor;
	
	/*				Class implementation	 						*/
	
	/**
	 * Entity responsable to create database connections in a given context (most
	 * commonly would be DatabaseModule implementor, but taking it away form that
	 * context would avoid requesters still requiring database connections after the
	 * module is stopped).
	 */
	public static interface TopologyDataSource {
		
		/**
		 * Returns a connection ready to issue database queries.
		 * @return The requested database connection.
		 * @throws Exception In case something goes wrong when getting the connection.
		 */
		public Connection getConnection() throws Exception;
		
		/**
		 * Releases a database connection.
		 * @param dBConnection The DB connection to release.
		 * @throws Exception Throw in case something goes wrong when closing the 
		 * connection.
		 */
		public void releaseConnection(Connection dBConnection) throws Exception;
	}
	
	
	/**
	 * Decorator that records the caller's stack trace for every connection handed out and forgets
	 * it on release, so check() can report connections that were never given back. Only non-null
	 * connections are recorded.
	 */
	public static class TopologyDataSourceResourceCheck implements TopologyDataSource {

		/**
		 * Static, so it is shared by every wrapper instance and every thread; the HashMap is
		 * wrapped as a synchronized map. Keys are the connection objects themselves, so lookup
		 * relies on the connection's equals/hashCode.
		 */
		private static Map<Object, StackTraceElement[]> resourceReservations = Collections.synchronizedMap(new HashMap<Object, StackTraceElement[]>());
		
		/*				Attributes		 								*/
		
		TopologyDataSource wrappedTopologyDataSource;
		
		/*				Constructors	 								*/


		public TopologyDataSourceResourceCheck(TopologyDataSource topologyDataSource) {
			super();
			setWrappedTopologyDataSource(topologyDataSource);
		}
		
		/*				Functionality	 								*/

		public Connection getConnection() throws Exception {
			Connection result;
			try {
				result = getWrappedTopologyDataSource().getConnection();
			} catch (Exception e) {
				// The dump of all outstanding reservations is logged alongside the failure, since
				// exhaustion of the pool is the usual reason to look at it.
				LogHelper.log(Level.ERROR, "EXCEPTION REQUESTING CONNECTION: %1$s.\n%2$s", e.getMessage(), this.toString());
				throw e;
			}
			// A null result is logged but still returned; the wrapped sources shown here throw
			// instead of returning null.
			if (result == null) {
				LogHelper.log(Level.ERROR, "NO CONNECTION AVAILABLE\n%1$s", this.toString());
			} else {
				resourceReservations.put(result, Thread.currentThread().getStackTrace());
			}
			return result;
		}

		public void releaseConnection(Connection dBConnection) throws Exception {
			if (dBConnection == null) {
				LogHelper.log(Level.ERROR, "RELEASING NULL CONNECTION\n%1$s", this.toString());
			} else {
				// The reservation is forgotten before the wrapped release runs, so a failing
				// release still leaves no trace in the dump.
				resourceReservations.remove(dBConnection);
			}
			// A null connection is still forwarded; the wrapped sources shown here reject it with
			// IllegalArgumentException.
			getWrappedTopologyDataSource().releaseConnection(dBConnection);
		}

		/*				Getters and Setters 							*/

		protected TopologyDataSource getWrappedTopologyDataSource() {
			return wrappedTopologyDataSource;
		}

		protected void setWrappedTopologyDataSource(
				TopologyDataSource topologyDataSource) {
			if (topologyDataSource == null) {
				throw new IllegalArgumentException("The WrappedTopologyDataSource can't be null.");
			}
			wrappedTopologyDataSource = topologyDataSource;
		}

		public String toString() {
			return trace();
		}

		/**
		 * Dumps to string the trace of all active reservations of the wrapped topology data source.
		 * 
		 * @return The dump of current reservations.
		 */
		public static String trace() {
			// Each entry holds the stack at the moment getConnection was called, so it shows who
			// still holds a connection.
			StringBuffer result = new StringBuffer();
			result.append("CONNECTION RESERVATIONS:\n");
			synchronized (resourceReservations) {
				for(Map.Entry<Object, StackTraceElement[]> entry : resourceReservations.entrySet()) {
					result.append("Reservation from:\n");
					result.append(StackTraces.toString(entry.getValue()));
					result.append("\n");
				}
			}
			return result.toString();
		}
		
		/**
		 * Issues a critical error and exception if there are any pending reserved connections.
		 */
		public static void check() {
			// Throws when any connection from any wrapper instance is outstanding, not just those
			// of this instance.
			if(!resourceReservations.isEmpty()) {
				LogHelper.log(Level.ERROR, "PENDING CONNECTIONS!!\n%1$s", trace());
				throw new IllegalStateException("PENDING CONNECTIONS!!");
			}			
		}
		
	}
	
	/**
	 * A TopologyDataSource wrapping a DatabaseModule. 
	 */
	public static class DBModuleTopologyDataSource implements TopologyDataSource {

		private DatabaseModule dbModule;
		
		public DBModuleTopologyDataSource(DatabaseModule dbModule) {
			super();
			if(dbModule == null) {
				throw new IllegalArgumentException("The DatabaseModule can't be null.");
			}
			this.dbModule = dbModule;
		}
		
		@Override
		public Connection getConnection() throws Exception {
			Connection result = dbModule.getConnection();
			if (result == null) {
				throw new IllegalStateException("No DB Connection could be obtained");
			}
			return result;
		}

		@Override
		public void releaseConnection(Connection dBConnection) throws Exception {
			if(dBConnection == null) {
				throw new IllegalArgumentException("Cannot release a null connection.");
			}
			dbModule.releaseConnection(dBConnection);
		}

	}
	
	/**
	 * A TopologyDataSource wrapping a DataSource. 
	 */
	public static class DataSourceTopologyDataSource implements TopologyDataSource {

		private DataSource ds;
		
		public DataSourceTopologyDataSource(DataSource ds) {
			super();
			if(ds == null) {
				throw new IllegalArgumentException("The DataSource can't be null.");
			}
			this.ds = ds;
		}

		@Override
		public Connection getConnection() throws Exception {
			Connection result = ds.getConnection();
			if (result == null) {
				throw new IllegalStateException("No DB Connection could be obtained");
			}
			return result;
		}

		@Override
		public void releaseConnection(Connection dBConnection) throws Exception {
			if(dBConnection == null) {
				throw new IllegalArgumentException("Cannot release a null connection.");
			}
			dBConnection.close();
		}

	}
		
	/*				Constructors and initialization					*/

	/**
	 * Constructor for task specific IBRequester.
	 * @param dataSource wrapper of the database access mechanism
	 * @param filterProcessor that will actually process the filter information to the native context of the IB.
	 */
	protected IBRequester(TopologyDataSource dataSource, FilterProcessor filterProcessor) {
		super();
		setDataSource(dataSource);
		setFilterProcessor(filterProcessor);
	}

	/*				Getters and Setters 							*/

	/**
	 * @return the dataSource
	 */
	public TopologyDataSource getDataSource() {
		return dbDataSource;
	}

	/**
	 * @param dataSource the dataSource to set
	 */
	protected void setDataSource(TopologyDataSource dataSource) {
		if(dataSource == null) {
			throw new IllegalArgumentException("DataSource reference can't be null.");
		}

		// ResourceCheck is so not to forget to release connections
		this.dbDataSource = new TopologyDataSourceResourceCheck(dataSource);
	}

	public FilterProcessor getFilterProcessor() {
		return filterProcessor;
	}

	protected void setFilterProcessor(FilterProcessor filterProcessor) {
		if(filterProcessor == null) {
			throw new IllegalArgumentException("FilterProcessor reference can't be null.");
		}
		this.filterProcessor = filterProcessor;
	}

	/*				Public and protected operations					*/
	
	/**
	 * Produces a list of instantiated and filled beans (if applies). 
	 * @param searcher The search to perform in the database.
	 * @return The list of retrieved beans, if any, otherwise an empty list. Never null.
	 * @throws Exception In case something fails while retrieving the beans.
	 */
	private <T extends CB> List<T> getBeans(FilterProcessor.IBSearcher searcher) throws Exception {
		LogHelper.log(Level.DEBUG, "Querying DB for IB searcher: %1$s", searcher);
		// The connection is released in finally on success or failure, keeping the reservation map
		// balanced.
		Connection dBConnection =  getDataSource().getConnection();
		try {
			Bean[] beans = searcher.getBeans(dBConnection);
			LogHelper.log(Level.DEBUG, "Response received from DB: %1$s", wrap((T[])beans));
			// A null result from the searcher becomes a fresh empty Vector. Arrays.asList returns
			// a fixed-size list backed by the array, so callers cannot add to or remove from it.
			// The unchecked cast assumes the searcher produced beans of type T.
			return beans == null ? (List<T>)new Vector<T>() : Arrays.asList((T[])beans);
		}finally {
			getDataSource().releaseConnection(dBConnection);
		}
	}
	
	/**
	 * Retrieve the first object fulfilling the specified filter.
	 * @param searcher
	 * @param mayBeEmpty Instead of throwing an error in case no beans are returned, returns a null.
	 * @param mayHaveMultiple Instead of throwing an error in case multiple beans are returned, returns whatever is the 
	 * result of the bean instantiation in DB.
	 * @return The first bean fulfilling the search criteria.
	 * @throws Exception In case something fails in the process.
	 */
	private <T extends CB> T getFirstBean(FilterProcessor.IBSearcher searcher, boolean mayBeEmpty, boolean mayHaveMultiple) throws Exception {
		List<T> beans = getBeans(searcher);
		
		// With mayBeEmpty set, no match yields null rather than an exception.
		if(beans.isEmpty() && (!mayBeEmpty)) {
			throw new TooFewBeansException("No beans where found for the filter "+searcher);
		}
		// With mayHaveMultiple set, the first element in the order the searcher returned is taken,
		// e.g. 3 matches return index 0.
		if(beans.size() > 1 && (!mayHaveMultiple)) {
			throw new TooManyBeansException("Multiple beans were found for the filter "+searcher);
		}
		
		return beans.isEmpty() ? null : beans.iterator().next();
	}
	
	public <T extends CB> T getFirstBean(int beanType, Filter filter, boolean mayBeEmpty, boolean mayHaveMultiple) throws Exception {
		return getFirstBean(getFilterProcessor().fromFilter2Searcher(beanType, filter), mayBeEmpty, mayHaveMultiple);
	}
	
	public <T extends CB> T getFirstBean(int beanType, Iterator<Filter> filterSet, boolean mayBeEmpty, boolean mayHaveMultiple) throws Exception {
		T result = null;
		// Filters are tried in iteration order and the loop stops at the first one with a match,
		// so later filters act as fallbacks. Each filter is queried with mayBeEmpty true, so only
		// the overall result can fail.
		for(Iterator<Filter> filterSetIterator = filterSet; filterSetIterator.hasNext() && result == null;) {
			Filter filter = filterSetIterator.next();
			result = getFirstBean(beanType, filter, true, mayHaveMultiple);
		}
		
		// Throws plain TopologyException here, not TooFewBeansException as the single-filter
		// variant does.
		if (result == null && (!mayBeEmpty)) {
			throw new TopologyException("No beans where found for the filter set.");
		}

		return result;
	}
	
	public <T extends CB> List<T> getBeans(int beanType, Filter filter) throws Exception {
		return getBeans(getFilterProcessor().fromFilter2Searcher(beanType, filter));
	}
	
	public <T extends CB> List<T> getBeans(int beanType, Iterator<Filter> filterSet) throws Exception {
		List<T> result = Collections.emptyList();

		// Stops at the first filter that returns a non-empty list; if all are empty, or the
		// iterator is empty, the immutable empty list is returned.
		for(Iterator<Filter> filterSetIterator = filterSet; filterSetIterator.hasNext() && result.isEmpty();) {
			Filter filter = filterSetIterator.next();
			result = getBeans(getFilterProcessor().fromFilter2Searcher(beanType, filter));
		}
		return result;
	}
	
	/**
	 * Allows retrieval of a instantiation interface.<br/>
	 * It probably should be implemented as a common interface for DB transactions and
	 * have different implementations depending on the DB leaking AL mechanism.
	 * @param beanType The IB bean type for which we want the instantiation interface.
	 * @return The instantiation interface appropriate for the given IB bean.
	 */
	protected abstract Instantiator<?> getInstantiator(int beanType);
	
	/**
	 * Allocates IB beans of built-in type dependent upon the beanType.
	 * @param beanType The bean type to allocate.
	 * @param num The size of the array to build.
	 * @return An array of the specified size with beans instantiated appropriately to the imprecise type specified.
	 */
	public <B extends CB> B[] instantiateBeans(int beanType, int num) {
		// Raw Instantiator is used so the typed array can be filled and then cast to B[] without
		// generic errors.
		Instantiator instantiator = getInstantiator(beanType);
		Bean[] result = instantiator.malloc(num);
		// Every slot is filled with a freshly constructed bean; num 0 gives an empty array.
		for (int i = result.length-1; i >= 0; i--) {
			result[i] = instantiator.construct();
		}
		return (B[])result;
	}
	
	/**
	 * Allows transformation of IB linkedBeans to a TypedValuesMap to allow the LinkedBean implementation
	 * to get rid of dependency of a real IB bean type.
	 * @param beanType The IB bean type.
	 * @param bean IB bean to wrap.
	 * @return Wrapped IB linkedBean.
	 */
	protected abstract <B extends CB> MultiTypedValuesMapWrapper<String, Object, MultiTypedValuesMap<String, Object>, B> wrapBean(int beanType, B bean);
	
	/**
	 * Returns the bean type corresponding to the given IB bean implementation class.
	 * @param beanClass The class of the IB bean.
	 * @return The bean type corresponding to the given IB bean class.
	 */
	protected abstract int getBeanType(Class<?> beanClass);
	
	/**
	 * Takes an IB bean and a filter and returns a bean of the same type either the same bean 
	 * if it matches the filter, <ul>
	 * <li>the first bean matching the filter.</li>
	 * <li>a new bean with only the filter keys filled of the same type of the originating bean.</li>
	 * </ul>
	 * @param beanType the IB bean type.
	 * @param bean the bean to match against the filter.
	 * @param key the filter.
	 * @return a bean out of a given IB bean matching a filter or of matching type if none found.
	 * @throws Exception 
	 */
	protected <B extends CB> B produceBean(int beanType, B bean, Filter.InstanceKeyFilter key) throws Exception {
		
		//Need to do this because InstanceKeyFilters allow arbitrary boolean expresions.
		
		Filter.BinaryBooleanOperator[] operators = key.getOperators();
		if (operators != null) {
			// Only conjunctions of equalities are accepted, because the key fields are later
			// copied into a new bean as plain values.
			for (int i = operators.length - 1; i >= 0; i--) {
				if (!(operators[i] instanceof Filter.EQ)) {
					throw new IllegalArgumentException("Only keys specifying \"key == value and ...\" are supported.");
				}
			}
		}

		if(bean != null) {
			
			MultiTypedValuesMapWrapper<String, Object, MultiTypedValuesMap<String, Object>, B> beanWrapper = wrapBean(beanType, bean);
			
			//Check fast whether the bean already matches the filter.
			Map<String, ?> filterFieldValuesMap = key.getFieldValuesMap();
			//1st Check: Compare FieldID by FieldID (String) objects.			
			boolean isMatch = true;
			// Every key field of the filter must equal the bean's value for that field; the
			// bean's other fields are not compared.
			for(Iterator<String> beanFieldIDsIterator = filterFieldValuesMap.keySet().iterator();(isMatch) && beanFieldIDsIterator.hasNext();) {
				String beanFieldID = beanFieldIDsIterator.next();
				Object beanValue = beanWrapper.getTyped(beanFieldID);
				Object filterValue = filterFieldValuesMap.get(beanFieldID);
				isMatch = (beanValue == null && filterValue == null) || (beanValue != null && beanValue.equals(filterValue));
			}
	
			if(isMatch) {
				return bean;
			}
		}
		
		//If we are here then the bean doesn't matches the key

		B result = getFirstBean(beanType, key, true, false);
		
		if(result == null){ //There's no bean matching precisely the key requirements.
			result = this.<B>instantiateBeans(beanType, 1)[0];
			MultiTypedValuesMapWrapper<String, Object, MultiTypedValuesMap<String, Object>, B> resultWrapper = wrapBean(beanType, result);
			
			// The original bean's fields are copied first so the key values written next overwrite
			// them.
			if(bean != null) {
				//Copy matching fields from original bean to the returned bean.
				MultiTypedValuesMapWrapper<String, Object, MultiTypedValuesMap<String, Object>, B> beanWrapper = wrapBean(beanType, bean);
				Iterator<String> beanFieldIDs = beanWrapper.keySetTyped().iterator();
				Set<String> resultFieldIDs = resultWrapper.keySetTyped();
				for(;beanFieldIDs.hasNext();) {
					String beanFieldID = beanFieldIDs.next();
					if (resultFieldIDs.contains(beanFieldID)) {
						resultWrapper.setTyped(beanFieldID, beanWrapper.getTyped(beanFieldID));						
					}
				}
			}

			//Copy fields from key arbitrary binary expresion into returned bean.
			Iterator<String> keyFieldIDs = Arrays.asList(key.getFieldIDs()).iterator();
			Map<String, ?> filterFieldValuesMap = key.getFieldValuesMap();
			boolean notFullyFilled = true;
			// notFullyFilled is never cleared, so every key field is copied.
			for(;notFullyFilled && keyFieldIDs.hasNext();) {
				String keyFieldID = keyFieldIDs.next();
				Object keyFieldValue = filterFieldValuesMap.get(keyFieldID);
				resultWrapper.setTyped(keyFieldID, keyFieldValue);
			}
		}
		
		return result;
	}
	
	/**
	 * Update a Inventory Builder bean
	 * @param dbConnection The DB connection to use.
	 * @param bean The bean to persist.
	 * @throws Exception 
	 */
	protected <T extends CB> void updateBean(Connection dbConnection, T bean) throws Exception {
		LogHelper.log(Level.DEBUG, "Updating IB bean: [fetched: %1$s] %2$s", bean.isFetchedFromDB(), wrap(bean));

		try {

			Class<? extends Bean> beanClass = bean.getClass();
			// Persistence methods are found by reflection because Bean is not shown to declare
			// update/store/delete with a Connection parameter.
			Method updateMethod = beanClass.getMethod("update", new Class<?>[]{Connection.class});
			
			updateMethod.invoke(bean, new Object[]{dbConnection});

		} catch (InvocationTargetException ite) {
			
			// The reflective wrapper is unwrapped so callers see the bean's own exception or
			// Error.
			if (ite.getCause() != null) {
				if (ite.getCause() instanceof Exception) {
					throw (Exception)ite.getCause();
				} else {
					throw (Error)ite.getCause();
				}
			} else {
				throw ite;
			}
		}
	}
	
	/**
	 * Store a Inventory Builder bean
	 * @param dbConnection The DB connection to use.
	 * @param bean The bean to persist.
	 * @throws Exception 
	 */
	protected <T extends CB> void insertBean(Connection dbConnection, T bean) throws Exception {
		LogHelper.log(Level.DEBUG, "Inserting IB bean: [fetched: %1$s] %2$s", bean.isFetchedFromDB(), wrap(bean));

		try {

			Class<? extends Bean> beanClass = bean.getClass();
			Method storeMethod = beanClass.getMethod("store", new Class<?>[]{Connection.class});
			
			storeMethod.invoke(bean, new Object[]{dbConnection});
			
			// Marked fetched only after store succeeds, so a later saveBean issues an update
			// instead of a second insert.
			bean.setFetchedFromDB(true);

		} catch (InvocationTargetException ite) {
			
			if (ite.getCause() != null) {
				if (ite.getCause() instanceof Exception) {
					throw (Exception)ite.getCause();
				} else {
					throw (Error)ite.getCause();
				}
			} else {
				throw ite;
			}
		}
	}
	
	/**
	 * Store a Inventory Builder bean
	 * @param bean The bean to persist.
	 * @throws Exception 
	 */
	public <T extends CB> void saveBean(T bean) throws Exception {
		LogHelper.log(Level.DEBUG, "Storing IB bean: [fetched: %1$s]", bean.isFetchedFromDB());
		Connection dbConnection = getDataSource().getConnection();
		try {
			// The fetched flag picks update versus insert; a bean loaded from the DB is never
			// inserted again.
			if(bean.isFetchedFromDB()) {
				updateBean(dbConnection, bean);
			} else {
				insertBean(dbConnection, bean);
			}
		}finally {
			getDataSource().releaseConnection(dbConnection);
		}
	}
	
	/**
	 * Store the IB beans of an iterator.
	 * @param beanIterator The beans to store.
	 * @throws Exception 
	 */
	public <T extends CB> void saveBeans(Iterator<T> beanIterator) throws Exception {
		// Each bean takes and releases its own connection; a failure stops the loop with earlier
		// beans already stored.
		for(;beanIterator.hasNext();) {
			saveBean(beanIterator.next());
		}
	}
	
	/**
	 * Stores an IB bean if it hasn't been stored (i.e. is not a fetched bean)
	 * @param bean The bean by possibly only stored if new.
	 * @throws Exception In case something goes wrong when storing the bean.
	 */
	public <T extends CB> void saveIfNew(T bean) throws Exception {
		// A null bean is silently ignored here, whereas saveBean would fail on it.
		if(bean != null && (!bean.isFetchedFromDB())) {
			saveBean(bean);
		}
	}
	
	/**
	 * Remove an IB bean from the DB.
	 * @param bean
	 * @throws Exception 
	 */
	public <T extends CB> void removeBean(T bean) throws Exception {
		LogHelper.log(Level.DEBUG, "Removing IB bean: [fetched: %1$s] %2$s", bean.isFetchedFromDB(), wrap(bean));
		Connection dbConnection = getDataSource().getConnection();
		try {

			Class<? extends Bean> beanClass = bean.getClass();
			Method removeMethod = beanClass.getMethod("delete", new Class<?>[]{Connection.class});
			
			removeMethod.invoke(bean, new Object[]{dbConnection});

		} catch (InvocationTargetException ite) {
			
			if (ite.getCause() != null) {
				if (ite.getCause() instanceof Exception) {
					throw (Exception)ite.getCause();
				} else {
					throw (Error)ite.getCause();
				}
			} else {
				throw ite;
			}
			
		}finally {
			getDataSource().releaseConnection(dbConnection);
		}
	}
	
	/**
	 * Removes an iterator of IB interfaces.
	 * @param beanIterator
	 * @throws Exception
	 */
	public <T extends CB> void removeBeans(Iterator<T> beanIterator) throws Exception {
		// Stops at the first failure; beans removed before it stay removed.
		for(;beanIterator.hasNext();) {
			T bean = beanIterator.next();
			removeBean(bean);
		}
	}

	private <T extends CB> List<TypedValuesMap<?, ?>> wrap(T[] beanArray) {
		if(beanArray == null) {
			return null;
		}
		List<TypedValuesMap<?, ?>> result = new Vector<TypedValuesMap<?,?>>(beanArray.length);
		for(int i = 0; i < beanArray.length; i++) {
			result.add(wrap(beanArray[i]));
		}
		return result;
	}
	
	private TypedValuesMap<?, ?> wrap(CB bean) {
		if(bean == null) {
			return null;
		}
		
		// Used only for debug logging of bean contents.
		return wrapBean(getBeanType(bean.getClass()), bean); 
	}

	/**
	 * Simple interface defining an Instantiation interface for a IB bean.
	 * @param <B> The IB bean for which instantiation is available.
	 */
	protected interface Instantiator<B extends Bean> {
		
		/**
		 * Allocates an IB bean array of the base type. 
		 * @param size The array size to allocate.
		 * @return The appropriately allocated array of the required size (filled with null, but appropriately typed).
		 */
		public B[] malloc(int size);
		
		/**
		 * Instantiates a new bean ready for storing.
		 * @return The newly instantiated bean.
		 */
		public B construct();
		
	}

}
