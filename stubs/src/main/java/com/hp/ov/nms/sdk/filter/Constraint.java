package com.hp.ov.nms.sdk.filter;

/**
 * Stand-in for the SDK's constraint (see {@link Filter}): a named setting of a query, not a
 * selection of beans.
 */
public class Constraint {

	private String name;
	private String value;

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
