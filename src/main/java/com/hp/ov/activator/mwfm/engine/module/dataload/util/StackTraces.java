package com.hp.ov.activator.mwfm.engine.module.dataload.util;

/**
 * Holds only static helpers; the protected constructor keeps it from being created directly while
 * still letting it be subclassed.
 */
public class StackTraces extends Objects {
	protected StackTraces() {
		super();
	}

	/**
	 * One "\tat frame" line per element, as a printed stack trace shows them.
	 */
	public static String toString(StackTraceElement[] stackTrace) {
		// Every element line ends with a newline, so an empty array yields an empty string and a
		// null array throws NullPointerException in the loop.
		StringBuffer sb = new StringBuffer();
		for (StackTraceElement element : stackTrace) {
			sb.append("\tat ").append(element).append("\n");
		}
		return sb.toString();
	}
}
