package com.hp.ov.activator.mwfm.engine.module.dataload;

import com.hp.ov.activator.mwfm.engine.module.DatabaseModule;
import com.hp.ov.activator.mwfm.engine.module.dataload.enrichment.BasicEquivalentsFactory;
import com.hp.ov.activator.mwfm.engine.module.dataload.enrichment.BasicEquivalentsInstanceOfCondition;
import com.hp.ov.activator.mwfm.engine.module.dataload.enrichment.BasicEquivalentsRule;
import com.hp.ov.activator.mwfm.engine.module.dataload.enrichment.EquivalentsFactory;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.Filter;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.InvalidObjectTopologyException;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.Link;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.Network;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.NetworkElement;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.TerminationPoint;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.TopologyException;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.TopologyObject;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.cr.CRLink;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.cr.CRNetworkElement;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.cr.CRTerminationPoint;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.intermediate.IntEquivalentsFactory;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.intermediate.IntLink;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.intermediate.IntNetwork;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.intermediate.IntNetworkElement;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.intermediate.IntTerminationPoint;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.intermediate.IntTopology;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.nnmi.NNMILink;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.nnmi.NNMINetwork;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.nnmi.NNMINetworkElement;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.nnmi.NNMITerminationPoint;
import com.hp.ov.activator.mwfm.engine.module.dataload.util.InvalidAttributeValueException;
import com.hp.ov.activator.mwfm.engine.module.dataload.util.Patterns;
import com.hp.ov.activator.mwfm.engine.module.dataload.util.Strings;
import com.hp.ov.activator.util.EncryptDecryptCore;
import com.hp.ov.activator.util.EncryptDecryptException;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

/**
 * This class provides intermediate model equivalents for NNMi topology objects.
 * @see IntTopology
 *
 */
public class NNMIIntEquivalentsFactory extends IntEquivalentsFactory {

	/**
	 * It is assumed that no initial values are set to intermediate network.
	 */
	private static class NNMIIntInitialNetworkTranslator implements BasicEquivalentsFactory.Translator {
		
		/**
		 * Returns the target unchanged, so a new intermediate Network starts with whatever the
		 * base factory set and nothing from the NNMi source.
		 */
		public <T extends TopologyObject> T translate(TopologyObject source,
				T target, Object... additionalData) throws Exception {
			return target;
		}
	}
	
	/**
	 * If state of the network wasn't explicitly set,
	 * it is set to {@link Preloader.DataLoadState#NEW}.  
	 */
	private static class NNMIIntFinalNetworkTranslator implements BasicEquivalentsFactory.Translator {
		
		/**
		 * Runs after the rule copy, so a state set by a Rule is kept and only an empty or blank
		 * state becomes NEW.
		 */
		public <T extends TopologyObject> T translate(TopologyObject source,
				T target, Object... additionalData) throws Exception {
			IntNetwork intNetwork = (IntNetwork) target;
			if(Strings.isEmptyTrimmed(intNetwork.getState())) {
				intNetwork.setState(Preloader.DataLoadState.NEW.toString());
			}
			return target;
		}
	}
	
