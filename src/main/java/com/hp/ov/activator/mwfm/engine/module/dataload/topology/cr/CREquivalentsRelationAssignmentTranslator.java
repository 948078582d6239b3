/*
 * Fixes the CR-specific type arguments of the standard relation-assignment translator: CommonBean,
 * Requester, CRFactory, CRTopology and the CR network element, termination point and link classes.
 * Subclasses still choose the alternative topology, the equivalents factory, and the source and
 * internal element types. The class adds no behaviour of its own.
 */
package com.hp.ov.activator.mwfm.engine.module.dataload.topology.cr;

import com.hp.ov.activator.inventory.CRModel.CommonBean;
import com.hp.ov.activator.mwfm.engine.module.dataload.enrichment.EquivalentsFactory;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.Link;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.NetworkElement;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.TerminationPoint;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.Topology;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.stdnr.StdNREquivalentsRelationAssignmentTranslator;

/**
 * Basic relation assignment translator for CR Model related TopologyObjects.
 * Implementations can override its methods to customize its behaviour.
 * 
 */
public abstract class CREquivalentsRelationAssignmentTranslator<TOP_ALT extends Topology, EQF extends EquivalentsFactory,
																SRC_NE extends NetworkElement, 
																INT_NE extends NetworkElement,
																SRC_TP extends TerminationPoint, 
																INT_TP extends TerminationPoint, 
																SRC_LNK extends Link,
																INT_LNK extends Link>
	extends StdNREquivalentsRelationAssignmentTranslator<	
														CommonBean,
														Requester,
														CRFactory,
														CRTopology,
														TOP_ALT,
														EQF,
														SRC_NE,
														INT_NE,
														CRNetworkElement,
														SRC_TP,
														INT_TP,
														CRTerminationPoint,
														SRC_LNK,
														INT_LNK,
														CRLink>
{

	/**
	 * The third package passed up is always this class's own package, which holds the CR classes,
	 * so callers name only the source and internal packages.
	 */
	public CREquivalentsRelationAssignmentTranslator(Package sourcePackage, Package internalPackage)
	{
		super(sourcePackage, internalPackage, CREquivalentsRelationAssignmentTranslator.class.getPackage());
	}

}
