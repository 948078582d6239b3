package com.hp.ov.activator.mwfm.engine.module.dataload.topology.ib;

import com.hp.ov.activator.mwfm.engine.module.dataload.topology.TopologyException;

/**
 * Too many beans exception
 */
public class TooManyBeansException extends TopologyException {

	/**
	 * Serialization version for this exception type; keep it unchanged while serialized forms must
	 * stay readable.
	 */
	private static final long serialVersionUID = -2810325771380350487L;


	//---------------------Constructors----------------------//
	/** Empty constructor */
	public TooManyBeansException() {
		// Each constructor passes its arguments straight to TopologyException, so message, cause
		// and the two extra values are stored and reported there.
		super();
	}

	/**
	 * 
	 * @param message explain the error
	 * @param throwable the original cause of the exception
	 */
	public TooManyBeansException(String message, Throwable throwable) {
        super(message, throwable);
    }

    /**
     * 
     * @param message explain the error
     */
    public TooManyBeansException(String message) {
        super(message);
    }

    /**
     * 
     * @param throwable the original cause of the exception
     */
    public TooManyBeansException(Throwable throwable) {
        super(throwable);
    }

    /**
     * 
     * @param message explain the error
     * @param throwable the original cause of the exception
     * @param param1 extra info
     * @param param2 extra info
     */
    public TooManyBeansException(String message, Throwable throwable, Object param1, Object param2) {
        // The two extra values travel with the exception unchanged; this class adds no handling of
        // its own.
        super(message, throwable, param1, param2);
    }

    /**
     * 
     * @param message explain the error
     * @param param1 extra info
     * @param param2 extra info
     */
    public TooManyBeansException(String message, Object param1, Object param2) {
        super(message, param1, param2);
    }

    /**
     * 
     * @param throwable the original cause of the exception
     * @param param1 extra info
     * @param param2 extra info
     */
    public TooManyBeansException(Throwable throwable, Object param1, Object param2) {
        super(throwable, param1, param2);
    }

}
