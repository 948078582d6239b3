/*
 * Defines a translator, usable where the equivalents factory expects one, that is configured from
 * a DOM element and maps one topology object onto another.
 */
package com.hp.ov.activator.mwfm.engine.module.dataload;

import com.hp.ov.activator.mwfm.engine.module.dataload.enrichment.BasicEquivalentsFactory;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.TopologyObject;

import org.w3c.dom.Element;

public interface TransformationTranslator extends BasicEquivalentsFactory.Translator {

	public void init(Element elem);

	/**
	 * Returns a result typed like the target; any failure surfaces as a checked Exception.
	 */
	@Override
	public <T extends TopologyObject> T translate(TopologyObject from, T to, Object ... params) throws Exception;

}
