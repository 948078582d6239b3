package com.hp.ov.activator.mwfm.component;

/**
 * Stand-in for the workflow engine's exception thrown when the engine is suspended (the engine
 * itself can't be had here).
 */
public class WFSuspendedException extends WFException {
	private static final long serialVersionUID = 1L;

	public WFSuspendedException(String message) {
		super(message);
	}
}
