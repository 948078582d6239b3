/*
 * Topology-level form of a rejected attribute value. GenericTopologyObject.setAttribute throws it
 * around the InvalidAttributeValueException raised by the typed map, and every constructor
 * forwards its arguments to TopologyException.
 */
package com.hp.ov.activator.mwfm.engine.module.dataload.topology;

/**
 * 
 * 
 * Exception thrown by the topology API when the invalid attribute value
 * exception is thrown
 * 
 * 
 */
public class InvalidAttributeValueTopologyException extends TopologyException {
	private static final long serialVersionUID = -191490023389956442L;

	public InvalidAttributeValueTopologyException() {
		super();
	}

	/**
	 * errorCode and errorMessage are arbitrary objects passed on to TopologyException without
	 * inspection here.
	 */
	public InvalidAttributeValueTopologyException(final String msg, 
			final Object errorCode, final Object errorMessage) {
		super(msg, errorCode, errorMessage);
	}
	
	public InvalidAttributeValueTopologyException(final String msg, 
			final Throwable src, final Object errorCode, final Object errorMessage) {
		super(msg, src, errorCode, errorMessage);
	}
	
	public InvalidAttributeValueTopologyException(final String msg, 
			final Throwable src) {
		super(msg, src);
	}

	public InvalidAttributeValueTopologyException(final String msg) {
		super(msg);
	}

	public InvalidAttributeValueTopologyException(final Throwable src, 
			final Object errorCode, final Object errorMessage) {
		super(src, errorCode, errorMessage);
	}

	/**
	 * setAttribute uses this constructor, so the map's exception stays reachable as the cause.
	 */
	public InvalidAttributeValueTopologyException(final Throwable src) {
		super(src);
	}
}
