/*
 * Translates by writing one configured attribute value onto the equivalent topology object,
 * ignoring the origin and any additional data, and returns that same equivalent.
 */
package com.hp.ov.activator.mwfm.engine.module.dataload.topology.ib;

import com.hp.ov.activator.mwfm.engine.module.dataload.enrichment.BasicEquivalentsAssignmentTranslator;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.TopologyObject;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.stdnr.StdNREquivalentsTypedTranslator;

public class IBBasicEquivalentsAssignmentTranslator extends BasicEquivalentsAssignmentTranslator{

	
	@Override
	public <T extends TopologyObject> T translate(TopologyObject origin,
			T equivalent, Object... additionalData) throws Exception {
		// The attribute name and value come from the inherited getters.
		StdNREquivalentsTypedTranslator.assignValue(equivalent, getAttrName(), getAttrValue());
		return equivalent;
	}

}
