/*
 * Topology-level form of an attribute error. GenericTopologyObject throws it when the attribute
 * map rejects a key and when STATE is used on an object that does not support it. Each constructor
 * only forwards its arguments to TopologyException.
 */
package com.hp.ov.activator.mwfm.engine.module.dataload.topology;

/**
 * 
 * 
 * Exception thrown by the topology API when the invalid attribute exception is
 * thrown
 * 
 * 
 */
public class InvalidAttributeTopologyException extends TopologyException {
	private static final long serialVersionUID = -8666523236673228072L;

	public InvalidAttributeTopologyException() {
		super();
	}

	/**
	 * errorCode and errorMessage are arbitrary objects handed straight to the TopologyException
	 * constructor.
	 */
	public InvalidAttributeTopologyException(final String msg, 
			final Object errorCode, final Object errorMessage) {
		super(msg, errorCode, errorMessage);
	}
	
	public InvalidAttributeTopologyException(final String msg, 
			final Throwable src, final Object errorCode, 
			final Object errorMessage) {
		super(msg, src, errorCode, errorMessage);
	}
	
	public InvalidAttributeTopologyException(final String msg, 
			final Throwable src) {
		super(msg, src);
	}

	public InvalidAttributeTopologyException(final String msg) {
		super(msg);
	}

	public InvalidAttributeTopologyException(final Throwable src, 
			final Object errorCode, final Object errorMessage) {
		super(src, errorCode, errorMessage);
	}

	/**
	 * GenericTopologyObject uses this constructor to keep the map's InvalidAttributeException as
	 * the cause.
	 */
	public InvalidAttributeTopologyException(final Throwable src) {
		super(src);
	}
}
