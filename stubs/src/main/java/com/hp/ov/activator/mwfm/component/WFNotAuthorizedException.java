package com.hp.ov.activator.mwfm.component;

/**
 * Stand-in for the workflow engine's exception thrown when the caller may not act on the job (the
 * engine itself can't be had here).
 */
public class WFNotAuthorizedException extends WFException {
	private static final long serialVersionUID = 1L;

	public WFNotAuthorizedException(String message) {
		super(message);
	}
}
