/*
 * Specializes the standard equivalents factory for the intermediate topology model. It binds its
 * generic parameters to the DL_* inventory beans and to the Int* topology classes. Every
 * constructor leads into the one taking an IBRequester.TopologyDataSource, which builds a
 * Requester and an IntFactory around that source before calling the superclass. Before delegating
 * each translation, translate initializes the translator, either with this factory's requester and
 * factory or with the requester's data source, depending on the translator's type.
 */
package com.hp.ov.activator.mwfm.engine.module.dataload.topology.intermediate;

import com.hp.ov.activator.inventory.CRModel.CommonBean;
import com.hp.ov.activator.mwfm.engine.module.DatabaseModule;
import com.hp.ov.activator.mwfm.engine.module.dataload.enrichment.BasicEquivalentsFactory;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.TopologyObject;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.ib.IBBasicEquivalentsRuleElement;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.ib.IBRequester;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.stdnr.StdNREquivalentsFactory;
import com.hp.ov.activator.nnmi.dl.inventory.DL_Interface;
import com.hp.ov.activator.nnmi.dl.inventory.DL_Link;
import com.hp.ov.activator.nnmi.dl.inventory.DL_Network;
import com.hp.ov.activator.nnmi.dl.inventory.DL_NetworkElement;

import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.sql.DataSource;

public abstract class IntEquivalentsFactory
extends StdNREquivalentsFactory<
CommonBean, DL_Network, DL_NetworkElement, DL_Interface, DL_Link,
IntTopology, IntNetwork, IntNetworkElement, IntTerminationPoint, IntLink,
Requester, IntFactory
>{

	public IntEquivalentsFactory(
			IntTopology targetTopology,
			List<BasicEquivalentsFactory.Rule> translationRules,
			List<BasicEquivalentsFactory.Rule> topologyObjectRelationRule,
			Set<String> withObjectAttributeBeanFild,
			IBRequester.TopologyDataSource topologyDataSource) {
		// Two separate Requester objects are built over the same data source: one is held by the
		// IntFactory, and the other is passed to the superclass as this factory's requester.
		super(
				targetTopology,
				new IntFactory(new Requester(topologyDataSource)),
				new Requester(topologyDataSource),
				translationRules,
				topologyObjectRelationRule,
				withObjectAttributeBeanFild
				);
	}
	
	/**
	 * Wraps the DatabaseModule in a DBModuleTopologyDataSource so it can reach the main
	 * constructor. The DataSource overload below does the same with a
	 * DataSourceTopologyDataSource.
	 */
	public IntEquivalentsFactory(
			IntTopology targetTopology,
			List<BasicEquivalentsFactory.Rule> translationRules,
			List<BasicEquivalentsFactory.Rule> topologyObjectRelationRule,
			Set<String> withObjectAttributeBeanFild,			
			DatabaseModule databaseModule) {
		this(
				targetTopology,
				translationRules,
				topologyObjectRelationRule,
				withObjectAttributeBeanFild,
				new IBRequester.DBModuleTopologyDataSource(databaseModule));
	}

	public IntEquivalentsFactory(
			IntTopology targetTopology,
			List<BasicEquivalentsFactory.Rule> translationRules,
			List<BasicEquivalentsFactory.Rule> topologyObjectRelationRule,
			Set<String> withObjectAttributeBeanFild,			
			DataSource dataSource) {
		this(
				targetTopology,
				translationRules,
				topologyObjectRelationRule,
				withObjectAttributeBeanFild,
				new IBRequester.DataSourceTopologyDataSource(dataSource));
	}

	/**
	 * Convenience form with no rules: both rule lists start as empty Vectors, and the
	 * attribute-field set is passed as null.
	 */
	public IntEquivalentsFactory(
			IntTopology targetTopology,
			DatabaseModule databaseModule) {
		this(
				targetTopology,
				new Vector<BasicEquivalentsFactory.Rule>(),
				new Vector<BasicEquivalentsFactory.Rule>(),
				null,
				new IBRequester.DBModuleTopologyDataSource(databaseModule));
	}

	public IntEquivalentsFactory(
			IntTopology targetTopology,
			DataSource dataSource) {
		this(
				targetTopology,
				new Vector<BasicEquivalentsFactory.Rule>(),
				new Vector<BasicEquivalentsFactory.Rule>(),
				null,
				new IBRequester.DataSourceTopologyDataSource(dataSource));
	}
	
	@Override
	protected <T extends TopologyObject> T translate(BasicEquivalentsFactory.Translator translator, T foundEquivalent, T sourceObject, Object ... source) throws Exception {
		// The first matching type wins. An IntEquivalentsTranslator gets the requester and the
		// factory, an IBBasicEquivalentsRuleElement gets only the requester's data source, and any
		// other translator reaches super.translate with no init. The init runs on every call, not
		// once per translator.
		if(translator instanceof IntEquivalentsTranslator){
			((IntEquivalentsTranslator<?, ?, ?, ?, ?, ?>)translator).init(
					this.getRequester(),
					this.getFactory());
		}else if(translator instanceof IBBasicEquivalentsRuleElement){
			((IBBasicEquivalentsRuleElement)translator).init(getRequester().getDataSource());
		}
		return super.translate(translator, foundEquivalent, sourceObject, source);
	}

}
