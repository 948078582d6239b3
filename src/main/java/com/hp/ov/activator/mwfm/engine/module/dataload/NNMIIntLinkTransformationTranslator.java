/*
 * Returns the given topology object as is, with no lookup and no field changed.
 */
package com.hp.ov.activator.mwfm.engine.module.dataload;

import com.hp.ov.activator.mwfm.engine.module.dataload.topology.TopologyObject;

public class NNMIIntLinkTransformationTranslator extends NNMIIntEnrichmentTransformationTranslator {
	
	@Override
	public <T extends TopologyObject> T translate(T object) throws DataloadException {
		return object;
	}
}
