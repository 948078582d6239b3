/*
 * Converts loosely typed attribute values between strings, numbers, booleans and the date types
 * java.util.Date, java.sql.Date, GregorianCalendar and XMLGregorianCalendar. Each toX method tests
 * its input against a fixed sequence of instanceof checks. It returns null for null, and it wraps
 * any failure, or an input type it does not handle, in InvalidAttributeValueException. Date-like
 * inputs travel as epoch milliseconds, so a date becomes a millisecond count and a number becomes
 * the instant that many milliseconds after the epoch. convertTo picks one of these methods from a
 * class-keyed table built once at class load, and toStringNoError turns a failure into text
 * instead of throwing.
 */
package com.hp.ov.activator.mwfm.engine.module.dataload.util;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Formatter;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Lets convertTo cast the table's Object result to the requested type without a compiler warning.
 */
@SuppressWarnings("unchecked") 
public class Conversions {
	/**
	 * Formats one argument, reused through index 1$, as four-digit year, two-digit month and day,
	 * a dot, then 24-hour time with milliseconds, like YYYY-MM-DD.HH:MM:SS.mmm. toString writes
	 * the same pattern inline rather than reading this constant, so changing one does not change
	 * the other.
	 */
	public static final String DEFAULT_DATE_STRING_FORMAT = "%1$tY-%1$tm-%1$td.%1$tH:%1$tM:%1$tS.%1$tL";

	/**
	 * True becomes this value and false becomes DEFAULT_NUMERIC_FALSE in every numeric conversion,
	 * and toBoolean treats any long value other than DEFAULT_NUMERIC_FALSE as true. Both are
	 * public and not final, so reassigning them changes every later conversion.
	 */
	public static long DEFAULT_NUMERIC_TRUE = 1;
	public static long DEFAULT_NUMERIC_FALSE = 0;

	public static String toString(Object value) 
	throws InvalidAttributeValueException {
		// Null comes back as null rather than throwing.
		if (value == null) return null;
		// java.sql.Date is a subclass of java.util.Date, so both kinds of date are first copied
		// into a GregorianCalendar; after the first branch runs, the second test no longer
		// matches.
		if (value instanceof Date) value = toGregorianCalendar(value);
		if (value instanceof java.util.Date) value = toGregorianCalendar(value);
		try {
			// Calendars, including those converted just above, get the year-month-day.time layout;
			// every other type, XMLGregorianCalendar included, falls through to its own toString.
			if (value instanceof GregorianCalendar) return new Formatter().format("%1$tY-%1$tm-%1$td.%1$tH:%1$tM:%1$tS.%1$tL", value).toString();
			return value.toString();
		} catch (Throwable e) {
			throw new InvalidAttributeValueException("The value could not be converted.", e);
		}
	}

	public static Integer toInteger(Object value) 
	throws InvalidAttributeValueException {
		try {
			if (value == null) return null;
			// intValue narrows the number, so 3.9 becomes 3 and a Long beyond the int range keeps
			// only its low 32 bits.
			if (value instanceof Number) return new Integer(((Number)value).intValue());
			if (value instanceof Boolean) return new Integer(((Boolean)value).booleanValue() ? new Long(DEFAULT_NUMERIC_TRUE).intValue() : new Long(DEFAULT_NUMERIC_FALSE).intValue());
			// Strings must be plain decimal integers: "42" gives 42, while "4.2" or " 42" throws
			// NumberFormatException, which the catch below wraps.
			if (value instanceof String) return new Integer(Integer.parseInt((String)value));
			if (value instanceof java.util.Date) return new Integer(new Long(((java.util.Date)value).getTime()).intValue());
			if (value instanceof GregorianCalendar) return new Integer(new Long(((GregorianCalendar)value).getTimeInMillis()).intValue());
			if (value instanceof XMLGregorianCalendar) return new Integer(new Long(((XMLGregorianCalendar)value).toGregorianCalendar().getTimeInMillis()).intValue());
		} catch (Throwable e) {
			// Any failure, whether a parse error or one thrown by a conversion call, is rethrown
			// with the original as its cause.
			throw new InvalidAttributeValueException("The value could not be converted.", e);
		}
		// Reached only for a non-null value whose type none of the tests above matched, such as a
		// Character, so value is never null here.
		throw new InvalidAttributeValueException("The value \""+value+"\" of type \""+value.getClass()+"\" could not be converted.");
	}

