package com.hp.ov.activator.util;

/**
 * Stand-in for the workflow engine's encryption exception (the engine itself can't be had here).
 */
public class EncryptDecryptException extends Exception {
	private static final long serialVersionUID = 1L;

	public EncryptDecryptException(String message, Throwable cause) {
		super(message, cause);
	}
}
