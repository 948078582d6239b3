package com.hp.ov.activator.mwfm.engine.module.dataload;

import org.w3c.dom.Element;

/**
 * A part of the translation process from an intermediate to final topology's enrichment translator for NNMI.
 */
public abstract class NNMIIntEnrichmentTransformationTranslator extends NNMIIntEnrichmentTranslator implements TransformationTranslator
{
	/**
	 * No settings are read from the configuration element, so any node passed in is accepted and
	 * ignored.
	 */
	@Override
	public void init(Element configNode) 
	{
		//nothing to do 
	}
}
