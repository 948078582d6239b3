/*
 * Topology exception kind for an invalid topology object, declared by the put and remove methods
 * of Link, NetworkElement and TerminationPoint. It adds no state, and its seven constructors
 * forward to TopologyException.
 */
package com.hp.ov.activator.mwfm.engine.module.dataload.topology;

/**
 * 
 * 
 * Exception thrown by the topology API when the invalid object
 * exception is thrown
 * 
 * 
 */
public class InvalidObjectTopologyException extends TopologyException {
	private static final long serialVersionUID = 2597840651872351835L;

	public InvalidObjectTopologyException() {
		super();
	}

	public InvalidObjectTopologyException(final String msg, 
			final Throwable src) {
		super(msg, src);
	}

	public InvalidObjectTopologyException(final String msg) {
		super(msg);
	}

	public InvalidObjectTopologyException(final Throwable src) {
		super(src);
	}

	/**
	 * errorCode and errorMessage are untyped objects passed through to TopologyException.
	 */
	public InvalidObjectTopologyException(final String msg, 
			final Object errorCode, final Object errorMessage) {
		super(msg, errorCode, errorMessage);
	}
	
	public InvalidObjectTopologyException(final String msg, 
			final Throwable src, final Object errorCode, final Object errorMessage) {
		super(msg, src, errorCode, errorMessage);
	}
	
	public InvalidObjectTopologyException(final Throwable src, 
			final Object errorCode, final Object errorMessage) {
		super(src, errorCode, errorMessage);
	}
}
