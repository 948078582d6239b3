/*
 * Exception raised by topology operations. It passes a message and/or cause to ExceptionEx, and
 * can also carry an identifier and an info object describing what failed.
 */
package com.hp.ov.activator.mwfm.engine.module.dataload.topology;

import com.hp.ov.activator.mwfm.engine.module.dataload.util.ExceptionEx;

/**
 * Exception on Topology
 * 
 */
public class TopologyException extends ExceptionEx
{

	private static final long serialVersionUID = 5669054319552727501L;
	
	public TopologyException()	{
		super();
	}

	public TopologyException(String message, Throwable cause)	{
		super(message, cause);
	}

	public TopologyException(String message)	{
		super(message);
	}

	public TopologyException(Throwable cause)	{
		super(cause);
	}
	
	/**
	 * The id and info variants call setID and setInfo only after the superclass constructor
	 * returns, so both values are present on the exception before it reaches the caller.
	 */
	public TopologyException(String message, Throwable cause, Object id, Object info)	{		
		super(message, cause);
		setID(id);
		setInfo(info);
	}	
	
	public TopologyException(String message, Object id, Object info)	{		
		super(message);
		setID(id);
		setInfo(info);
	}
	
	public TopologyException(Throwable cause, Object id, Object info)	{		
		super(cause);
		setID(id);
		setInfo(info);
	}

}