	/**
	 * It is assumed that Network Elements do not have any initial values set, 
	 * except {@link IntNetworkElement#setNnmi_id(String) 'nnmi_id'},
	 * {@link IntNetworkElement#setNnmi_uuid(String) 'nnmi_uuid'} and
	 * network attachments that are copied from CR model only.
	 * The data from CR model copied only if there is a Network Element satisfying CR Equivalence Rules,
	 * otherwise all fields but NNMi-based fields have null value.
	 * If there is a matching element in CR, the following case takes place for intermediate Network Element fields:
	 * <ul>
	 * <li>'owner_network' is copied from CR model only if it wasn't explicitly set.
	 * <li>'role' copied from CR only if it wasn't explicitly set.
	 * </ul>
	 * 
	 * The following additional processing is performed for any Network Element (regardless to the existence of Equivalent CR Element):
	 * <ul>
	 * <li>'name' set to 'UNKNOWN' if it wasn't explicitly set.
	 * <li>'vendor' set to 'UNKNOWN' if it wasn't explicitly set.
	 * <li>'location' set to 'UNKNOWN' if it wasn't explicitly set.
	 * <li>'osversion' set to vendor + '-UNKNOWN' if it wasn't explicitly set.
	 * <li>'osversiongroup' set to vendor + '-' + major version taken from 'osversion' or 'UNKNOWN' if same does not contain a numbers sequence
	 * if it wasn't explicitly set.
	 * <li>'elementtype', 'elementtypegroup' set to 'UNKNOWN' if it wasn't explicitly set.
	 * <li>'managementinterface' set to 'telnet', 'adminstate' to 'Unknown' and 'lifecyclestate' to 'Accessible'
	 * if it wasn't explicitly set.
	 * <li>'role' set to 'PE' if it wasn't explicitly set.
	 * <li>'password' and 'enablepassword' set to the encryption of empty string 
	 * ({@link EncryptDecryptCore#encrypt(String) encrypt}(""))
	 * if they not set explicitly.
	 * <li>'serialnumber' set to null if it not set explicitly
	 * <li>'rocommunity' and 'rwcommunity' set to null value if it not set explicitly.
	 * </ul>
	 */
	private class NNMIIntInitialNetworkElementTranslator implements BasicEquivalentsFactory.Translator {
	
		/**
		 * The first element of additionalData must be the list of CR equivalents; only its first
		 * entry is used, and an empty list means no CR match.
		 */
		public <T extends TopologyObject> T translate(
				TopologyObject source, T target, Object... additionalData)
		throws Exception {
			IntNetworkElement intNetworkElement = (IntNetworkElement) target;
			NNMINetworkElement nnmiNetworkElement = (NNMINetworkElement) source;
			if(additionalData.length <= 0) {
				throw new IllegalArgumentException("The final topology equivalents list was expected as additional data.");
			}
			List<CRNetworkElement> equivalentElements = ((List<CRNetworkElement>)additionalData[0]);
			CRNetworkElement crNetworkElement = equivalentElements.isEmpty() ? null : equivalentElements.get(0);
			// The NNMi id and uuid are always set from the source, whether or not a CR element
			// matches.
			intNetworkElement.setNnmi_id(intNetworkElement.toString(nnmiNetworkElement.getId()));
			intNetworkElement.setNnmi_uuid(intNetworkElement.toString(nnmiNetworkElement.getUuid()));
			if(crNetworkElement != null) {
				// copyExistingAttributes may return a different object, so the local cast is
				// refreshed from the returned target.
				target = copyExistingAttributes(getExistingAttributesNotToCopy(), null, crNetworkElement, target, additionalData);
				intNetworkElement = (IntNetworkElement) target;
				// Each CR network attachment is mapped through the CR factory so the intermediate
				// element points at intermediate Networks, not CR ones.
				Iterator<Network> crNwsIter = crNetworkElement.getNetworkAttachments().iterator();
				while(crNwsIter.hasNext()) {
					intNetworkElement.putNetworkAttachment((Network)crIntEquivalentsFactory.produceEquivalent(crNwsIter.next()));
				}
			}
			return target;
		}
	}
	
	private class NNMIIntFinalNetworkElementTranslator implements BasicEquivalentsFactory.Translator {
	