	/**
	 * Uses the same type tests as toInteger but keeps the full long, so epoch milliseconds from
	 * dates pass through unchanged.
	 */
	public static Long toLong(Object value) 
	throws InvalidAttributeValueException {
		try {
			if (value == null) return null;
			if (value instanceof Number) return new Long(((Number)value).longValue());
			if (value instanceof Boolean) return new Long(((Boolean)value).booleanValue() ? DEFAULT_NUMERIC_TRUE : DEFAULT_NUMERIC_FALSE);
			// "9000000000" parses here, whereas toInteger rejects it.
			if (value instanceof String) return new Long(Long.parseLong((String)value));
			if (value instanceof java.util.Date) return new Long(((java.util.Date)value).getTime());
			if (value instanceof GregorianCalendar) return new Long(((GregorianCalendar)value).getTimeInMillis());
			if (value instanceof XMLGregorianCalendar) return new Long(((XMLGregorianCalendar)value).toGregorianCalendar().getTimeInMillis());
		} catch (Throwable e) {
			throw new InvalidAttributeValueException("The value could not be converted.", e);
		}
		throw new InvalidAttributeValueException("The value \""+value+"\" of type \""+value.getClass()+"\" could not be converted.");
	}

	/**
	 * Uses the same type tests as toLong but widens to double; Double.parseDouble accepts "1e3",
	 * giving 1000.0, and "NaN".
	 */
	public static Double toDouble(Object value) 
	throws InvalidAttributeValueException {
		try {
			if (value == null) return null;
			if (value instanceof Number) return new Double(((Number)value).doubleValue());
			// The cast makes the whole conditional a double expression, so the long
			// DEFAULT_NUMERIC_FALSE is widened as well.
			if (value instanceof Boolean) return new Double(((Boolean)value).booleanValue() ? (double) DEFAULT_NUMERIC_TRUE : DEFAULT_NUMERIC_FALSE);
			if (value instanceof String) return new Double(Double.parseDouble((String)value));
			if (value instanceof java.util.Date) return new Double(((java.util.Date)value).getTime());
			if (value instanceof GregorianCalendar) return new Double(((GregorianCalendar)value).getTimeInMillis());
			if (value instanceof XMLGregorianCalendar) return new Double(((XMLGregorianCalendar)value).toGregorianCalendar().getTimeInMillis());
		} catch (Throwable e) {
			throw new InvalidAttributeValueException("The value could not be converted.", e);
		}
		throw new InvalidAttributeValueException("The value \""+value+"\" of type \""+value.getClass()+"\" could not be converted.");
	}

	public static Float toFloat(Object value) 
	throws InvalidAttributeValueException {
		try {
			if (value == null) return null;
			if (value instanceof Number) return new Float(((Number)value).floatValue());
			if (value instanceof Boolean) return new Float(((Boolean)value).booleanValue() ? (float) DEFAULT_NUMERIC_TRUE : DEFAULT_NUMERIC_FALSE);
			if (value instanceof String) return new Float(Float.parseFloat((String)value));
			if (value instanceof java.util.Date) return new Float(((java.util.Date)value).getTime());
			if (value instanceof GregorianCalendar) return new Float(((GregorianCalendar)value).getTimeInMillis());
			if (value instanceof XMLGregorianCalendar) return new Float(((XMLGregorianCalendar)value).toGregorianCalendar().getTimeInMillis());
		} catch (Throwable e) {
			throw new InvalidAttributeValueException("The value could not be converted.", e);
		}
		throw new InvalidAttributeValueException("The value \""+value+"\" of type \""+value.getClass()+"\" could not be converted.");
	}

	/**
	 * Decides by comparing the numeric form with DEFAULT_NUMERIC_FALSE: 2 gives true, 0 gives
	 * false, and a date gives true unless it is exactly the epoch.
	 */
	public static Boolean toBoolean(Object value) 
	throws InvalidAttributeValueException {
		try {
			if (value == null) return null;
			// longValue truncates first, so 0.5 becomes 0 and yields false.
			if (value instanceof Number) return new Boolean(((Number)value).longValue() != DEFAULT_NUMERIC_FALSE);
			if (value instanceof Boolean) return new Boolean(((Boolean)value).booleanValue());
			// Boolean.parseBoolean never throws: "true" in any letter case gives true, and every
			// other string, including "1" or "yes", gives false.
			if (value instanceof String) return new Boolean(Boolean.parseBoolean((String)value));
			if (value instanceof java.util.Date) return new Boolean(((java.util.Date)value).getTime() != DEFAULT_NUMERIC_FALSE);
			if (value instanceof GregorianCalendar) return new Boolean(((GregorianCalendar)value).getTimeInMillis() != DEFAULT_NUMERIC_FALSE);
			if (value instanceof XMLGregorianCalendar) return new Boolean(((XMLGregorianCalendar)value).toGregorianCalendar().getTimeInMillis() != DEFAULT_NUMERIC_FALSE);
		} catch (Throwable e) {
			throw new InvalidAttributeValueException("The value could not be converted.", e);
		}
		throw new InvalidAttributeValueException("The value \""+value+"\" of type \""+value.getClass()+"\" could not be converted.");
	}

