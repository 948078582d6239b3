package com.hp.ov.nms.sdk.filter;

/**
 * Stand-in for the filter of the network management server's SDK, which can't be had here: only
 * the members that this project calls. A filter holds at most one condition, one constraint and
 * one expression; Condition and Expression are filters of their own.
 */
public class Filter {

	private Condition condition;
	private Constraint constraint;
	private Expression expression;

	public Condition getCondition() {
		return condition;
	}

	public Constraint getConstraint() {
		return constraint;
	}

	public Expression getExpression() {
		return expression;
	}
}
