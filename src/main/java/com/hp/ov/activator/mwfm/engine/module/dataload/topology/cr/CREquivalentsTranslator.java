/*
 * Fixes the CR bean, requester, factory and CR element types of the standard equivalents
 * translator, and leaves the source and internal element types to subclasses.
 * CREquivalentsFactory.translate calls init on instances of this class with its requester and
 * factory before each translation.
 */
package com.hp.ov.activator.mwfm.engine.module.dataload.topology.cr;

import com.hp.ov.activator.inventory.CRModel.CommonBean;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.Link;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.NetworkElement;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.TerminationPoint;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.stdnr.StdNREquivalentsTranslator;

/**
 * Basic EquivalentsTranslator for CR Model related TopologyObjects.
 * Implementations can override its methods to customize its behaviour.
 * 
 */
public abstract class CREquivalentsTranslator<SRC_NE extends NetworkElement, INT_NE extends NetworkElement,
												SRC_TP extends TerminationPoint, INT_TP extends TerminationPoint, 
												SRC_LNK extends Link, INT_LNK extends Link>
	extends StdNREquivalentsTranslator<	CommonBean,
										Requester,
										CRFactory,	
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
	 * Passes this class's own package as the third package, so the CR package is fixed and
	 * subclasses supply only the source and internal packages.
	 */
	public CREquivalentsTranslator(Package sourcePackage, Package internalPackage)
	{
		super(sourcePackage, internalPackage, CREquivalentsTranslator.class.getPackage());
	}	

}
