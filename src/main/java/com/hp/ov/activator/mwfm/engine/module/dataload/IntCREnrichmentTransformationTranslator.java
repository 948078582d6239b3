/*
 * Abstract IntCREnrichmentTranslator that also implements TransformationTranslator, with an init
 * that ignores its element.
 */
package com.hp.ov.activator.mwfm.engine.module.dataload;

import org.w3c.dom.Element;

public abstract class IntCREnrichmentTransformationTranslator extends IntCREnrichmentTranslator implements TransformationTranslator
{
    @Override
    public void init(Element element) {};
}
