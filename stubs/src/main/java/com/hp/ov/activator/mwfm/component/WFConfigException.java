package com.hp.ov.activator.mwfm.component;

/**
 * Stand-in for the workflow engine's exception thrown when a node or module is given a missing or
 * wrong configuration parameter (the engine itself can't be had here).
 */
public class WFConfigException extends WFException {
	private static final long serialVersionUID = 1L;

	public WFConfigException(String message) {
		super(message);
	}
}
