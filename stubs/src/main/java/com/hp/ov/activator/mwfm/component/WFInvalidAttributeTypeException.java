package com.hp.ov.activator.mwfm.component;

/**
 * Stand-in for the workflow engine's exception thrown when a value does not fit the type of a job
 * attribute (the engine itself can't be had here).
 */
public class WFInvalidAttributeTypeException extends WFException {
	private static final long serialVersionUID = 1L;

	public WFInvalidAttributeTypeException(String message) {
		super(message);
	}
}
