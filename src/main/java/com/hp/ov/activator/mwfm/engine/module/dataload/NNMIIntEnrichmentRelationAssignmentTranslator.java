/*
 * Configures the generic relation assignment step so that it pairs each NNMI topology type with
 * its CR counterpart: element, termination point and link. The work itself comes from the base
 * class, and this class only fixes the type parameters and the two packages.
 */
package com.hp.ov.activator.mwfm.engine.module.dataload;

import com.hp.ov.activator.mwfm.engine.module.dataload.topology.cr.CRLink;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.cr.CRNetworkElement;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.cr.CRTerminationPoint;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.cr.CRTopology;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.intermediate.IntEquivalentsRelationAssignmentTranslator;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.nnmi.NNMILink;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.nnmi.NNMINetworkElement;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.nnmi.NNMITerminationPoint;

/**
 * A part of the translation process from an intermediate to final topology's enrichment translator for NNMI.
 */
public class NNMIIntEnrichmentRelationAssignmentTranslator extends IntEquivalentsRelationAssignmentTranslator<CRTopology, CRIntEquivalentsFactory, NNMINetworkElement, CRNetworkElement, NNMITerminationPoint, CRTerminationPoint, NNMILink, CRLink>
{
	/**
	 * Constructs a new NNMI enrichment translator.
	 */
	public NNMIIntEnrichmentRelationAssignmentTranslator()
	{
		// The NNMI package is passed first and the CR package second, matching the order of the
		// source and target type parameters.
		super(NNMINetworkElement.class.getPackage(), CRNetworkElement.class.getPackage());
	}
}
