/*
 * Translates Filter trees into SQL-style where clauses and wraps the result in searchers for a
 * given bean type code. Subclasses first register two lookup tables: per bean type, map attribute
 * to filter attribute, and filter attribute to bean field. fromFilter2Searcher then takes one of
 * two paths. An IBFilterFindBy passes its map straight to a map-driven searcher. Any other filter
 * is walked recursively through the expression, operand, operator and value converters into a
 * string, which is set on a where-driven searcher. The concrete searchers come from the two
 * abstract factory methods.
 */
package com.hp.ov.activator.mwfm.engine.module.dataload.topology.ib;

import com.hp.ov.activator.mwfm.engine.module.dataload.topology.Filter;
import com.hp.ov.activator.mwfm.engine.module.dataload.util.InvalidAttributeException;
import com.hp.ov.activator.mwfm.engine.module.dataload.util.InvalidAttributeValueException;
import com.hp.ov.activator.mwfm.engine.module.dataload.util.LogHelper;

import java.sql.Date;
import java.util.Formatter;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Level;

public abstract class FilterProcessorFindBy implements FilterProcessor{

	
	/**
	 * Maps a filter attribute key to a bean field name. fromAttribute2Where reads it, so every
	 * attribute used in a filter must be registered here or conversion fails.
	 */
	private Map<String, String> filterAttributes2BeanFieldsMap = new HashMap<String, String>();
	
	protected String getFilterAttributeBeanFieldEquivalent(String filterAttribute){
		return filterAttributes2BeanFieldsMap.get(filterAttribute);
	}
	protected String putFilterAttributeBeanFieldEquivalent(String filterAttribute, String beanField){
		return filterAttributes2BeanFieldsMap.put(filterAttribute, beanField);
	}
	
	/**
	 * Two-level table keyed by bean type code and then by map attribute, yielding filter attribute
	 * names; the put method creates each inner map on first use.
	 */
	private Map<Integer, Map<String, String>> topologyObjectsAttributes2FilterAttributesMap = new HashMap<Integer, Map<String,String>>();
	
	
	
	/**
	 * Throws InvalidAttributeException both when the bean type has no table and when the attribute
	 * is missing from it, so callers never receive null.
	 */
	protected String getTopologyObjectAttributeFilterAttributeEquivalent(int bean, String mapAttribute) throws InvalidAttributeException{
		Map<String, String> beanMap = topologyObjectsAttributes2FilterAttributesMap.get( bean );
		
		if( beanMap == null )
			throw new InvalidAttributeException("The bean \""+ bean +"\" is unknown. It's map attribute \""+ mapAttribute +"\" could not be translated.");
		
		String filterAttribute = beanMap.get( mapAttribute );
		
		if( filterAttribute== null )
			throw new InvalidAttributeException("The map attribute \""+ mapAttribute +"\" of the bean \""+ bean +"\".");

		return filterAttribute;
	}
	/**
	 * Returns the filter attribute previously mapped for that key, or null.
	 */
	protected String putTopologyObjectAttributeFilterAttributeEquivalent(int bean, String mapAttribute, String filterAttribute){
		Map<String, String> beanMap = topologyObjectsAttributes2FilterAttributesMap.get( bean );
		
		if( beanMap == null ){
			beanMap = new HashMap<String, String>();
			topologyObjectsAttributes2FilterAttributesMap.put(bean, beanMap );
		}
		
		return beanMap.put(mapAttribute, filterAttribute);
	}
	
	
	/**
	 * Registers both tables in one call. With a null map attribute, only the filter-to-field entry
	 * is stored. Example: (3, "name", "NAME", "nameField") makes map attribute name of type 3
	 * resolve to NAME, and NAME resolve to nameField.
	 */
	protected void putTopologyObjectAttributeBeanFealdEquivalent(int bean, String mapAttribute, String filterAttribute, String beanField){
		
		if( mapAttribute != null )
			putTopologyObjectAttributeFilterAttributeEquivalent(bean, mapAttribute, filterAttribute);
		
		putFilterAttributeBeanFieldEquivalent(filterAttribute, beanField);
		
	}
	
	
	public String getMapAt2FltrAt(int bean, String mapAttribute) throws InvalidAttributeException {
		return getTopologyObjectAttributeFilterAttributeEquivalent(bean, mapAttribute);
	}

	/**
	 * The filter must be a BooleanExpression or the cast fails; the outer parentheses keep the
	 * clause intact when it is combined with other text.
	 */
	public String fromFilter2IBWhere(Filter filter)
			throws InvalidAttributeException,
					InvalidAttributeValueException {
		
		// the where clause itself...
		return "("+ fromBooleanExpression2IBWhere( (Filter.BooleanExpression)filter ) +")";
	}