		/**
		 * Fills defaults only for fields still empty or blank after the copy; CR values are
		 * applied first so they take precedence over the generic defaults.
		 */
		public <T extends TopologyObject> T translate(
				TopologyObject source, T target, Object... additionalData)
					throws InvalidObjectTopologyException,
							InvalidAttributeValueException, 
							EncryptDecryptException, TopologyException,
							DataloadException {
			IntNetworkElement intNetworkElement = (IntNetworkElement) target;
			if(additionalData.length <= 0) {
				throw new IllegalArgumentException("The final topology equivalents list was expected as additional data.");
			}
			List<CRNetworkElement> equivalentElements = (List<CRNetworkElement>)additionalData[0];
			CRNetworkElement crNetworkElement = equivalentElements.isEmpty() ? null : equivalentElements.get(0);
			if(crNetworkElement != null) {
				// Role is taken from CR before the later 'PE' default, so swapping these two steps
				// would make every element 'PE'.
				if(Strings.isEmptyTrimmed(intNetworkElement.getRole())) {
					intNetworkElement.setRole(crNetworkElement.getRole());
				}
				if(intNetworkElement.getOwnerNetwork() == null) {
					intNetworkElement.setOwnerNetwork(crIntEquivalentsFactory.produceEquivalent(crNetworkElement.getOwnerNetwork()));
				}
			}
			if(Strings.isEmptyTrimmed(intNetworkElement.getName())) {
				intNetworkElement.setName("UNKNOWN");
			}
			if(Strings.isEmptyTrimmed(intNetworkElement.getVendor())) {
				intNetworkElement.setVendor("UNKNOWN");
			}
			if(Strings.isEmptyTrimmed(intNetworkElement.getLocation())) {
				intNetworkElement.setLocation("UNKNOWN");
			}
			// Vendor has already been defaulted above, so the result is never "null-UNKNOWN"; for
			// example an empty vendor gives "UNKNOWN-UNKNOWN".
			if(Strings.isEmptyTrimmed(intNetworkElement.getOsversion())) {
				intNetworkElement.setOsversion(intNetworkElement.getVendor() + "-" + "UNKNOWN");
			}
			// Must follow the osversion default. For example osversion "IOS-12.4(3)" gives group
			// "<vendor>-12.4", while "UNKNOWN-UNKNOWN" has no digits and gives "<vendor>-UNKNOWN".
			if(Strings.isEmptyTrimmed(intNetworkElement.getOsversiongroup())) {
				String majorVersion = Patterns.extractFirstPattern(intNetworkElement.getOsversion(), MAJOR_VERSION_FROM_VERSIONKEY_EXTRACTION_REGEX);
				intNetworkElement.setOsversiongroup(intNetworkElement.getVendor() + "-" + (majorVersion == null ? "UNKNOWN" : majorVersion));
			}
			if(Strings.isEmptyTrimmed(intNetworkElement.getElementtype())) {
				intNetworkElement.setElementtype("UNKNOWN");
			}
			if(Strings.isEmptyTrimmed(intNetworkElement.getElementtypegroup())) {
				intNetworkElement.setElementtypegroup("UNKNOWN");
			}
			if(Strings.isEmptyTrimmed(intNetworkElement.getRole())) {
				intNetworkElement.setRole("PE");
			}
			if(Strings.isEmptyTrimmed(intNetworkElement.getManagementinterface())) {
				intNetworkElement.setManagementinterface("telnet");
			}
			if(Strings.isEmptyTrimmed(intNetworkElement.getPassword())) {
				intNetworkElement.setPassword(EncryptDecryptCore.encrypt(""));
			}
			if(Strings.isEmptyTrimmed(intNetworkElement.getEnablepassword())) {
				intNetworkElement.setEnablepassword(EncryptDecryptCore.encrypt(""));
			}
			// A blank serial number, such as "  ", is normalised to null so that empty and
			// whitespace values are stored the same way.
			if(Strings.isEmptyTrimmed(intNetworkElement.getSerialnumber())) {
				intNetworkElement.setSerialnumber(null);
			}
			if(Strings.isEmptyTrimmed(intNetworkElement.getAdminstate())) {
				intNetworkElement.setAdminstate("Unknown");
			}
			if(Strings.isEmptyTrimmed(intNetworkElement.getLifecyclestate())) {
				intNetworkElement.setLifecyclestate("Accessible");
			}
			if(Strings.isEmptyTrimmed(intNetworkElement.getRocommunity())) {
				intNetworkElement.setRocommunity(null);
			}
			if(Strings.isEmptyTrimmed(intNetworkElement.getRwcommunity())) {
				intNetworkElement.setRwcommunity(null);
			}
			return target;
		}
	}
	
	/**
	 * Captures the first dash followed by digits and dot-separated digits; the greedy leading .*
	 * means the last such dash in the string wins.
	 */
	private static String MAJOR_VERSION_FROM_VERSIONKEY_EXTRACTION_REGEX = ".*-(\\d+(?:\\.\\d+)*).*";
	
