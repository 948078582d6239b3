package com.hp.ov.activator.mwfm.component;

/**
 * Stand-in for the workflow engine's exception thrown when a job attribute holds no value (the
 * engine itself can't be had here).
 */
public class WFNullAttributeException extends WFException {
	private static final long serialVersionUID = 1L;

	public WFNullAttributeException(String message) {
		super(message);
	}
}
