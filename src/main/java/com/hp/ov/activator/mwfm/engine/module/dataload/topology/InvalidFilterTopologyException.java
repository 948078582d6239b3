/*
 * Topology exception kind for an invalid filter. It adds no state or behaviour, and each of its
 * seven constructors forwards to the TopologyException constructor with the same parameters.
 */
package com.hp.ov.activator.mwfm.engine.module.dataload.topology;

/**
 * 
 * 
 * Exception thrown by the topology API when the invalid filter
 * exception is thrown
 * 
 * 
 */
public class InvalidFilterTopologyException extends TopologyException {
	/**
	 * An explicit serialVersionUID stops recompilation from changing the serial form and breaking
	 * deserialization.
	 */
	private static final long serialVersionUID = -7455353526439804914L;

	public InvalidFilterTopologyException() {
		super();
	}

	public InvalidFilterTopologyException(final String msg, 
			final Throwable src) {
		super(msg, src);
	}

	public InvalidFilterTopologyException(final String msg) {
		super(msg);
	}

	public InvalidFilterTopologyException(final Throwable src) {
		super(src);
	}

	/**
	 * errorCode and errorMessage are untyped objects handed straight to TopologyException.
	 */
	public InvalidFilterTopologyException(final String msg, 
			final Object errorCode, final Object errorMessage) {
		super(msg, errorCode, errorMessage);
	}
	
	public InvalidFilterTopologyException(final String msg, 
			final Throwable src, final Object errorCode, final Object errorMessage) {
		super(msg, src, errorCode, errorMessage);
	}
	
	public InvalidFilterTopologyException(final Throwable src, 
			final Object errorCode, final Object errorMessage) {
		super(src, errorCode, errorMessage);
	}
}
