package com.hp.ov.activator.mwfm.engine.module.dataload;

import com.hp.ov.activator.mwfm.engine.module.dataload.enrichment.EquivalentsFactory;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.Filter;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.InvalidFilterTopologyException;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.InvalidObjectTopologyException;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.Link;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.Network;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.NetworkElement;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.TerminationPoint;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.Topology;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.TopologyException;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.cr.CRNetwork;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.cr.CRTopology;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.ib.IBFilterFindBy;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.intermediate.IntNetwork;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.intermediate.IntNetworkElement;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.intermediate.IntTopology;
import com.hp.ov.activator.mwfm.engine.module.dataload.util.LogHelper;
import com.hp.ov.activator.mwfm.engine.module.dataload.util.PostProcessorUtil;
import com.hp.ov.activator.mwfm.engine.module.dataload.util.UnexpectedException;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

import org.apache.log4j.Level;

/**
 * Derives network ownership and network attachments for NEs held in the int topology. Roles are PE
 * router, aggregation switch and access switch. Existing owner networks are never overwritten.
 * Networks found only in the final topology are re-mapped into int through the equivalents
 * factories.
 */
public class PostProcessor {
	private static final String ACC_SWITCH_ROLE = "AccessSwitch";
	private static final String AGG_SWITCH_ROLE = "AggregationSwitch";
	private static final String PE_ROUTER_ROLE = "PE";

	private CRTopology crTopology;
	private IntTopology intTopology;
	private EquivalentsFactory intCREqFactory;
	private EquivalentsFactory crIntEqFactory;
	private boolean onlyNetworkAttachments;
	private int networkCounter;

	/**
	 * The topologies are cast at once, so passing anything other than an IntTopology and a
	 * CRTopology fails here with ClassCastException. The factory handed to crIntEqFactory must be
	 * a CRIntEquivalentsFactory, or createIntNetwork fails on its cast.
	 */
	public PostProcessor(Topology intTopology, Topology crTopology, EquivalentsFactory intCREqFactory, EquivalentsFactory crIntEqFactory, boolean onlyNetworkAttachments) {
		this.intTopology = (IntTopology)intTopology;
		this.crTopology = (CRTopology)crTopology;
		this.intCREqFactory = intCREqFactory;
		this.crIntEqFactory = crIntEqFactory;
		this.onlyNetworkAttachments = onlyNetworkAttachments;
		this.networkCounter = 0;
	}

	/**
	 * Performs the topology calculation in the int part of the tables.
	 * Any exception raised during the calculation is printed and not rethrown.
	 */
	public synchronized void calculateTopology() {

		LogHelper.log(Level.INFO, "Topology Calculation started.");

		try {
			// Runs first, so rings already tied to a known network get their owner before
			// unknownNetworkClassification checks for rings that still have none.
			topologyCalculation();
			if (!onlyNetworkAttachments) {
				unknownNetworkClassification();
			}
		} catch (Exception e) {
			// Swallowed on purpose. A failure stops the rest of the calculation, but elements
			// already stored stay stored, and the end message is still logged.
			e.printStackTrace();
		}

		LogHelper.log(Level.INFO, "Topology Calculation ended.");
	}

	/**
	 * Performs the single AGG linked to PE topology calculation.
	 * @throws Exception when the topology calculation fails.
	 */
	private void topologyCalculation() throws Exception {

		LogHelper.log(Level.DEBUG, "Starting Network Topology Calculation...");

		Filter filter = new Filter.AttValueBooleanExpressionFilter("NETWORKELEMENT.ROLE", new Filter.EQ(), PE_ROUTER_ROLE);
		Iterator peRouters = this.intTopology.getNetworkElements(filter);

		while(peRouters.hasNext()) {
			peRouterTopologyCalculation((IntNetworkElement)peRouters.next());
		}

	}

