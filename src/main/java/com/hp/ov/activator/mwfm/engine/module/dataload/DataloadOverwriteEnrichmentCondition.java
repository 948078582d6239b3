/*
 * Narrows the enrichment condition so it only judges objects of its expected type, lets every
 * other object pass, and refuses to work without a target type.
 */
package com.hp.ov.activator.mwfm.engine.module.dataload;

import com.hp.ov.activator.mwfm.engine.module.dataload.topology.TopologyObject;

public class DataloadOverwriteEnrichmentCondition
	extends DataloadEnrichmentCondition
{
	@Override
	public Class<?> getExpectedType()
		throws DataloadException
	{
		if (getTargetType() == null)
			throw new DataloadException("Overwrite Condition target type must be set.");
		
		return super.getExpectedType();
	}
	
	@Override
	public boolean	evaluate(TopologyObject topologyObject)
		throws
			DataloadException
	{
		// Objects outside the expected type return true without evaluating the condition; because
		// getExpectedType throws when no target type is set, evaluate throws in that case too.
		return getExpectedType().isInstance(topologyObject) == false || super.evaluate(topologyObject);
	}
}
