package com.hp.ov.activator.mwfm.component;

/**
 * Stand-in for the workflow engine's exception thrown when no job has the given id (the engine
 * itself can't be had here).
 */
public class WFNoSuchJobException extends WFException {
	private static final long serialVersionUID = 1L;

	public WFNoSuchJobException(String message) {
		super(message);
	}
}