	/**
	 * Creates networks for access rings without a network that hang off
	 * linked pairs of aggregation switches.
	 */
	private void unknownNetworkClassification() throws Exception {
		LogHelper.log(Level.DEBUG, "Starting Unknown Network Classification...");

		/* links whose both ends are aggregation switches */
		IBFilterFindBy oneNetWithState= new IBFilterFindBy(null,
				"exists (select 1 from dl_networkelement where dl_networkelement.nnmi_id = ne1_nnmi_id and dl_networkelement.role='AggregationSwitch') " +
						"and exists (select 1 from dl_networkelement where dl_networkelement.nnmi_id = ne2_nnmi_id and dl_networkelement.role='AggregationSwitch')",
				null,null,null,null,null);
		// The set drops duplicate couples. Two links between the same aggregation pair, in either
		// direction, yield one couple, so the pair is classified only once.
		LinkedHashSet<NECouple> aggCombinations = new LinkedHashSet<>();

		Iterator linksOfCouples=this.intTopology.getLinks(oneNetWithState);
		while(linksOfCouples.hasNext()){
			Link linkAggCouple = (Link)linksOfCouples.next();
			aggCombinations.add(new NECouple(linkAggCouple));
		}

		for (NECouple couple : aggCombinations) {
			classifyAggregationCouple(couple);
		}
	}

	/**
	 * Performs the single AGG linked to PE topology calculation for the specified
	 * PE router.
	 * @param peRouter the PE router to apply the topology calculation to.
	 * @throws Exception when the topology calculation fails.
	 */
	private void peRouterTopologyCalculation(NetworkElement peRouter) throws Exception {

		LogHelper.log(Level.DEBUG, String.format("Processing PE Router id=%s (%s)",
				peRouter.getID(), peRouter.getAttribute("NAME")));

		/* get AGG switches for topology calculation... */
		Iterator aggSwitches = PostProcessorUtil.linkedNEsByRole(peRouter, AGG_SWITCH_ROLE, null).iterator();
		while (aggSwitches.hasNext()) {
			aggSwitchTopologyCalculation((NetworkElement)aggSwitches.next(), peRouter);
		}
	}


	/**
	 * Performs the access ring linked to AGG topology calculation for the specified
	 * AGG switch.
	 * @param aggSwitch the AGG switch to apply the topology calculation to.
	 * @param peRouter the PE router associated to AGG switch.
	 * @throws Exception when the topology calculation fails.
	 */
	private void aggSwitchTopologyCalculation(NetworkElement aggSwitch, NetworkElement peRouter) throws Exception {
		List accessSwitches;
		NetworkElement otherAggSwitch;
		IntNetwork aggNetwork;

		LogHelper.log(Level.DEBUG, String.format("Processing AGG switch id=%s (%s) linked with PE Router id=%s (%s)",
				aggSwitch.getID(), aggSwitch.getAttribute("NAME"),
				peRouter.getID(), peRouter.getAttribute("NAME")));

		if (!this.onlyNetworkAttachments) {
			/* check the other AGG for the network... */
			aggNetwork = null;
			otherAggSwitch = null;
			List aggSwitches = PostProcessorUtil.linkedNEsByRole(aggSwitch,AGG_SWITCH_ROLE, null);
			// Exactly one partner aggregation switch forms a pair. None leaves the switch
			// standalone. More than one is rejected.
			if(aggSwitches.size()==1){
				otherAggSwitch = (NetworkElement)aggSwitches.get(0);
				if(otherAggSwitch.getOwnerNetwork()!=null){
					aggNetwork = (IntNetwork)otherAggSwitch.getOwnerNetwork();
				}
				else {
					/* try taking network from EQ... */
					aggNetwork = (IntNetwork)findOwnerNetworkInFinal(aggSwitch);

				}
			} else if(aggSwitches.size()>1){
				throw new UnexpectedException("An aggregation switch should not be linked to more than" +
						"one other aggregation switch.");
			}
			/* copy the other's network into this AGG, if not null */
			if(aggNetwork!=null){
				setNetwork((IntNetworkElement)aggSwitch, aggNetwork);
			}

			/* if the other AGG does not have the network but this AGG does,
			 * set the network of the other aggregation */
			if (aggSwitch.getOwnerNetwork() != null && otherAggSwitch != null && otherAggSwitch.getOwnerNetwork() == null) {
				setNetwork((IntNetworkElement)otherAggSwitch, (IntNetwork)aggSwitch.getOwnerNetwork());
			}
		}

		/* get connected ACC switches for each ring and apply network to founded rings */
		accessSwitches = PostProcessorUtil.linkedNEsByRole(aggSwitch, ACC_SWITCH_ROLE, null);
		Iterator it = accessSwitches.iterator();
		while (it.hasNext()) {
			NetworkElement ae = (NetworkElement)it.next();
			if (this.onlyNetworkAttachments) {
				/* there's only one network tied to one ACC switch */
				if (ae.getOwnerNetwork() != null) {
					insertNetworkAttachment((IntNetworkElement)aggSwitch, (IntNetwork)ae.getOwnerNetwork());
				}
			} else {
				List accessRing = PostProcessorUtil.ringMembersByRole(ae,ACC_SWITCH_ROLE);
				/* proceed to fill network... */
				accRingTopologyCalculation(accessRing, aggSwitch);
			}
		}

		/* tie PE with the network of the AGG */
		if (peRouter.getOwnerNetwork() != null && aggSwitch.getOwnerNetwork() != null) {
			insertNetworkAttachment((IntNetworkElement)peRouter, (IntNetwork)aggSwitch.getOwnerNetwork());
		}
	}