	/**
	 * It is assumed that Termination Points do not have any initial values set, 
	 * except {@link IntTerminationPoint#setNnmi_id(String) 'nnmi_id'},
	 * {@link IntTerminationPoint#setNe_nnmi_id(String) 'ne_nnmi_id'} and
	 * {@link IntTerminationPoint#setNnmi_uuid(String) 'nnmi_uuid'} fields.
	 * If there is a matching Termination Point in CR, 
	 * remaining field values are copied to intermediate Termination Point
	 * and the parent interface is set to the NNMi id of the CR parent Termination Point.
	 * Otherwise slot and port names are derived from the NNMi interface name.
	 */
	private class NNMIIntInitialTerminationPointTranslator implements BasicEquivalentsFactory.Translator {
	
		/**
		 * Sets the NNMi keys, then either copies from the matching CR point or, when there is no
		 * CR match, derives the slot and port from a name containing "/".
		 */
		public <T extends TopologyObject> T translate(
				TopologyObject source, T target, Object... additionalData)
		throws Exception {
			IntTerminationPoint intTerminationPoint = (IntTerminationPoint) target;
			NNMITerminationPoint nnmiTerminationPoint = (NNMITerminationPoint) source;
			if(additionalData.length <= 0) {
				throw new IllegalArgumentException("The final topology equivalents list was expected as additional data.");
			}
			List<CRTerminationPoint> equivalentCRTPs = (List<CRTerminationPoint>)additionalData[0];
			CRTerminationPoint crTerminationPoint = (equivalentCRTPs.isEmpty() ? null : equivalentCRTPs.get(0));
			intTerminationPoint.setNnmi_id(intTerminationPoint.toString(nnmiTerminationPoint.getId()));
			intTerminationPoint.setNe_nnmi_id(intTerminationPoint.toString(nnmiTerminationPoint.getNe_Id()));
			intTerminationPoint.setNnmi_uuid(intTerminationPoint.toString(nnmiTerminationPoint.getUuid()));
			if(crTerminationPoint != null) {
				target = copyExistingAttributes(getExistingAttributesNotToCopy(), null, crTerminationPoint, target, additionalData);
				intTerminationPoint = (IntTerminationPoint) target;
				// The parent interface is stored as the NNMi id of the CR parent, so the parent
				// must be a CRTerminationPoint or the cast fails.
				TerminationPoint crParentTP = crTerminationPoint.getOwnerTerminationPoint();
				if(crParentTP != null) {
					intTerminationPoint.setParentif(((CRTerminationPoint)crParentTP).getNnmi_id());
				}
			}
			//if slot_name/ port_name is available, then get from name and extract slot_name/port_name.
			else if(!Strings.isEmptyTrimmed(nnmiTerminationPoint.getName()) && nnmiTerminationPoint.getName().contains("/")) {
				if(Strings.isEmptyTrimmed(intTerminationPoint.getSlotName())) {
					// Strips the last "/segment", so for example "Gi0/1/2.100" gives slot "Gi0/1".
					intTerminationPoint.setSlotName(nnmiTerminationPoint.getName().replaceAll(NON_SLOT_FRAGMENT_FROM_IF_NAME_REGEX, ""));
				}
				if(Strings.isEmptyTrimmed(intTerminationPoint.getPortName())) {
					// Strips everything from the first dot on, so for example "Gi0/1/2.100" gives
					// port "Gi0/1/2".
					intTerminationPoint.setPortName(nnmiTerminationPoint.getName().replaceAll(NON_PORT_FRAGMENT_FROM_IF_NAME_REGEX, ""));
				}
			}
			return target;
		}
	}
	
	private static class NNMIIntFinalTerminationPointTranslator implements BasicEquivalentsFactory.Translator {
	
