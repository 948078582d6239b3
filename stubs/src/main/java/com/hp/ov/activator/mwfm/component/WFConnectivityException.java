package com.hp.ov.activator.mwfm.component;

/**
 * Stand-in for the workflow engine's exception thrown when the engine can't be reached (the engine
 * itself can't be had here).
 */
public class WFConnectivityException extends WFException {
	private static final long serialVersionUID = 1L;

	public WFConnectivityException(String message) {
		super(message);
	}
}
