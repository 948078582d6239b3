/*
 * Contract for reporting, as a set of attribute names, how an equivalent topology object differs
 * from a colliding one.
 */
package com.hp.ov.activator.mwfm.engine.module.dataload.comparison;

import com.hp.ov.activator.mwfm.engine.module.dataload.DataloadException;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.TopologyObject;

import java.util.Set;

public interface Comparator {
	public <TO extends TopologyObject> Set<String> compare(TO equivalent, TO colliding) throws DataloadException;
}