		public <T extends TopologyObject> T translate(TopologyObject source,
				T target, Object... additionalData) throws Exception {
			IntTerminationPoint intTerminationPoint = (IntTerminationPoint) target;
			NNMITerminationPoint nnmiTerminationPoint = (NNMITerminationPoint) source;
			if(additionalData.length <= 0) {
				throw new IllegalArgumentException("The final topology equivalents list was expected as additional data.");
			}
			List<CRTerminationPoint> equivalentCRTPs = (List<CRTerminationPoint>)additionalData[0];
			CRTerminationPoint crTerminationPoint = equivalentCRTPs.isEmpty() ? null : equivalentCRTPs.get(0);
			if(crTerminationPoint != null) {
				//nothing
			}
			// Name is defaulted first, so "UNKNOWN" has no "/" and skips the slot and port block
			// below.
			if(Strings.isEmptyTrimmed(intTerminationPoint.getName())) {
				intTerminationPoint.setName("UNKNOWN");
			}
			if(Strings.isEmptyTrimmed(intTerminationPoint.getType())) {
				intTerminationPoint.setType("UNKNOWN");
			}
			if(Strings.isEmptyTrimmed(intTerminationPoint.getComponentState())) {
				intTerminationPoint.setComponentState("Unknown");
			}
			if(Strings.isEmptyTrimmed(intTerminationPoint.getActivationstate())) {
				intTerminationPoint.setActivationstate("Ready");
			}
			if(Strings.isEmptyTrimmed(intTerminationPoint.getUsagestate())) {
				intTerminationPoint.setUsagestate("Available");
			}
			// Slot and port attributes are filled only for names containing "/", matching the
			// names from which the initial translator derives them.
			if(!Strings.isEmpty(intTerminationPoint.getName()) && intTerminationPoint.getName().contains("/")) { //slot/port name is available
				if(Strings.isEmptyTrimmed(intTerminationPoint.getSlotEctype())) {
					intTerminationPoint.setSlotEctype("Slot");
				}
				if(Strings.isEmptyTrimmed(intTerminationPoint.getSlotState())) {
					intTerminationPoint.setSlotState("Added");
				}
				if(Strings.isEmptyTrimmed(intTerminationPoint.getSlotType())) {
					intTerminationPoint.setSlotType(intTerminationPoint.toString("UNKNOWN"));
				}
				if(Strings.isEmptyTrimmed(intTerminationPoint.getSlotStatename())) {
					intTerminationPoint.setSlotStatename(Preloader.DataLoadState.CHILDREN_MODIFIED.toString());
				}
				if(Strings.isEmptyTrimmed(intTerminationPoint.getPortNnmi_id())) {
					// When unset, the port takes the interface's own NNMi id and uuid.
					intTerminationPoint.setPortNnmi_id(intTerminationPoint.toString(nnmiTerminationPoint.getId()));
				}
				if(Strings.isEmptyTrimmed(intTerminationPoint.getPortNnmi_uuid())) {
					intTerminationPoint.setPortNnmi_uuid(intTerminationPoint.toString(nnmiTerminationPoint.getUuid()));
				}
				if(Strings.isEmptyTrimmed(intTerminationPoint.getPortEctype())) {
					intTerminationPoint.setPortEctype("Port");
				}
				if(Strings.isEmptyTrimmed(intTerminationPoint.getPortState())) {
					intTerminationPoint.setPortState("Added");
				}
				if(Strings.isEmptyTrimmed(intTerminationPoint.getPortStatename())) {
					intTerminationPoint.setPortStatename(Preloader.DataLoadState.CHILDREN_MODIFIED.toString());
				}
			}
			return target;
		}
	}
	
	/**
	 * Anchored at the end of the input with \z, so only the final "/" segment is removed.
	 */
	private static String NON_SLOT_FRAGMENT_FROM_IF_NAME_REGEX = "/[^/]+\\z";
	/**
	 * Removes from the first dot to the end, including any later dots.
	 */
	private static String NON_PORT_FRAGMENT_FROM_IF_NAME_REGEX = "\\..+\\z";
	
	/**
	 * It is assumed that Links do not have any initial values set, 
	 * except {@link IntLink#setNnmi_id(String) 'nnmi_id'},
	 * {@link IntLink#setNnmi_uuid(String) 'nnmi_uuid'} fields.
	 * If there is a matching Link in CR, then all remaining
	 * values are copied from corresponding CR Link.
	 * The NNMi ids of the first two owner Termination Points and their Network Elements are set as well.
	 */
	private class NNMIIntInitialLinkTranslator implements BasicEquivalentsFactory.Translator {
	
