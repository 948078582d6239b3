/*
 * Abstract base that fixes the generic types of CREquivalentsTranslator to NNMI network elements,
 * termination points and links as the source side and their Int counterparts as the target side.
 * Subclasses get a no-argument constructor and supply the translation itself.
 */
package com.hp.ov.activator.mwfm.engine.module.dataload;

import com.hp.ov.activator.mwfm.engine.module.dataload.topology.cr.CREquivalentsTranslator;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.intermediate.IntLink;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.intermediate.IntNetworkElement;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.intermediate.IntTerminationPoint;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.nnmi.NNMILink;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.nnmi.NNMINetworkElement;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.nnmi.NNMITerminationPoint;

public abstract class IntCREnrichmentTranslator
    extends CREquivalentsTranslator<NNMINetworkElement, IntNetworkElement, NNMITerminationPoint, IntTerminationPoint, NNMILink, IntLink>
{

    public IntCREnrichmentTranslator()
    {
        // The packages of NNMINetworkElement and IntNetworkElement are the two package arguments
        // the superclass constructor takes.
        super(NNMINetworkElement.class.getPackage(), IntNetworkElement.class.getPackage());
    }

}
