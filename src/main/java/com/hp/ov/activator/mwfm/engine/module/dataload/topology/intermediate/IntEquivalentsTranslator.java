/*
 * Base for equivalents translators whose intermediate types are IntNetworkElement,
 * IntTerminationPoint and IntLink, leaving the source and final types to subclasses.
 */
package com.hp.ov.activator.mwfm.engine.module.dataload.topology.intermediate;

import com.hp.ov.activator.inventory.CRModel.CommonBean;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.Link;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.NetworkElement;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.TerminationPoint;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.stdnr.StdNREquivalentsTranslator;

public abstract class IntEquivalentsTranslator
<
SRC_NE extends NetworkElement, FIN_NE extends NetworkElement,
SRC_TP extends TerminationPoint, FIN_TP extends TerminationPoint,
SRC_LNK extends Link, FIN_LNK extends Link>
extends StdNREquivalentsTranslator<
CommonBean, Requester, IntFactory,
SRC_NE, IntNetworkElement, FIN_NE,
SRC_TP, IntTerminationPoint, FIN_TP,
SRC_LNK, IntLink, FIN_LNK>{

	public IntEquivalentsTranslator(Package fin, Package src) {
		// Same argument order as the relation-assignment variant: the caller's final package, then
		// this package as the intermediate one, then the caller's source package.
		super(fin, IntEquivalentsTranslator.class.getPackage(), src);
	}
	
}
