/*
 * Fixes the generic relation-assignment translator to the intermediate topology and the
 * IntCREquivalentsFactory. The constructor passes the packages of the NNMI classes and the
 * intermediate classes.
 */
package com.hp.ov.activator.mwfm.engine.module.dataload;

import com.hp.ov.activator.mwfm.engine.module.dataload.topology.cr.CREquivalentsRelationAssignmentTranslator;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.intermediate.IntLink;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.intermediate.IntNetworkElement;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.intermediate.IntTerminationPoint;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.intermediate.IntTopology;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.nnmi.NNMILink;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.nnmi.NNMINetworkElement;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.nnmi.NNMITerminationPoint;

/**
 * The type arguments pair each NNMI entity with its intermediate counterpart: network element,
 * termination point and link.
 */
public class IntCREnrichmentRelationAssignmentTranslator extends CREquivalentsRelationAssignmentTranslator<IntTopology, IntCREquivalentsFactory, NNMINetworkElement, IntNetworkElement, NNMITerminationPoint, IntTerminationPoint, NNMILink, IntLink>
{
    public IntCREnrichmentRelationAssignmentTranslator()
    {
        // The NNMI package is passed first and the intermediate package second.
        super(NNMINetworkElement.class.getPackage(), IntNetworkElement.class.getPackage());
    }
}