		/**
		 * The NNMi ids of the link ends come from the first two owner points in iterator order;
		 * any further points are ignored, and with fewer than two the missing ends stay unset.
		 */
		public <T extends TopologyObject> T translate(
				TopologyObject source, T target, Object... additionalData)
		throws Exception {
			IntLink intLink = (IntLink) target;
			NNMILink nnmiLink = (NNMILink) source;
			if(additionalData.length <= 0) {
				throw new IllegalArgumentException("The final topology equivalents list was expected as additional data.");
			}
			List<CRLink> equivalentCRLinks = (List<CRLink>)additionalData[0];
			CRLink crLink = equivalentCRLinks.isEmpty() ? null : equivalentCRLinks.get(0);
			intLink.setNnmi_id(intLink.toString(nnmiLink.getId()));
			intLink.setNnmi_uuid(intLink.toString(nnmiLink.getUuid()));
			if(crLink != null) {
				target = copyExistingAttributes(getExistingAttributesNotToCopy(), null, crLink, target, additionalData);
				intLink = (IntLink) target;
			}
			Iterator<TerminationPoint> iter = nnmiLink.getOwnerTerminationPoints();
			if(iter.hasNext()) {
				// The owner points must be NNMITerminationPoints, or this cast fails.
				NNMITerminationPoint tp1 = (NNMITerminationPoint) iter.next();
				intLink.setTp1_nnmi_id(intLink.toString(tp1.getId()));
				intLink.setNe1_nnmi_id(intLink.toString(tp1.getNe_Id()));
			}
			if(iter.hasNext()) {
				NNMITerminationPoint tp2 = (NNMITerminationPoint) iter.next();
				intLink.setTp2_nnmi_id(intLink.toString(tp2.getId()));
				intLink.setNe2_nnmi_id(intLink.toString(tp2.getNe_Id()));
			}
			return target;
		}
	}
	
	private static class NNMIIntFinalLinkTranslator implements BasicEquivalentsFactory.Translator {
	
		public <T extends TopologyObject> T translate(TopologyObject source,
				T target, Object... additionalData) throws Exception {
			if(additionalData.length <= 0) {
				throw new IllegalArgumentException("The final topology equivalents list was expected as additional data.");
			}
			List<CRLink> equivalentCRLinks = (List<CRLink>)additionalData[0];
			CRLink crLink = equivalentCRLinks.isEmpty() ? null : equivalentCRLinks.get(0);
			if(crLink != null) {
				//nothing
			}
			return target;
		}
	}
	
	/**
	 * A Factory which can be used to get intermediate equivalent objects for NNMi Topology.
	 * Default Equivalence Rules and Translators are added, which can be changed by modifying the returned object.
	 * 
	 * @param container Container of an object to create equivalent for.
	 * @param module
	 */
	public NNMIIntEquivalentsFactory(IntTopology container, DatabaseModule module) {
		// Starts with an empty rule list and a null exclusion set, which the other constructor
		// turns into an empty set.
		this(container, new Vector<BasicEquivalentsFactory.Rule>(), null, module);
	}
	
	/**
	 * A Factory which can be used for creation of equivalents for intermediate topology. To be 
	 * instantiated, one must to specify a list of Equivalence Rules (sorted).
	 * Default pre-copy and post-copy Translators for Networks, Network Elements, Termination Points and Links are added.
	 * @param container Container of an object to create equivalent for.
	 * @param rules Equivalence Rules.
	 * @param existingAttributesNotToCopy Names of attributes which must not be copied when performing transformation by a Rule.
	 */
	public NNMIIntEquivalentsFactory(IntTopology container, List<BasicEquivalentsFactory.Rule> rules, Set<String> existingAttributesNotToCopy, DatabaseModule module) {
		// The pre-copy translators run before the rule copy and the post-copy translators run
		// after it, so the order below decides what the defaults can override.
		super(container, new Vector<BasicEquivalentsFactory.Rule>(), rules,
				(existingAttributesNotToCopy == null ? new HashSet<String>() : existingAttributesNotToCopy),
				module);
		// Used by the translators to map CR owner networks and attachments into intermediate
		// objects.
		this.crIntEquivalentsFactory = new CRIntEquivalentsFactory(container, module);

        //Defaults
		getPreCopyRules().add(new BasicEquivalentsRule(
				new BasicEquivalentsInstanceOfCondition(Network.class),
				new NNMIIntInitialNetworkTranslator()
				));
		getPreCopyRules().add(new BasicEquivalentsRule(
				new BasicEquivalentsInstanceOfCondition(NetworkElement.class),
				new NNMIIntInitialNetworkElementTranslator()
				));
		getPreCopyRules().add(new BasicEquivalentsRule(
				new BasicEquivalentsInstanceOfCondition(TerminationPoint.class),
				new NNMIIntInitialTerminationPointTranslator()
				));
		getPreCopyRules().add(new BasicEquivalentsRule(
				new BasicEquivalentsInstanceOfCondition(Link.class),
				new NNMIIntInitialLinkTranslator()
				));
		
		getPostCopyRules().add(new BasicEquivalentsRule(
				new BasicEquivalentsInstanceOfCondition(Network.class),
				new NNMIIntFinalNetworkTranslator()
				));
		getPostCopyRules().add(new BasicEquivalentsRule(
				new BasicEquivalentsInstanceOfCondition(NetworkElement.class),
				new NNMIIntFinalNetworkElementTranslator()
				));
		getPostCopyRules().add(new BasicEquivalentsRule(
				new BasicEquivalentsInstanceOfCondition(TerminationPoint.class),
				new NNMIIntFinalTerminationPointTranslator()
				));
		getPostCopyRules().add(new BasicEquivalentsRule(
				new BasicEquivalentsInstanceOfCondition(Link.class),
				new NNMIIntFinalLinkTranslator()
				));
	}
	
