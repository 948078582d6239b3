/*
 * Condition that holds when the origin object is an instance of a configured class, subclasses
 * included; the constructor rejects a null class.
 */
package com.hp.ov.activator.mwfm.engine.module.dataload.enrichment;

import com.hp.ov.activator.mwfm.engine.module.dataload.enrichment.BasicEquivalentsFactory.Condition;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.TopologyObject;

public class BasicEquivalentsInstanceOfCondition implements Condition {
	Class<?> instanceOfClass;
	public BasicEquivalentsInstanceOfCondition(Class<?> instanceOfClass) {
		if(instanceOfClass == null) {
			throw new IllegalArgumentException("Condition Instance Of Class can't be null.");
		}
		this.instanceOfClass = instanceOfClass;
	}

	@Override
	public boolean evaluate(TopologyObject origin, TopologyObject equivalent, Object... parameters) {
		// Only the origin's runtime class is tested, and equivalent and parameters are ignored; a
		// null origin raises NullPointerException.
		return instanceOfClass.isAssignableFrom(origin.getClass());
	}

	@Override
	public String toString() {
		return "instanceOf " + instanceOfClass.getName();
	}

}
