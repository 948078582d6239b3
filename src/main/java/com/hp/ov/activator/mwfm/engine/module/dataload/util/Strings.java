/*
 * Static string helpers for emptiness tests, mapping an empty string to null, joining values with
 * a separator, and repeating a string.
 */
package com.hp.ov.activator.mwfm.engine.module.dataload.util;

public class Strings extends Objects {
	protected Strings() {
		super();
	}

	public static boolean isEmpty(String str) {
		return (str == null || str.length() == 0);
	}
	
	public static boolean isEmptyTrimmed(String str) {
		return (str == null || str.trim().length() == 0);
	}
	
	public static String oracleString(String value) {
		// Only the exact empty string becomes null; " " is returned unchanged.
		return "".equals(value) ? null : value;
	}
	
	public static String getSeparatedList(String separator, String ... elems) {
		StringBuffer sb = new StringBuffer();
		
		// With no elements the result is empty; (",", "a", "b") gives "a,b".
		if (elems.length > 0) sb.append(elems[0]);
		
		for (int i = 1; i < elems.length; i++) {
			sb.append(separator);
			sb.append(elems[i]);
		}
		
		return sb.toString();
	}
	
	public static String replicate(String data, int times) {
		StringBuffer result = new StringBuffer();
		
		// A zero or negative count returns an empty string.
		for (; times > 0; times--) result.append(data);
		
		return result.toString();
	}
}
