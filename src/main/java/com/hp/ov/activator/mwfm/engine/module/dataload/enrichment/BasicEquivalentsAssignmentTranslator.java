package com.hp.ov.activator.mwfm.engine.module.dataload.enrichment;

import com.hp.ov.activator.mwfm.engine.module.dataload.enrichment.BasicEquivalentsFactory.Translator;

/**
 * A translator that assigns a configured value to a named attribute of the equivalent.
 */
public abstract class BasicEquivalentsAssignmentTranslator implements Translator {
	/**
	 * Name and value stay null until set; the value is kept as given, with no check against the
	 * attribute.
	 */
	private String attrName;
	private Object attrValue;

	public String getAttrName() {
		return attrName;
	}

	public void setAttrName(String attrName) {
		this.attrName = attrName;
	}

	public Object getAttrValue() {
		return attrValue;
	}

	public void setAttrValue(Object attrValue) {
		this.attrValue = attrValue;
	}
}
