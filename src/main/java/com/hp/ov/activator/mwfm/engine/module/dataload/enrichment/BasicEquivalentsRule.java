/*
 * Rule holding one condition and an ordered list of translators. The setters reject null, and the
 * no-argument constructor leaves both unset until the setters are called.
 */
package com.hp.ov.activator.mwfm.engine.module.dataload.enrichment;

import com.hp.ov.activator.mwfm.engine.module.dataload.enrichment.BasicEquivalentsFactory.Condition;
import com.hp.ov.activator.mwfm.engine.module.dataload.enrichment.BasicEquivalentsFactory.Rule;
import com.hp.ov.activator.mwfm.engine.module.dataload.enrichment.BasicEquivalentsFactory.Translator;

import java.util.Arrays;
import java.util.List;

public class BasicEquivalentsRule implements Rule {

	private Condition condition;
	private List<Translator> translators;

	/**
	 * If no translators are passed, the varargs array is empty and the rule gets an empty list.
	 */
	public BasicEquivalentsRule(Condition condition, Translator... translators) {
		setCondition(condition);
		setTranslators(translators);
	}

	public BasicEquivalentsRule() {
		// Configure afterwards.
	}

	public void setCondition(Condition condition) {
		if(condition == null) {
			throw new IllegalArgumentException("Rule's condition can't be null.");
		}
		this.condition = condition;
	}

	@Override
	public Condition getCondition() {
		return condition;
	}

	@Override
	public List<Translator> getTranslators() {
		return translators;
	}

	public void setTranslators(List<Translator> translators) {
		if(translators == null) {
			throw new IllegalArgumentException("Translators list can't be null.");
		}
		this.translators = translators;
	}

	public void setTranslators(Translator[] translators) {
		if(translators == null) {
			throw new IllegalArgumentException("Translators list can't be null.");
		}

		// Arrays.asList wraps the array as a fixed-size list backed by it. Later writes to the
		// array show in the rule, and adding or removing translators throws
		// UnsupportedOperationException.
		this.translators = Arrays.asList(translators);
	}

}
