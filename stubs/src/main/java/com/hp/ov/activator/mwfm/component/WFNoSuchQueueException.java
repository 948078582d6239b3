package com.hp.ov.activator.mwfm.component;

/**
 * Stand-in for the workflow engine's exception thrown when no job waits on the given queue (the
 * engine itself can't be had here).
 */
public class WFNoSuchQueueException extends WFException {
	private static final long serialVersionUID = 1L;

	public WFNoSuchQueueException(String message) {
		super(message);
	}
}
