/*
 * Signals a data load failure; each constructor passes its arguments unchanged to the matching
 * ExceptionEx constructor, including the two extra argument objects that some of them take.
 */
package com.hp.ov.activator.mwfm.engine.module.dataload;

import com.hp.ov.activator.mwfm.engine.module.dataload.util.ExceptionEx;

public class DataloadException
	extends
		ExceptionEx
{
	private static final long serialVersionUID = -5936701720361263839L;

	public DataloadException()
	{
		super();
	}

	public DataloadException(String message, Object arg0, Object arg1)
	{
		super(message, arg0, arg1);
	}

	public DataloadException(String message, Throwable cause, Object arg0, Object arg1)
	{
		super(message, cause, arg0, arg1);
	}

	public DataloadException(String message, Throwable cause)
	{
		super(message, cause);
	}

	public DataloadException(String message)
	{
		super(message);
	}

	public DataloadException(Throwable cause, Object arg0, Object arg1)
	{
		super(cause, arg0, arg1);
	}

	public DataloadException(Throwable cause)
	{
		super(cause);
	}
}