	/**
	 * Takes the first network found in ring order. Each member is checked on its own owner, then
	 * on the final equivalent. That network is given to every member that has none, and it is
	 * attached to the aggregation switch. A ring with no network is left untouched.
	 */
	private void accRingTopologyCalculation(List<NetworkElement> accessRing, NetworkElement aggSwitch) throws Exception {

		LogHelper.log(Level.DEBUG, String.format("Processing ACC ring linked with AGG switch id=%s (%s)",
				aggSwitch.getID(), aggSwitch.getAttribute("NAME")));

		/* find the network... */
		Network network = null;
		Iterator it = accessRing.iterator();
		while (network == null && it.hasNext()) {
			NetworkElement ae = (NetworkElement)it.next();
			if (ae.getOwnerNetwork() != null) {
				network = ae.getOwnerNetwork();
			} else {
				/* try taking network from EQ... */
				network = findOwnerNetworkInFinal(ae);
			}
		}

		if (network != null) {
			/* apply network to ACC nodes in ring */
			it = accessRing.iterator();
			while (it.hasNext()) {
				NetworkElement ae = (NetworkElement)it.next();
				setNetwork((IntNetworkElement)ae, (IntNetwork)network);
			}
			/* apply network to AGG node... */
			insertNetworkAttachment((IntNetworkElement)aggSwitch, (IntNetwork)network);
		}
	}

