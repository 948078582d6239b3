package com.hp.ov.activator.mwfm.component;

/**
 * Stand-in for the workflow engine's exception thrown when the engine's transaction fails (the
 * engine itself can't be had here).
 */
public class WFTransactionException extends WFException {
	private static final long serialVersionUID = 1L;

	public WFTransactionException(String message) {
		super(message);
	}
}
