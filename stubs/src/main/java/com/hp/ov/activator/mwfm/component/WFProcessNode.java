package com.hp.ov.activator.mwfm.component;

import java.util.HashMap;

/**
 * Stand-in for the workflow engine's base class of a workflow node (the engine itself can't be had
 * here): the node's configuration parameters, its job context and its return value.
 */
public abstract class WFProcessNode {

	/** The node's configuration parameters, as given to init. */
	protected HashMap config;
	/** The context of the job that runs the node. */
	protected WFContext context;

	private Integer returnValue;

	/** Called by the host before init. */
	public void setContext(WFContext context) {
		this.context = context;
	}

	public void init(HashMap config) throws WFConfigException {
		this.config = config;
	}

	public void nodeEntered() throws WFException {
	}

	public void nodeExited() throws WFException {
	}

	/** A configuration parameter's value as a String. */
	protected String getStringValue(String name) throws WFException {
		Object value = config.get(name);
		if (value == null)
			throw new WFConfigException("parameter " + name + " not specified");
		return value.toString();
	}

	/** A configuration parameter's value as a long. */
	protected long getLongValue(String name) throws WFException {
		String value = getStringValue(name);
		try {
			return Long.parseLong(value.trim());
		} catch (NumberFormatException e) {
			throw new WFConfigException("parameter " + name + " is not a number: " + value);
		}
	}

	public void setReturnValue(int value) {
		returnValue = value;
	}

	/** The value the node returned, null when it set none. */
	public Integer getReturnValue() {
		return returnValue;
	}
}