	private void classifyAggregationCouple(NECouple couple) throws Exception {

		LogHelper.log(Level.DEBUG, String.format("Processing aggregation switch couple, ids=%s,%s (%s,%s)",
				couple.ne1.getID(), couple.ne2.getID(),
				couple.ne1.getAttribute("NAME"), couple.ne2.getAttribute("NAME")));

		List accessSwitches = PostProcessorUtil.linkedNEsByRole(couple.ne1, ACC_SWITCH_ROLE, null);
		Iterator it = accessSwitches.iterator();
		while (it.hasNext()) {
			NetworkElement ae = (NetworkElement)it.next();
			List accessRing = PostProcessorUtil.ringMembersByRole(ae, ACC_SWITCH_ROLE);
			// The ring counts as unclassified when its first member has no owner. Other members
			// are not checked.
			if (!accessRing.isEmpty() && ((NetworkElement)accessRing.get(0)).getOwnerNetwork() == null) {
				/* establish network id */
				IntNetwork network = null;
				// Keeps drawing counter values until the name is free in both int and final
				// tables. For example, if "Discovered network 0 …" exists, 1 is tried next. The
				// counter lives per instance and is never reset, so names stay unique within one
				// run.
				do {
					String networkName = String.format("Discovered network %d attached to agg. switch \"%s\" and agg. switch \"%s\"", nextUnknownNetworkId(), couple.ne1.getAttribute("NAME"), couple.ne2.getAttribute("NAME"));
					if (findNetworkInInt(networkName) == null && findNetworkInFinal(networkName) == null) {
						network = createIntNetwork(networkName);
					}
				} while (network == null);
				/* apply network to ACC nodes in ring */
				Iterator it2 = accessRing.iterator();
				while (it2.hasNext()) {
					NetworkElement ae2 = (NetworkElement)it2.next();
					setNetwork((IntNetworkElement)ae2, network);
				}
				/* apply the network to the AGG nodes... */
				insertNetworkAttachment((IntNetworkElement)couple.ne1, network);
				insertNetworkAttachment((IntNetworkElement)couple.ne2, network);
			}
		}
	}

	/**
	 * Assigns the owner network only when the element has none yet. An existing, different owner
	 * is kept, because user settings win. It does nothing at all in attachments-only mode. A null
	 * network can be stored, which marks the element as UNKNOWN.
	 */
	private void setNetwork(IntNetworkElement ne, IntNetwork network) throws InvalidObjectTopologyException, TopologyException {
		if (this.onlyNetworkAttachments) {
			LogHelper.log(Level.DEBUG, "FIXME: Trying to set owner network with Network Attachments only mode enabled. Omitting.");
			return;
		}

		if (PostProcessorUtil.sameNetwork(ne.getOwnerNetwork(), network)) {
			return;
		} else if (ne.getOwnerNetwork() != null) {
			LogHelper.log(Level.DEBUG, "WARNING: Trying to set owner network on a device that has already a network defined. User setting takes precedence. Ommitting.");
			return;
		}

		if (network != null) {
			LogHelper.log(Level.DEBUG, String.format("Setting network of NE id=%s (%s) to '%s'.",
					ne.getID(), ne.getName(), network.getName()));
		} else {
			LogHelper.log(Level.DEBUG, String.format("Setting network of NE id=%s (%s) to UNKNOWN.",
					ne.getID(), ne.getName()));
		}
		ne.setOwnerNetwork(network);
		ne.store();
	}

	/**
	 * Rejects a null network, so callers must check ownership first.
	 */
	private void insertNetworkAttachment(IntNetworkElement ne, IntNetwork network) throws Exception {
		if (network == null) {
			throw new UnexpectedException("Trying to add network attachment to UNKNOWN network.");
		}

		LogHelper.log(Level.DEBUG, String.format("Inserting network attachment between NE id=%s (%s) and network '%s'.",
				ne.getID(), ne.getName(), network.getName()));
		ne.putNetworkAttachment(network);
		ne.store();
	}

	/**
	 * Reuses the final network of the same name through its int equivalent when one exists.
	 * Otherwise it stores a new network in state NEW. From classifyAggregationCouple the first
	 * branch cannot run, since the name was already checked to be absent from the final tables.
	 */
	private IntNetwork createIntNetwork(String networkName) throws Exception {
		CRIntEquivalentsFactory crEF = (CRIntEquivalentsFactory)this.crIntEqFactory;
		CRNetwork eqNetwork = findNetworkInFinal(networkName);
		IntNetwork network = null;
		if (eqNetwork != null) {
			/* re-map the EQ */
			network = (IntNetwork)crEF.<Network>produceEquivalent(eqNetwork);
		} else {
			/* new network, not found in final tables */
			network = crEF.newNetworkInstance();
			network.setState(Preloader.DataLoadState.NEW.toString());
			network.setName(networkName);
			network.store();
		}
		return network;
	}

