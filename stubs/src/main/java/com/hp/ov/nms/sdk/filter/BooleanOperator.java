package com.hp.ov.nms.sdk.filter;

/**
 * Stand-in for the SDK's operators that combine the sub-filters of an {@link Expression}.
 */
public enum BooleanOperator {
	AND, OR, NOT, EXISTS, NOT_EXISTS
}