	/**
	 * Unary forms render as the operator followed by the parenthesised operand. Binary forms
	 * parenthesise each side: EQ between an attribute registered as nameField and the value x
	 * gives "(nameField) = ('x')". Any other expression type raises IllegalArgumentException.
	 */
	protected String fromBooleanExpression2IBWhere(
			Filter.BooleanExpression filterBooleanExpression)
			throws InvalidAttributeException,
					InvalidAttributeValueException {

		if( filterBooleanExpression instanceof Filter.UnaryBooleanExpression )
			return " "+
				   fromBooleanOperator2IBOperator(
				    ( (Filter.UnaryBooleanExpressionFilter) filterBooleanExpression ).getOperator() ) +
		   	   	   " (" +
		   	   	   fromBooleanOperand2IBWhere(
		   	   	   ( (Filter.UnaryBooleanExpression) filterBooleanExpression ).getOperand() ) +
		   	   	   ")"    ;

	  	else if( filterBooleanExpression instanceof Filter.BinaryBooleanExpressionFilter )
	  		return "("+ fromBooleanOperand2IBWhere(
			   ((Filter.BinaryBooleanExpressionFilter) filterBooleanExpression ).getLeftOperand() ) +")"+
		   	   " "+
		   	   fromBooleanOperator2IBOperator(
				((Filter.BinaryBooleanExpressionFilter) filterBooleanExpression ).getOperator() ) +
			   " "+
			   "("+ fromBooleanOperand2IBWhere( ( (Filter.BinaryBooleanExpressionFilter) filterBooleanExpression ).getRightOperand() ) +")";

	  	else throw new IllegalArgumentException("Unknown Boolean Expression: "+ filterBooleanExpression);
	}


	/**
	 * Dispatches on the operand kind; nested expressions and EXISTS subqueries recurse back into
	 * fromBooleanExpression2IBWhere, which is how trees of any depth are flattened.
	 */
	protected String fromBooleanOperand2IBWhere(
			Filter.BooleanOperand filterBooleanOperand)
			throws InvalidAttributeException,
					InvalidAttributeValueException {
		
		if( filterBooleanOperand instanceof Filter.BooleanExpression )
			return fromBooleanExpression2IBWhere( (Filter.BooleanExpression)filterBooleanOperand );
	  	
	  	else if( filterBooleanOperand instanceof Filter.Value )
	  		return fromValue2Where( (Filter.Value)filterBooleanOperand );
	  	
	  	else if( filterBooleanOperand instanceof Filter.Attribute )
	  		return fromAttribute2Where( (Filter.Attribute)filterBooleanOperand );
	  	
	  	else if( filterBooleanOperand instanceof Filter.Exists )
	  		return fromExists2Where( (Filter.Exists)filterBooleanOperand );
	  	
	  	else throw new IllegalArgumentException("Unknown Boolean Operand: "+ filterBooleanOperand);
	}

	/**
	 * Maps each operator class to its SQL keyword or symbol; XOR and unrecognised operators raise
	 * IllegalArgumentException.
	 */
	protected String fromBooleanOperator2IBOperator(
			Filter.BooleanOperator filterBooleanOperator) {
		
		if( filterBooleanOperator instanceof Filter.AND )
			return "AND";
	  	
	  	else if( filterBooleanOperator instanceof Filter.EQ )
	  		return "=";
	  	
	  	else if( filterBooleanOperator instanceof Filter.NEQ )
	  		return "<>";
	  	
	  	else if( filterBooleanOperator instanceof Filter.GE )
	  		return ">=";
	  	
	  	else if( filterBooleanOperator instanceof Filter.GT )
	  		return ">";
	  	
	  	else if( filterBooleanOperator instanceof Filter.IN )
	  		return "IN";
	  	
	  	else if( filterBooleanOperator instanceof Filter.LE )
	  		return "<=";
	  	
	  	else if( filterBooleanOperator instanceof Filter.LIKE )
	  		return "LIKE";
	  	
	  	else if( filterBooleanOperator instanceof Filter.LT )
	  		return "<";
	  	
	  	else if( filterBooleanOperator instanceof Filter.OR )
	  		return "OR";
	  	
	  	else if( filterBooleanOperator instanceof Filter.NOT )
	  		return "NOT";
	  	
	  	else if( filterBooleanOperator instanceof Filter.EXSTS )
	  		return "EXISTS";
	  	
	  	else if( filterBooleanOperator instanceof Filter.XOR )
	  		throw new IllegalArgumentException("The operator \""+ filterBooleanOperator +"\" can't be converted to IB operator.");
	  	
	  	else throw new IllegalArgumentException("Unknown Boolean Operator: "+ filterBooleanOperator);
	}
	