	/**
	 * Returns a filter to be used for search of object equivalent to specified NNMi Network 
	 * representation according to Uniqueness Criteria. Key field ({@link NNMINetwork#getName() 'name'}) is
	 * used.
	 */
	@Override
	protected List<Filter> getEquivalentFilter(Network network, Object... additionalData) throws Exception {
		List<Filter> result = new Vector<Filter>();
		NNMINetwork nnmiNetwork = (NNMINetwork) network;
		result.add(new Filter.InstanceKeyFilter("NETWORK.NAME", nnmiNetwork.getName()));
		return result;
	}

	/**
	 * Returns a filter to be used for search of object equivalent to specified NNMi Network Element 
	 * representation according to Uniqueness Criteria. Key field ({@link NNMINetworkElement#getId() 'nnmi_id'}) is
	 * used.
	 */
	@Override
	protected List<Filter> getEquivalentFilter(NetworkElement networkElement,
			Object... additionalData) throws Exception {
		List<Filter> result = new Vector<Filter>();
		NNMINetworkElement nnmiNetworkElement = (NNMINetworkElement) networkElement;
		result.add(new Filter.InstanceKeyFilter("NETWORKELEMENT.NNMI_ID", nnmiNetworkElement.getId()));
		return result;
	}

	/**
	 * Returns a filter to be used for search of object equivalent to specified NNMi Termination Point 
	 * representation according to Uniqueness Criteria. Key fields (Network Element 'nnmi_id' and
	 * {@link NNMITerminationPoint#getId() 'nnmi_id'}) are used.
	 */
	@Override
	protected List<Filter> getEquivalentFilter(TerminationPoint terminationPoint,
			Object... additionalData) throws Exception {
		List<Filter> result = new Vector<Filter>();
		NNMITerminationPoint nnmiTerminationPoint = (NNMITerminationPoint) terminationPoint;
		// A Termination Point is unique only per Network Element, so both the element's NNMi id
		// and the interface id form the key.
		result.add(new Filter.InstanceKeyFilter(
				new String[] { "INTERFACE.NE_NNMI_ID", "INTERFACE.NNMIID" },
				new Object[] { nnmiTerminationPoint.getNe_Id(), nnmiTerminationPoint.getId() }
				));
		return result;
	}

	/**
	 * Returns a filter to be used for search of object equivalent to specified NNMi Link 
	 * representation according to Uniqueness Criteria. Key field ({@link NNMILink#getId() 'nnmi_id'}) is
	 * used.
	 */
	@Override
	protected List<Filter> getEquivalentFilter(Link link, Object... additionalData)
			throws Exception {
		List<Filter> result = new Vector<Filter>();
		NNMILink nnmiLink = (NNMILink) link;
		result.add(new Filter.InstanceKeyFilter("LINK.NNMI_ID", nnmiLink.getId()));
		return result;
	}
	
	private EquivalentsFactory crIntEquivalentsFactory;
}