	/**
	 * Builds a java.sql.Date from epoch milliseconds; there is no Boolean branch, so a Boolean
	 * reaches the final throw.
	 */
	public static Date toSQLDate(Object value) 
	throws InvalidAttributeValueException {
		try {
			if (value == null) return null;
			if (value instanceof Number) return new Date(((Number)value).longValue());
			// A String is read as a millisecond count, not as date text: "86400000" is one day
			// after the epoch.
			if (value instanceof String) return new Date(Long.parseLong((String)value));
			if (value instanceof java.util.Date) return new Date(((java.util.Date)value).getTime());
			if (value instanceof GregorianCalendar) return new Date(((GregorianCalendar)value).getTimeInMillis());
			if (value instanceof XMLGregorianCalendar) return new Date(((XMLGregorianCalendar)value).toGregorianCalendar().getTimeInMillis());
		} catch (Throwable e) {
			throw new InvalidAttributeValueException("The value could not be converted.", e);
		}
		throw new InvalidAttributeValueException("The value \""+value+"\" of type \""+value.getClass()+"\" could not be converted.");
	}

	/**
	 * Each branch returns a new calendar in the default time zone and locale that holds only the
	 * input's instant, so a GregorianCalendar input does not pass on its own zone or settings.
	 */
	public static GregorianCalendar toGregorianCalendar(Object value) 
	throws InvalidAttributeValueException {
		try {
			if (value == null) return null;
			if (value instanceof Number) {
				GregorianCalendar gc = new GregorianCalendar();
				gc.setTimeInMillis(((Number)value).longValue());
				return gc;
			}
			if (value instanceof String) {
				GregorianCalendar  gc = new GregorianCalendar();
				// Strings are parsed with SimpleDateFormat's default pattern for the default
				// locale; text in another layout throws ParseException, which the catch below
				// wraps.
				gc.setTimeInMillis(new SimpleDateFormat().parse((String)value).getTime());
				return gc;
			}
			if (value instanceof java.util.Date) {
				GregorianCalendar gc = new GregorianCalendar();
				gc.setTimeInMillis(((java.util.Date)value).getTime());
				return gc;
			}
			if (value instanceof GregorianCalendar) {
				GregorianCalendar gc = new GregorianCalendar();
				gc.setTimeInMillis(((GregorianCalendar)value).getTimeInMillis());
				return gc;
			}
			if (value instanceof XMLGregorianCalendar) {
				GregorianCalendar gc = new GregorianCalendar();
				gc.setTimeInMillis(((XMLGregorianCalendar)value).toGregorianCalendar().getTimeInMillis());
				return gc;
			}
		} catch (Throwable e) {
			throw new InvalidAttributeValueException("The value could not be converted.", e);
		}
		throw new InvalidAttributeValueException("The value \""+value+"\" of type \""+value.getClass()+"\" could not be converted.");
	}

	/**
	 * Performs the same conversions as toSQLDate but returns a plain java.util.Date, so a
	 * java.sql.Date input is copied into the base type.
	 */
	public static java.util.Date toDate(Object value) 
	throws InvalidAttributeValueException {
		try {
			if (value == null) return null;
			if (value instanceof Number) return new java.util.Date(((Number)value).longValue());
			if (value instanceof String) return new java.util.Date(Long.parseLong((String)value));
			// Even a java.util.Date input is copied, so changing the result leaves the input
			// untouched.
			if (value instanceof java.util.Date) return new java.util.Date(((java.util.Date)value).getTime());
			if (value instanceof GregorianCalendar) return new java.util.Date(((GregorianCalendar)value).getTimeInMillis());
			if (value instanceof XMLGregorianCalendar) return new java.util.Date(((XMLGregorianCalendar)value).toGregorianCalendar().getTimeInMillis());
		} catch (Throwable e) {
			throw new InvalidAttributeValueException("The value could not be converted.", e);
		}
		throw new InvalidAttributeValueException("The value \""+value+"\" of type \""+value.getClass()+"\" could not be converted.");
	}

