/*
 * Unchecked exception that carries a caller-supplied message and no cause.
 */
package com.hp.ov.activator.mwfm.engine.module.dataload.util;

public class UnexpectedException extends RuntimeException {

	private static final long serialVersionUID = -5565383408586220226L;

	public UnexpectedException(String errorMsg) {
		super(errorMsg);
	}
}