	/**
	 * Returns the first int network with that exact name, or null.
	 */
	private IntNetwork findNetworkInInt(String networkName) throws InvalidFilterTopologyException, TopologyException {
		Filter networkFilter = new Filter.AttValueBooleanExpressionFilter("NETWORK.NAME", new Filter.EQ(), networkName);
		Iterator networks = this.intTopology.getNetworks(networkFilter);

		IntNetwork network = null;
		if (networks.hasNext()) {
			network = (IntNetwork)networks.next();
		}

		return network;
	}

	/**
	 * Returns the first final network with that exact name, or null.
	 */
	private CRNetwork findNetworkInFinal(String networkName) throws InvalidFilterTopologyException, TopologyException {
		Filter networkFilter = new Filter.AttValueBooleanExpressionFilter("NETWORK.NAME", new Filter.EQ(), networkName);
		Iterator networks = this.crTopology.getNetworks(networkFilter);

		CRNetwork network = null;
		if (networks.hasNext()) {
			network = (CRNetwork)networks.next();
		}

		return network;
	}

	/**
	 * @return the int equivalent of the owner network of the first final element
	 * colliding with the input element, if any, null otherwise.
	 */
	private Network findOwnerNetworkInFinal(NetworkElement ae) throws TopologyException, DataloadException {
		// Only the first colliding element is used. Other collisions are ignored.
		List eqElements = this.intCREqFactory.fetchColliding(ae, false);
		IntNetwork ownerNetwork = null;
		if (!eqElements.isEmpty()) {
			NetworkElement eqElement = (NetworkElement)eqElements.get(0);
			if (eqElement.getOwnerNetwork() != null) {
				ownerNetwork = (IntNetwork)this.crIntEqFactory.produceEquivalent(eqElement.getOwnerNetwork());
			}
		}
		return ownerNetwork;
	}

	private long nextUnknownNetworkId() {
		// Post-increment, so the first id handed out is 0.
		return this.networkCounter++;
	}

	/**
	 * An unordered pair of aggregation switches joined by a link, used as a set key.
	 */
	class NECouple {

		private NetworkElement ne1;
		private NetworkElement ne2;

		public NECouple(Link link) throws TopologyException {
			this.ne1 = null;
			this.ne2 = null;

			// Only the first two termination points are read. A link with fewer than two, or with
			// an endpoint that has no owner, is rejected.
			Iterator tps = link.getOwnerTerminationPoints();
			TerminationPoint tp1 = tps.hasNext()? (TerminationPoint)tps.next() : null;
			TerminationPoint tp2 = tps.hasNext()? (TerminationPoint)tps.next() : null;
			if (tp1 != null) {
				this.ne1 = tp1.getOwnerNetworkElement();
			}
			if (tp2 != null) {
				this.ne2 = tp2.getOwnerNetworkElement();
			}
			if ((this.ne1 == null) || (this.ne2 == null)) {
				throw new UnexpectedException("Trying to add a NE couple with null elements.");
			}
			/* keep a stable order so that both link directions give equal couples */
			if (this.ne1.getID().hashCode() > this.ne2.getID().hashCode()) {
				NetworkElement ne_ = this.ne1;
				this.ne1 = this.ne2;
				this.ne2 = ne_;
			}
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj) {
				return true;
			}
			if (!(obj instanceof NECouple)) {
				return false;
			}
			NECouple other = (NECouple) obj;
			// Equality is ordered per position, and relies on the swap done in the constructor.
			return (PostProcessorUtil.sameNE(this.ne1, other.ne1) && PostProcessorUtil.sameNE(this.ne2, other.ne2));
		}

		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			// Includes the enclosing PostProcessor, so couples from different instances hash
			// apart.
			result = prime * result + getOuterType().hashCode();
			result = prime * result + ((this.ne1 == null) ? 0 : this.ne1.getID().hashCode());
			result = prime * result + ((this.ne2 == null) ? 0 : this.ne2.getID().hashCode());
			return result;
		}

		private PostProcessor getOuterType() {
			return PostProcessor.this;
		}
	}
}