	/**
	 * Holds one conversion step per target class in typeConversorMap; every implementation here
	 * delegates straight to the matching toX method.
	 */
	protected static interface Conversor {
		public Object convert(Object value) 
		throws InvalidAttributeValueException;
	}

	/**
	 * This static initializer fills the table once, and afterwards only convertTo reads it. Keys
	 * match exactly: each wrapper class and its primitive TYPE reach the same method, so int.class
	 * and Integer.class both use toInteger, while types such as Short or java.sql.Timestamp have
	 * no entry.
	 */
	private static Map<Class<?>, Conversor> typeConversorMap = new HashMap<Class<?>, Conversor>(); static { 
		// Inside the anonymous class a bare toString(value) would bind to the inherited
		// no-argument toString and fail to compile, hence the class qualifier.
		typeConversorMap.put(String.class, new Conversor(){ public Object convert(Object value) throws InvalidAttributeValueException {return Conversions.toString(value);}});

		typeConversorMap.put(Integer.class, new Conversor(){ public Object convert(Object value) throws InvalidAttributeValueException {return toInteger(value);}});
		typeConversorMap.put(Integer.TYPE, new Conversor(){ public Object convert(Object value) throws InvalidAttributeValueException {return toInteger(value);}});

		typeConversorMap.put(Long.class, new Conversor(){ public Object convert(Object value) throws InvalidAttributeValueException {return toLong(value);}});
		typeConversorMap.put(Long.TYPE, new Conversor(){ public Object convert(Object value) throws InvalidAttributeValueException {return toLong(value);}});

		typeConversorMap.put(Float.class, new Conversor(){ public Object convert(Object value) throws InvalidAttributeValueException {return toFloat(value);}});
		typeConversorMap.put(Float.TYPE, new Conversor(){ public Object convert(Object value) throws InvalidAttributeValueException {return toFloat(value);}});

		typeConversorMap.put(Double.class, new Conversor(){ public Object convert(Object value) throws InvalidAttributeValueException {return toDouble(value);}});
		typeConversorMap.put(Double.TYPE, new Conversor(){ public Object convert(Object value) throws InvalidAttributeValueException {return toDouble(value);}});

		typeConversorMap.put(Boolean.class, new Conversor(){ public Object convert(Object value) throws InvalidAttributeValueException {return toBoolean(value);}});
		typeConversorMap.put(Boolean.TYPE, new Conversor(){ public Object convert(Object value) throws InvalidAttributeValueException {return toBoolean(value);}});

		// Date here is the imported java.sql.Date, so it maps to toSQLDate, while java.util.Date
		// maps to toDate below.
		typeConversorMap.put(Date.class, new Conversor(){ public Object convert(Object value) throws InvalidAttributeValueException {return toSQLDate(value);}});
		typeConversorMap.put(GregorianCalendar.class, new Conversor(){ public Object convert(Object value) throws InvalidAttributeValueException {return toGregorianCalendar(value);}});
		typeConversorMap.put(java.util.Date.class, new Conversor(){ public Object convert(Object value) throws InvalidAttributeValueException {return toDate(value);}});
	}

	/**
	 * Looks up the converter by the exact requested class and casts its result to RT; for a
	 * primitive class such as long.class the result is a boxed Long. A null value with a mapped
	 * class returns null.
	 */
	public static<RT> RT convertTo(Class<RT> clazz, Object value) 
	throws InvalidAttributeValueException {
		Conversor conversor = typeConversorMap.get(clazz); 
		// An unmapped class fails before any conversion is tried.
		if (conversor == null) throw new InvalidAttributeValueException("The value \""+value+"\" of type \""+value.getClass()+"\" could not be converted to type \""+clazz+"\".");
		else return (RT)conversor.convert(value);
	}

	/**
	 * Never throws InvalidAttributeValueException; instead, a failure returns the text "EXCEPTION
	 * converting value: " followed by the exception's message.
	 */
	public static String toStringNoError(Object value) {
		try {
			return toString(value);
		} catch (InvalidAttributeValueException e) {
			return "EXCEPTION converting value: "+e.getMessage();
		}
	}
}