	/**
	 * null becomes NULL, strings and enums are quoted, numbers use toString, and java.sql.Date
	 * goes through TO_TIMESTAMP; any other type raises InvalidAttributeValueException.
	 */
	protected String fromValue2Where(Filter.Value filterValue) throws InvalidAttributeValueException{
		Object value = filterValue.getValue();
		
		if( value == null )
			return "NULL";
		
		// single quotes are doubled so the value stays a literal
		else if( value instanceof String )
			return "'"+ value.toString().replace("'", "''") +"'";
		
		else if( value instanceof Enum<?> )
			return "'"+ value +"'";
		
		else if( value instanceof Date ){
			GregorianCalendar gc = new GregorianCalendar();
			gc.setTime( (Date)value );
			
			// The Formatter is closed in finally whether or not formatting succeeds; a failure on
			// close is only printed.
			Formatter formatter = null;
			try {
				formatter = new Formatter().format("%1$tY-%1$tm-%1$te.%1$tk:%1$tM:%1$tS.%1$tL", gc);
				return "TO_TIMESTAMP('"+ formatter.toString() +"','YYYY-MM-DD.HH24.MI.SS.FF3')";
			}finally{
				if( formatter != null )
					try { formatter.close(); }
					catch( Exception e ){ e.printStackTrace(); }
			}
		}else if( value instanceof Number )
			return value.toString();
		
		else throw new InvalidAttributeValueException("Unknown Value: "+ filterValue);
			
	}
	
	
	
	/**
	 * Builds the body of an EXISTS subquery: the tables joined with commas, then an optional where
	 * clause converted recursively. At least one table is needed, because the last-index access
	 * throws on an empty array. Example: tables A and B with no clause give "select * from A, B".
	 */
	protected String fromExists2Where(Filter.Exists filterExists) throws InvalidAttributeValueException, InvalidAttributeException{
		StringBuffer sb = new StringBuffer("select * from ");
		String[] fromTables = filterExists.getFromTables();
		for( int i = 0; i < fromTables.length-1; i++ )
			sb.append(fromTables[i]).append(", ");
		
		sb.append(fromTables[fromTables.length - 1]);
				
		if( filterExists.getWhereClause() != null )
			sb.append(" where ").append(fromBooleanExpression2IBWhere(filterExists.getWhereClause()));
		
		return sb.toString();
	}
	
	
	
	/**
	 * Unregistered keys raise InvalidAttributeException instead of leaving a gap in the clause.
	 */
	protected String fromAttribute2Where(Filter.Attribute filterAttribute) throws InvalidAttributeException{
		
		String beanField = getFilterAttributeBeanFieldEquivalent(filterAttribute.getAttributeKey());
		
		if( beanField == null )
			throw new InvalidAttributeException("Unknown Attribute \""+ filterAttribute +"\".");
		
		return beanField;
	}
	
	
	/**
	 * Where-driven searcher base; fromFilter2Searcher sets its where string before returning it.
	 */
	protected static abstract class IBSearcherFindAll implements IBSearcher{
		private String where;
		
		public IBSearcherFindAll() {
		}
		
		
		public String getWhere() {
			return where;
		}

		public void setWhere(String where) {
			this.where = where;
		}
		
	}
	
	/**
	 * Map-driven searcher base, filled from an IBFilterFindBy's map.
	 */
	protected static abstract class IBSearcherMapFindAll implements IBSearcher{
		private Map<?, ?> map;
		
		public IBSearcherMapFindAll() {
		}
		
		public Map<?, ?> getMap() {
			return map;
		}

		public void setMap(Map<?, ?> map) {
			this.map = map;
		}
		
	}
	
	
	
	
	
	/**
	 * Each factory method returns a searcher for the bean type code, and fromFilter2Searcher fills
	 * it in afterwards.
	 */
	public abstract IBSearcherFindAll fromBeanType2IBSearcherFindAll(int beanType) throws Exception;
	
	
	public abstract IBSearcherMapFindAll fromBeanType2IBSearcherMapFindAll(int beanType) throws Exception;
	
	
	
	/**
	 * Logs the input and the generated where string at debug level only on the conversion path.
	 */
	public  FilterProcessor.IBSearcher fromFilter2Searcher(int retType, Filter filter) throws Exception{
		
		FilterProcessor.IBSearcher ibSearcher;
		
		if( filter instanceof IBFilterFindBy ){
			FilterProcessorFindBy.IBSearcherMapFindAll aux = fromBeanType2IBSearcherMapFindAll(retType);
			aux.setMap( ((IBFilterFindBy)filter).getFilter() );
			ibSearcher = aux;
		}else{
			LogHelper.log(Level.DEBUG, "Converting Filter to where: retType=%1$s; Filter=%2$s", retType, filter);
			String where = fromFilter2IBWhere(filter);
			LogHelper.log(Level.DEBUG, "Conversion result: retType=%1$s; where=%2$s", retType, where);
			FilterProcessorFindBy.IBSearcherFindAll aux = fromBeanType2IBSearcherFindAll(retType);
			aux.setWhere(where);
			ibSearcher = aux;
		}
		
		
		return ibSearcher;
		
	}
	
}
