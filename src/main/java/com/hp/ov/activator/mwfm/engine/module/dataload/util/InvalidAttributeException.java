/*
 * Defines a plain checked exception that offers the four standard Exception constructors and adds
 * no state of its own.
 */
package com.hp.ov.activator.mwfm.engine.module.dataload.util;

public class InvalidAttributeException extends Exception {
	public InvalidAttributeException() { }

	public InvalidAttributeException(String message, Throwable cause) { super(message, cause); }

	public InvalidAttributeException(String message) { super(message); }

	public InvalidAttributeException(Throwable cause) { super(cause); }

	private static final long serialVersionUID = 2631692088124624555L;
}
