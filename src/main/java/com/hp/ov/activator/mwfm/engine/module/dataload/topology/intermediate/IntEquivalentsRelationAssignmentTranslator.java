/*
 * Base for relation-assignment translators that pass through the intermediate topology. It fixes
 * the middle of the source, intermediate and final chain to IntNetworkElement, IntTerminationPoint
 * and IntLink, with Requester and IntFactory as the helpers. Subclasses choose the alternate
 * topology, factory, source and final types.
 */
package com.hp.ov.activator.mwfm.engine.module.dataload.topology.intermediate;

import com.hp.ov.activator.inventory.CRModel.CommonBean;
import com.hp.ov.activator.mwfm.engine.module.dataload.enrichment.EquivalentsFactory;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.Link;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.NetworkElement;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.TerminationPoint;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.Topology;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.stdnr.StdNREquivalentsRelationAssignmentTranslator;

public abstract class IntEquivalentsRelationAssignmentTranslator
<
TOP_ALT extends Topology,
EQF extends EquivalentsFactory,
SRC_NE extends NetworkElement,
FIN_NE extends NetworkElement,
SRC_TP extends TerminationPoint,
FIN_TP extends TerminationPoint,
SRC_LNK extends Link,
FIN_LNK extends Link> 
extends StdNREquivalentsRelationAssignmentTranslator<
CommonBean,
Requester, IntFactory,
IntTopology, TOP_ALT, EQF,
SRC_NE, IntNetworkElement, FIN_NE,
SRC_TP, IntTerminationPoint, FIN_TP,
SRC_LNK, IntLink, FIN_LNK
>{

	public IntEquivalentsRelationAssignmentTranslator(Package fin, Package src) {
		// The intermediate package given to the superclass is always this class's own package,
		// placed between the caller's final and source packages.
		super(fin, IntEquivalentsRelationAssignmentTranslator.class.getPackage(), src);
	}

}
