package com.hp.ov.activator.mwfm.engine.module.dataload;

import com.hp.ov.activator.mwfm.engine.module.dataload.topology.cr.CRLink;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.cr.CRNetworkElement;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.cr.CRTerminationPoint;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.intermediate.IntEquivalentsTranslator;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.nnmi.NNMILink;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.nnmi.NNMINetworkElement;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.nnmi.NNMITerminationPoint;

/**
 * A part of the translation process from an intermediate to final topology's enrichment translator for NNMI.
 */
public abstract class NNMIIntEnrichmentTranslator extends IntEquivalentsTranslator<NNMINetworkElement, CRNetworkElement, NNMITerminationPoint, CRTerminationPoint, NNMILink, CRLink>
{
	/**
	 * Constructs a new NNMI enrichment translator.
	 */
	public NNMIIntEnrichmentTranslator()
	{
		// Source and target packages come from the NNMI and CR network element classes; the other
		// NNMI and CR topology classes are expected to sit in those same packages.
		super(NNMINetworkElement.class.getPackage(), CRNetworkElement.class.getPackage());
	}
}
