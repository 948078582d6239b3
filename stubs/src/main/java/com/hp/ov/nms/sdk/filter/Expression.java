package com.hp.ov.nms.sdk.filter;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the SDK's expression filter (see {@link Filter}): sub-filters combined by a
 * {@link BooleanOperator}. Callers add to the live list that {@link #getSubFilters()} returns.
 */
public class Expression extends Filter {

	private BooleanOperator operator;
	private final List<Filter> subFilters = new ArrayList<Filter>();

	public BooleanOperator getOperator() {
		return operator;
	}

	public void setOperator(BooleanOperator operator) {
		this.operator = operator;
	}

	public List<Filter> getSubFilters() {
		return subFilters;
	}
}
