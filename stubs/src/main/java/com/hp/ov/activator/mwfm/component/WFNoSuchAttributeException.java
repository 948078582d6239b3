package com.hp.ov.activator.mwfm.component;

/**
 * Stand-in for the workflow engine's exception thrown when a job has no attribute of the given name
 * (the engine itself can't be had here).
 */
public class WFNoSuchAttributeException extends WFException {
	private static final long serialVersionUID = 1L;

	public WFNoSuchAttributeException(String message) {
		super(message);
	}
}
