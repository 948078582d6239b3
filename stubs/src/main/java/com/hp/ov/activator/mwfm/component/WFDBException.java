package com.hp.ov.activator.mwfm.component;

/**
 * Stand-in for the workflow engine's exception thrown when the engine's database fails (the engine
 * itself can't be had here).
 */
public class WFDBException extends WFException {
	private static final long serialVersionUID = 1L;

	public WFDBException(String message) {
		super(message);
	}
}
