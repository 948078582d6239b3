package com.hp.ov.activator.mwfm.engine.module.dataload.util;

/**
 * <p>
 * Indicates that a given functionality has not been implemented.
 * </p>
 */

public class UnimplementedException extends RuntimeException {
	
	private static final long serialVersionUID = -7552468596569121234L;

	/**
	 * Thrown by code paths that have no implementation.
	 */
	public UnimplementedException() {
		super("This method has not yet been implemented.");
	}
	
}
