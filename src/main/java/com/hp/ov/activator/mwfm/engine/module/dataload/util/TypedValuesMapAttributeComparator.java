/*
 * Orders TypedValuesMap instances by the value of one attribute, read from each map with getTyped.
 * When both values have the same supported type, they are compared natively, and strings are
 * compared ignoring case. The supported types are String, Boolean, the numeric wrappers,
 * GregorianCalendar, XMLGregorianCalendar and Date. Any other pairing compares the two toString
 * forms ignoring case, with null treated as an empty string. The ascending flag decides the sign
 * of the result.
 */
package com.hp.ov.activator.mwfm.engine.module.dataload.util;

import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.xml.datatype.XMLGregorianCalendar;

public class TypedValuesMapAttributeComparator<K,V> implements Comparator<TypedValuesMap<K, V>> {
	K attributeToCompare;
	boolean ascending;
	
	/**
	 * <p>
	 * Primary constructor.
	 * </p>
	 * 
	 * @param attributeToCompare
	 *            The name of the attribute to compare for each element of the
	 *            collection that is being sorted.
	 * @param ascending
	 *            true if the objects are sorted in ascending order, false
	 *            otherwise.
	 */
	public TypedValuesMapAttributeComparator(
			K attributeToCompare,
			boolean ascending) {
		super();
		
		this.attributeToCompare = attributeToCompare;
		this.ascending = ascending;
	}
	
	/*
	 *
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	public int compare(TypedValuesMap<K, V> lOp, TypedValuesMap<K, V> rOp) {
		V lVal, rVal;
		try {
			// A failure reading either attribute is rethrown unchecked as
			// IllegalArgumentException, because Comparator.compare cannot throw checked
			// exceptions.
			lVal = lOp.getTyped(attributeToCompare);
			rVal = rOp.getTyped(attributeToCompare);
		} catch (Exception ex) {
			throw new IllegalArgumentException(ex);
		}
		
		int comparison;
		
		if (lVal instanceof String && rVal instanceof String) {
			comparison = ((String) lVal).compareToIgnoreCase((String) rVal);
		} else if (lVal instanceof Boolean && rVal instanceof Boolean) {
			comparison = ((Boolean) lVal).compareTo((Boolean) rVal);
		} else if (lVal instanceof Byte && rVal instanceof Byte) {
			comparison = ((Byte) lVal).compareTo((Byte) rVal);
		} else if (lVal instanceof Short && rVal instanceof Short) {
			comparison = ((Short) lVal).compareTo((Short) rVal);
		} else if (lVal instanceof Integer && rVal instanceof Integer) {
			comparison = ((Integer) lVal).compareTo((Integer) rVal);
		} else if (lVal instanceof Long && rVal instanceof Long) {
			comparison = ((Long) lVal).compareTo((Long) rVal);
		} else if (lVal instanceof Float && rVal instanceof Float) {
			comparison = ((Float) lVal).compareTo((Float) rVal);
		} else if (lVal instanceof Double && rVal instanceof Double) {
			comparison = ((Double) lVal).compareTo((Double) rVal);
		} else if (lVal instanceof GregorianCalendar && rVal instanceof GregorianCalendar) {
			comparison = ((GregorianCalendar) lVal).compareTo((GregorianCalendar) rVal);
		} else if (lVal instanceof XMLGregorianCalendar && rVal instanceof XMLGregorianCalendar) {
			// XMLGregorianCalendar.compare returns INDETERMINATE (2) for values it cannot order,
			// and that value passes through as a positive result.
			comparison = ((XMLGregorianCalendar) lVal).compare((XMLGregorianCalendar) rVal);
		} else if (lVal instanceof Date && rVal instanceof Date) {
			comparison = ((Date)lVal).compareTo((Date)rVal);
		} else {
			// Mixed types land here: Integer 10 against String "9" compares "10" with "9". The
			// result is negative, since '1' sorts before '9'.
			comparison = (lVal == null ? "" : lVal.toString()).compareToIgnoreCase(
			          rVal == null ? "" : rVal.toString());
        }
		
		// With ascending false, a result of -8 becomes 8, so larger values sort first.
		return ascending ? comparison : -comparison;
	}
	
}
