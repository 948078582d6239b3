package com.hp.ov.activator.mwfm.component;

/**
 * Stand-in for the workflow engine's base exception, which this plug-in's nodes and modules throw
 * and catch (the engine itself can't be had here).
 */
public class WFException extends Exception {
	private static final long serialVersionUID = 1L;

	public WFException() {
		super();
	}

	public WFException(String message) {
		super(message);
	}

	public WFException(String message, Throwable cause) {
		super(message, cause);
	}

	public WFException(Throwable cause) {
		super(cause);
	}
}
