/*
 * Defines a checked exception that can carry an optional id and info object, both appended to
 * getMessage, plus a helper that renders any throwable's stack trace as a string.
 */
package com.hp.ov.activator.mwfm.engine.module.dataload.util;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ExceptionEx extends Exception {
	private static final long serialVersionUID = 6990935902685931140L;

	public ExceptionEx() { }

	public ExceptionEx(String message, Throwable cause) { super(message, cause); }

	public ExceptionEx(String message) { super(message); }

	public ExceptionEx(Throwable cause) { super(cause); }

	public ExceptionEx(String message, Throwable cause, Object id, Object info) { super(message, cause); setID(id); setInfo(info); }

	public ExceptionEx(String message, Object id, Object info) { super(message); setID(id); setInfo(info); }

	public ExceptionEx(Throwable cause, Object id, Object info) { super(cause); setID(id); setInfo(info); }

	private Object id;
	private Object info;

	public Object getID() { return id; }
	public void setID(Object id) { this.id = id; }

	public Object getInfo() { return info; }
	public void setInfo(Object info) { this.info = info; }

	/**
	 * Appends only the non-null parts: message "load failed" with id 7 and no info gives "load
	 * failed [ID: + 7]; ".
	 */
	public String getMessage() { return super.getMessage()+((getID() == null) ? "" : (" [ID: + "+getID()+"]; "))+((getInfo() == null) ? "" : "["+getInfo()+"]"); }

	/**
	 * Prints the full trace, causes included, into an in-memory writer and returns the resulting
	 * text.
	 */
	public static String getStackTrace(Throwable throwable) {
		StringWriter writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		throwable.printStackTrace(printWriter);
		return writer.toString();
	}
}
