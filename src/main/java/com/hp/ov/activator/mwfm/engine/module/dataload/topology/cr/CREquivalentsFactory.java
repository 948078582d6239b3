/*
 * Binds the standard equivalents factory to the CR model. Every constructor ends in the first one,
 * which builds two separate Requester objects over the same topology data source: one goes into a
 * new CRFactory and the other goes to the superclass. DatabaseModule and DataSource arguments are
 * first wrapped in the matching IBRequester data source adapter. The short constructors supply
 * empty rule lists and a null standard-topology set. Before each translation, translate
 * initialises rules of the two recognised kinds and then delegates to the superclass.
 */
package com.hp.ov.activator.mwfm.engine.module.dataload.topology.cr;

import com.hp.ov.activator.cr.inventory.Interface;
import com.hp.ov.activator.cr.inventory.Link;
import com.hp.ov.activator.cr.inventory.Network;
import com.hp.ov.activator.cr.inventory.NetworkElement;
import com.hp.ov.activator.inventory.CRModel.CommonBean;
import com.hp.ov.activator.mwfm.engine.module.DatabaseModule;
import com.hp.ov.activator.mwfm.engine.module.dataload.enrichment.BasicEquivalentsFactory;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.TopologyObject;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.ib.IBBasicEquivalentsRuleElement;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.ib.IBRequester;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.stdnr.StdNREquivalentsFactory;

import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.sql.DataSource;

/**
 * EquivalentsFactory for custom translations
 * 
 */
public abstract class CREquivalentsFactory extends StdNREquivalentsFactory<
													CommonBean,
													Network,
													NetworkElement,
													Interface,
													Link,
													CRTopology,
													CRNetwork,
													CRNetworkElement,
													CRTerminationPoint,
													CRLink,
													Requester,
													CRFactory> {

	public CREquivalentsFactory(CRTopology alternativeTopology, List<BasicEquivalentsFactory.Rule> networkElementRules,
			List<BasicEquivalentsFactory.Rule> networkRules, Set<String> standardTopologies, IBRequester.TopologyDataSource topologyDataSource)
	{
		// The factory's Requester and the one handed to the superclass are distinct instances,
		// even though both read the same topology data source.
		super(alternativeTopology, new CRFactory(new Requester(topologyDataSource)), new Requester(topologyDataSource), networkElementRules, networkRules, standardTopologies);
	}

	
	public CREquivalentsFactory(CRTopology alternativeTopology, List<BasicEquivalentsFactory.Rule> networkElementRules,
			List<BasicEquivalentsFactory.Rule> networkRules, Set<String> standardTopologies, DatabaseModule databaseModule)
	{
		this(alternativeTopology, networkElementRules, networkRules, standardTopologies, new IBRequester.DBModuleTopologyDataSource(databaseModule));
	}

	
	public CREquivalentsFactory(CRTopology alternativeTopology, List<BasicEquivalentsFactory.Rule> networkElementRules,
			List<BasicEquivalentsFactory.Rule> networkRules, Set<String> standardTopologies, DataSource topologyDataSource)
	{
		this(alternativeTopology, networkElementRules, networkRules, standardTopologies, new IBRequester.DataSourceTopologyDataSource(topologyDataSource));
	}

	
	public CREquivalentsFactory(CRTopology alternativeTopology, DatabaseModule databaseModule)
	{
		// With these arguments the factory starts with no network element rules and no network
		// rules, and passes null for the standard-topology set.
		this(alternativeTopology, new Vector<BasicEquivalentsFactory.Rule>(), new Vector<BasicEquivalentsFactory.Rule>(), null, new IBRequester.DBModuleTopologyDataSource(databaseModule));
	}

	
	public CREquivalentsFactory(CRTopology alternativeTopology, DataSource topologyDataSource)
	{
		this(alternativeTopology, new Vector<BasicEquivalentsFactory.Rule>(), new Vector<BasicEquivalentsFactory.Rule>(), null, new IBRequester.DataSourceTopologyDataSource(topologyDataSource));
	}
	
	
	@Override
	@SuppressWarnings("unchecked")
	protected <T extends TopologyObject> T translate(BasicEquivalentsFactory.Translator elementRule, T source, T alternativeSource,
			Object... parameters) throws Exception
	{
		
		// The CREquivalentsTranslator check comes first, so a rule of both kinds gets only the
		// requester-and-factory init. IBBasicEquivalentsRuleElement rules receive just the
		// requester's data source, and any other rule reaches the superclass untouched. init runs
		// on every call, before the superclass uses the rule.
		if (elementRule instanceof CREquivalentsTranslator)
			((CREquivalentsTranslator) elementRule).init(getRequester(), getFactory());
			
		else if (elementRule instanceof IBBasicEquivalentsRuleElement)
			((IBBasicEquivalentsRuleElement) elementRule).init(getRequester().getDataSource());
		
		return super.translate(elementRule, source, alternativeSource, parameters);
		
	}
	
	
}
