/*
 * Defines the checked exception that the Conversions methods throw when a value cannot be
 * converted, carrying the underlying failure as its cause when there is one.
 */
package com.hp.ov.activator.mwfm.engine.module.dataload.util;

public class InvalidAttributeValueException extends Exception {
	public InvalidAttributeValueException() { }

	public InvalidAttributeValueException(String message, Throwable cause) { super(message, cause); }

	public InvalidAttributeValueException(String message) { super(message); }

	public InvalidAttributeValueException(Throwable cause) { super(cause); }

	private static final long serialVersionUID = 3854014041188266122L;
}
