package com.hp.ov.nms.sdk.filter;

/**
 * Stand-in for the SDK's operators that compare an attribute with a value in a {@link Condition}.
 */
public enum Operator {
	EQ, NE, GT, LT, GE, LE, LIKE, NOT_IN
}
