package com.hp.ov.activator.mwfm.engine.module.dataload.topology.ib;

import com.hp.ov.activator.mwfm.engine.module.dataload.topology.TopologyException;

/**
 * This exception might be thrown when calling getFirstBean method of a {@link IBRequester} in order
 * to indicate that there were not enough beans to find/handle.
 * 
 */
public class TooFewBeansException extends TopologyException {
	/**
	 * TooFewBeansException: thrown by getFirstBean when no bean matches and an empty result was
	 * not allowed.
	 */
	private static final long serialVersionUID = -8986568454570749722L;

	public TooFewBeansException() {
		
	}
	
	/**
	 * @param message
	 * @param cause
	 */
	public TooFewBeansException(String message, Throwable cause) {
		super(message, cause);
	}
	
	/**
	 * @param message
	 */
	public TooFewBeansException(String message) {
		super(message);
	}
	
	/**
	 * @param cause
	 */
	public TooFewBeansException(Throwable cause) {
		super(cause);
	}
	
	/**
	 * @param message
	 * @param cause
	 * @param param1
	 * @param param2
	 */
	public TooFewBeansException(String message, Throwable cause, Object param1, Object param2) {
		super(message, cause, param1, param2);
	}

	/**
	 * @param i18nPotentialCause
	 * @param param1
	 * @param param2
	 */
	public TooFewBeansException(String i18nPotentialCause, Object param1, Object param2) {
		super(i18nPotentialCause, param1, param2);
	}

	/**
	 * @param cause
	 * @param param1
	 * @param param2
	 */
	public TooFewBeansException(Throwable cause, Object param1, Object param2) {
		super(cause, param1, param2);
	}
	

}
