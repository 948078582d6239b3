package com.hp.ov.nms.sdk.filter;

/**
 * Stand-in for the SDK's condition filter (see {@link Filter}): the named attribute of a bean
 * compared with a value by an {@link Operator}.
 */
public class Condition extends Filter {

	private String name;
	private Operator operator;
	private String value;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Operator getOperator() {
		return operator;
	}

	public void setOperator(Operator operator) {
		this.operator = operator;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
