/*
 * Builds CR objects from Int topology objects. The last constructor registers a pre-copy rule and
 * a post-copy rule for each of Network, NetworkElement, TerminationPoint and Link, matched by
 * instanceof. Pre-copy translators carry NNMI identifiers and references onto the target: owner
 * and attached networks, the owning element id, the parent interface and the link ends. Post-copy
 * translators fill blank fields with defaults such as "UNKNOWN". Termination points and links look
 * up equivalents already produced for their owners, so owners must be handled first. The
 * getEquivalentFilter overloads give each kind its key filters over CR columns.
 */
package com.hp.ov.activator.mwfm.engine.module.dataload;

import com.hp.ov.activator.mwfm.engine.module.DatabaseModule;
import com.hp.ov.activator.mwfm.engine.module.dataload.enrichment.BasicEquivalentsFactory;
import com.hp.ov.activator.mwfm.engine.module.dataload.enrichment.BasicEquivalentsInstanceOfCondition;
import com.hp.ov.activator.mwfm.engine.module.dataload.enrichment.BasicEquivalentsRule;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.Filter;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.Link;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.Network;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.NetworkElement;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.TerminationPoint;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.TopologyObject;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.cr.CREquivalentsFactory;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.cr.CRLink;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.cr.CRNetwork;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.cr.CRNetworkElement;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.cr.CRTerminationPoint;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.cr.CRTopology;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.ib.IBRequester;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.intermediate.IntLink;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.intermediate.IntNetwork;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.intermediate.IntNetworkElement;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.intermediate.IntTerminationPoint;
import com.hp.ov.activator.mwfm.engine.module.dataload.util.Strings;
import com.hp.ov.activator.util.EncryptDecryptCore;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.sql.DataSource;

/**
 * The factory producing the {@code CR} final topology equivalents of the {@code Int} topology objects.
 */
public class IntCREquivalentsFactory extends CREquivalentsFactory
{

    /**
     * Returns the target unchanged, so the pre-copy network rule makes no change and network
     * defaults come only from the post-copy rule.
     */
    private class IntCRInitialNetworkTranslator implements BasicEquivalentsFactory.Translator
    {
        
        @Override
        public <T extends TopologyObject> T translate(TopologyObject aObject, T aTarget, Object ... anAdditionalData) throws Exception
        {
            return aTarget;
        }
        
    }

    /**
     * Static because it needs no factory state. It only gives a network whose region
     * Strings.isEmptyTrimmed reports as empty the region "UNKNOWN".
     */
    private static class IntCRFinalNetworkTranslator implements BasicEquivalentsFactory.Translator
    {
        
        @Override
        public <T extends TopologyObject> T translate(TopologyObject aObject, T aTarget, Object ... anAdditionalData) throws Exception
        {
            CRNetwork targetNetwork = (CRNetwork)aTarget;
            if (Strings.isEmptyTrimmed(targetNetwork.getRegion()))
            {
            	targetNetwork.setRegion("UNKNOWN");
            }
            return aTarget;
        }
        
    }

    /**
     * Non-static so it can call the enclosing factory's produceEquivalent. It copies the NNMI id
     * and uuid and rewires the owner network and the network attachments to their CR equivalents.
     */
    private class IntCRInitialNetworkElementTranslator implements BasicEquivalentsFactory.Translator
    {
        
        @Override
        public <T extends TopologyObject> T translate(TopologyObject aObject, T aTarget, Object ... anAdditionalData) throws Exception
        {
            CRNetworkElement targetNetworkElement = (CRNetworkElement)aTarget;
            IntNetworkElement intNetworkElement = (IntNetworkElement)aObject;
            targetNetworkElement.setNnmi_id(targetNetworkElement.toString(intNetworkElement.getNnmi_id()));
            targetNetworkElement.setNnmi_uuid(targetNetworkElement.toString(intNetworkElement.getNnmi_uuid()));
            // produceEquivalent creates or reuses the CR equivalent of the owner network, so the
            // network is handled before the element that points to it; its generic form gives no
            // network for an element without one.
            targetNetworkElement.setOwnerNetwork((Network)produceEquivalent((TopologyObject)intNetworkElement.getOwnerNetwork()));
            // Each attached Int network is mapped through produceEquivalent, so the element is
            // attached to CR networks rather than to the Int objects.
            for (Iterator networkAttachmentIterator = intNetworkElement.getNetworkAttachments().iterator(); networkAttachmentIterator.hasNext();)
            {
                TopologyObject network = (TopologyObject)networkAttachmentIterator.next();
                targetNetworkElement.putNetworkAttachment((Network)produceEquivalent(network));
            }
            return aTarget;
        }
        
    }

    /**
     * Replaces each empty naming, vendor, location, OS-version and element-type field with a
     * default. Fields that already hold a value are kept.
     */
    private static class IntCRFinalNetworkElementTranslator implements BasicEquivalentsFactory.Translator 
    {
        
        @Override
        public <T extends TopologyObject> T translate(TopologyObject aObject, T aTarget, Object ... anAdditionalData) throws Exception
        {
            CRNetworkElement targetNetworkElement = (CRNetworkElement)aTarget;
            if (Strings.isEmptyTrimmed(targetNetworkElement.getName()))
            {
                targetNetworkElement.setName("UNKNOWN");
            }
            if (Strings.isEmptyTrimmed(targetNetworkElement.getVendor()))
            {
                targetNetworkElement.setVendor("UNKNOWN");
            }
            if (Strings.isEmptyTrimmed(targetNetworkElement.getLocation()))
            {
                targetNetworkElement.setLocation("UNKNOWN");
            }
            if (Strings.isEmptyTrimmed(targetNetworkElement.getLocationRegion()))
            {
                targetNetworkElement.setLocationRegion("UNKNOWN");
            }
            // Vendor was defaulted above, so vendorPart is never empty. For example, vendor "V"
            // with an empty OS version group vendor gives osversion and OS version group
            // "V-UNKNOWN" and group vendor "V". If both vendors are empty, the result is
            // "UNKNOWN-UNKNOWN".
            String vendorPart = Strings.isEmptyTrimmed(targetNetworkElement.getOSVersionGroupVendor())
                ? targetNetworkElement.getVendor()
                : targetNetworkElement.getOSVersionGroupVendor()
            ;
            if (Strings.isEmptyTrimmed(targetNetworkElement.getOsversion()))
            {
                targetNetworkElement.setOsversion(vendorPart + "-" + "UNKNOWN");
            }
            if (Strings.isEmptyTrimmed(targetNetworkElement.getOSVersionGroup()))
            {
                targetNetworkElement.setOSVersionGroup(vendorPart + "-" + "UNKNOWN");
            }
            // vendorPart was taken before this check, so filling the group vendor here does not
            // change the two values set just above.
            if (Strings.isEmptyTrimmed(targetNetworkElement.getOSVersionGroupVendor()))
            {
                targetNetworkElement.setOSVersionGroupVendor(vendorPart);
            }
            if (Strings.isEmptyTrimmed(targetNetworkElement.getElementType()))
            {
            	targetNetworkElement.setElementType("UNKNOWN");
            }
            if (Strings.isEmptyTrimmed(targetNetworkElement.getElementTypeGroup()))
            {
            	targetNetworkElement.setElementTypeGroup("UNKNOWN");
            }
            // Falls back to the vendor, which is non-empty by this point, rather than to
            // "UNKNOWN".
            if (Strings.isEmptyTrimmed(targetNetworkElement.getElementTypeGroupVendor()))
            {
            	targetNetworkElement.setElementTypeGroupVendor(targetNetworkElement.getVendor());
            }
            // An empty password is replaced by what EncryptDecryptCore.encrypt returns for an
            // empty string. The enable password below is treated the same way.
            if (Strings.isEmptyTrimmed(targetNetworkElement.getPassword()))
            {
            	targetNetworkElement.setPassword(EncryptDecryptCore.encrypt(""));
            }
            if (Strings.isEmptyTrimmed(targetNetworkElement.getEnablepassword()))
            {
            	targetNetworkElement.setEnablepassword(EncryptDecryptCore.encrypt(""));
            }
            return aTarget;
        }

    }

    /**
     * Strips the last "/" and everything after it at the end of the input. "Gi0/1.100" becomes the
     * slot name "Gi0".
     */
    private static String NON_SLOT_FRAGMENT_FROM_IF_NAME_REGEX = "/[^/]+\\z";

    /**
     * Strips everything from the first "." to the end. "Gi0/1.100" becomes the port name "Gi0/1",
     * and a name without a dot is left as it is.
     */
    private static String NON_PORT_FRAGMENT_FROM_IF_NAME_REGEX = "\\..+\\z";

    /**
     * Reads the Int termination point, the final network element and the additional data through
     * getters of IntCREnrichmentTransformationTranslator instead of through translate parameters.
     */
    private class IntCRInitialTerminationPointTranslator extends IntCREnrichmentTransformationTranslator
    {
        
        @Override
        public <T extends TopologyObject> T translate(T aTarget) throws Exception
        {
            CRTerminationPoint targetTerminationPoint = (CRTerminationPoint)aTarget;
            IntTerminationPoint intTerminationPoint = (IntTerminationPoint)getIntTerminationPoint();
            targetTerminationPoint.setNnmi_id(targetTerminationPoint.toString(intTerminationPoint.getNnmi_id()));
            targetTerminationPoint.setNnmi_uuid(targetTerminationPoint.toString(intTerminationPoint.getNnmi_uuid()));
            // The CR element's networkelementid becomes ne_id, so that element must already hold
            // its id when its interfaces are translated.
            targetTerminationPoint.setNe_id(targetTerminationPoint.toString(((CRNetworkElement)getFinNetworkElement()).getNetworkelementid()));
            // An empty activation state becomes "Ready" and an empty usage state becomes
            // "Available". Existing values are kept.
            if (Strings.isEmptyTrimmed(targetTerminationPoint.getActivationstate()))
            {
            	targetTerminationPoint.setActivationstate("Ready");
            }
            if (Strings.isEmptyTrimmed(targetTerminationPoint.getUsagestate()))
            {
            	targetTerminationPoint.setUsagestate("Available");
            }
            // Runs only when the Int interface names a parent. The first colliding CR equivalent
            // of the owner termination point supplies the parent id. If there is none, an
            // IllegalStateException is thrown, so parent interfaces must be produced before their
            // children.
            if (!Strings.isEmptyTrimmed(intTerminationPoint.getParentif()))
            {
                Iterator parentIfEquivalentIterator = fetchColliding(intTerminationPoint.getOwnerTerminationPoint(), false, getAdditionalData()).iterator();
                if (parentIfEquivalentIterator.hasNext())
                {
                    CRTerminationPoint parentIfEquivalent = (CRTerminationPoint)parentIfEquivalentIterator.next();
                    targetTerminationPoint.setParentif(parentIfEquivalent.getTerminationpointid());
                }
                else
                {
                    throw new javax.resource.spi.IllegalStateException("The parent if \"" + intTerminationPoint.getParentif() + "\" of if \"" + intTerminationPoint.getNnmi_id() + "\" has not yet been produced.");
                }
            }
            return aTarget;
        }
        
    }

    /**
     * Fills empty name, type and component state. For names containing "/", it derives slot and
     * port fields from the name.
     */
    private class IntCRFinalTerminationPointTranslator implements BasicEquivalentsFactory.Translator
    {
        
        @Override
        public <T extends TopologyObject> T translate(TopologyObject aObject, T aTarget, Object ... anAdditionalData) throws Exception
        {
            CRTerminationPoint targetTerminationPoint = (CRTerminationPoint)aTarget;
            IntTerminationPoint intTerminationPoint = (IntTerminationPoint)aObject;
            if (Strings.isEmptyTrimmed(targetTerminationPoint.getName()))
            {
                targetTerminationPoint.setName("UNKNOWN");
            }
            if (Strings.isEmptyTrimmed(targetTerminationPoint.getType()))
            {
                targetTerminationPoint.setType("UNKNOWN");
            }
            if (Strings.isEmptyTrimmed(targetTerminationPoint.getComponentState()))
            {
            	targetTerminationPoint.setComponentState("Unknown");
            }
            // Names without "/", including the "UNKNOWN" default set above, leave every slot and
            // port field untouched.
            if (!Strings.isEmpty(targetTerminationPoint.getName()) && targetTerminationPoint.getName().contains("/"))
            {
                if (Strings.isEmptyTrimmed(targetTerminationPoint.getSlotName()))
                {
                	// With the name "Gi0/1.100", the slot name is "Gi0" and, below, the port name
                	// is "Gi0/1".
                	targetTerminationPoint.setSlotName(targetTerminationPoint.getName().replaceAll(NON_SLOT_FRAGMENT_FROM_IF_NAME_REGEX, ""));
                }
                if (Strings.isEmptyTrimmed(targetTerminationPoint.getSlotEctype()))
                {
                	targetTerminationPoint.setSlotEctype("Slot");
                }
                if (Strings.isEmptyTrimmed(targetTerminationPoint.getSlotState()))
                {
                	targetTerminationPoint.setSlotState("Added");
                }
                if (Strings.isEmptyTrimmed(targetTerminationPoint.getSlotType()))
                {
                	// The slot type comes from the Int object and is passed through the target's
                	// toString helper. It is only used when the CR slot type is empty.
                	targetTerminationPoint.setSlotType(targetTerminationPoint.toString(intTerminationPoint.getSlotType()));
                }
                if (Strings.isEmptyTrimmed(targetTerminationPoint.getPortName()))
                {
                	targetTerminationPoint.setPortName(targetTerminationPoint.getName().replaceAll(NON_PORT_FRAGMENT_FROM_IF_NAME_REGEX, ""));
                }
                // Unlike the surrounding fields, the port NNMI id and uuid are always overwritten
                // from the Int object, even when the target already holds values.
                targetTerminationPoint.setPortNnmi_id(intTerminationPoint.getPortNnmi_id());
                targetTerminationPoint.setPortNnmi_uuid(intTerminationPoint.getPortNnmi_uuid());
                if (Strings.isEmptyTrimmed(targetTerminationPoint.getPortEctype()))
                {
                	targetTerminationPoint.setPortEctype("Port");
                }
                if (Strings.isEmptyTrimmed(targetTerminationPoint.getPortState()))
                {
                	targetTerminationPoint.setPortState("Added");
                }
            }
            return aTarget;
        }
        
    }

    /**
     * Non-static so it can call fetchEquivalents. It fills tp1/ne1 and tp2/ne2 from the CR
     * equivalents of the link's owner interfaces.
     */
    private class IntCRInitialLinkTranslator implements BasicEquivalentsFactory.Translator
    {
        
        @Override
        public <T extends TopologyObject> T translate(TopologyObject aObject, T aTarget, Object ... anAdditionalData) throws Exception
        {
            CRLink targetLink = (CRLink)aTarget;
            IntLink intLink = (IntLink)aObject;
            targetLink.setNnmi_id(targetLink.toString(intLink.getNnmi_id()));
            targetLink.setNnmi_uuid(targetLink.toString(intLink.getNnmi_uuid()));
            int tpIndex = 1;
            // Only the first two owner termination points become the link ends
            for (Iterator oiTPointIterator = intLink.getOwnerTerminationPoints(); tpIndex <= 2 && oiTPointIterator.hasNext(); ++tpIndex)
            {
                IntTerminationPoint intTerminationPoint = (IntTerminationPoint)oiTPointIterator.next();
                IntNetworkElement ownerIntNetworkElement = (IntNetworkElement)intTerminationPoint.getOwnerNetworkElement();
                // The interface's CR equivalent is looked up under the first CR equivalent of its
                // owner element. If either lookup is empty, that end is skipped.
                List producedEndpoints = fetchEquivalents(ownerIntNetworkElement);
                if (producedEndpoints.isEmpty())
                {
                    // The loop update still runs on continue, so skipping the first end leaves tp1
                    // and ne1 unset and the second interface still fills tp2 and ne2.
                    continue;
                }
                CRNetworkElement targetNetworkElement = (CRNetworkElement)producedEndpoints.get(0);
                List producedTerminationPoints = fetchEquivalents(intTerminationPoint, targetNetworkElement);
                if (producedTerminationPoints.isEmpty())
                {
                    continue;
                }
                CRTerminationPoint targetTerminationPoint = (CRTerminationPoint)producedTerminationPoints.get(0);
                // tpIndex is 1 for the first owner interface and 2 for the second. It is counted
                // by position, not by how many ends were filled.
                if (tpIndex == 1)
                {
                    targetLink.setTp1(targetLink.toString(targetTerminationPoint.getTerminationpointid()));
                    targetLink.setNe1(targetLink.toString(targetTerminationPoint.getNe_id()));
                }
                else
                {
                    targetLink.setTp2(targetLink.toString(targetTerminationPoint.getTerminationpointid()));
                    targetLink.setNe2(targetLink.toString(targetTerminationPoint.getNe_id()));
                }
            }
            return aTarget;
        }

    }

    /**
     * Static. An empty link name falls back to the NNMI uuid, so the name stays empty only when
     * that uuid is empty too.
     */
    private static class IntCRFinalLinkTranslator implements BasicEquivalentsFactory.Translator
    {
        
        @Override
        public <T extends TopologyObject> T translate(TopologyObject aObject, T aTarget, Object ... anAdditionalData) throws Exception
        {
            CRLink targetLink = (CRLink)aTarget;
            if (Strings.isEmptyTrimmed(targetLink.getName()))
            {
                targetLink.setName(targetLink.getNnmi_uuid());
            }
            return aTarget;
        }
        
    }

    /**
     * Starts with no enrichment rules and null default groups, which the last constructor turns
     * into an empty HashSet. The database module is wrapped as an IBRequester topology data
     * source.
     */
    public IntCREquivalentsFactory(CRTopology aFinalTopology, DatabaseModule aDBModule)
    {
        this(
            aFinalTopology,
            new Vector(),
            null,
            new IBRequester.DBModuleTopologyDataSource(aDBModule)
        );
    }

    /**
     * Same as the database-module constructor, but the topology data comes from a plain
     * DataSource.
     */
    public IntCREquivalentsFactory(CRTopology aFinalTopology, DataSource aDataSource)
    {
        this(
            aFinalTopology,
            new Vector(),
            null,
            new IBRequester.DataSourceTopologyDataSource(aDataSource)
        );
    }

    /**
     * Keeps the caller's enrichment rules and default groups and wraps the database module as the
     * topology data source.
     */
    public IntCREquivalentsFactory(CRTopology aFinalTopology, List<BasicEquivalentsFactory.Rule> anEnrichmentRules, Set<String> aDeafultGroups, DatabaseModule aDBModule)
    {
        this(
            aFinalTopology,
            anEnrichmentRules,
            aDeafultGroups,
            new IBRequester.DBModuleTopologyDataSource(aDBModule)
        );
    }

    /**
     * All other constructors end here. A null default-group set is replaced by an empty HashSet
     * before it reaches the superclass.
     */
    public IntCREquivalentsFactory(CRTopology aFinalTopology, List<BasicEquivalentsFactory.Rule> anEnrichmentRules, Set<String> aDefaultGroups, IBRequester.TopologyDataSource aTopologyDataSource)
    {
        super(
            aFinalTopology,
            new Vector(),
            anEnrichmentRules,
            aDefaultGroups == null ? new HashSet() : aDefaultGroups,
            aTopologyDataSource
        );
        // Rules are appended to the superclass lists in the order Network, NetworkElement,
        // TerminationPoint, Link, first the pre-copy list and then the post-copy list.
        getPreCopyRules().add(
            new BasicEquivalentsRule(
                new BasicEquivalentsInstanceOfCondition(Network.class),
                new IntCRInitialNetworkTranslator()
            )
        );
        getPreCopyRules().add(
            new BasicEquivalentsRule(
                new BasicEquivalentsInstanceOfCondition(NetworkElement.class),
                new IntCRInitialNetworkElementTranslator()
            )
        );
        getPreCopyRules().add(
            new BasicEquivalentsRule(
                new BasicEquivalentsInstanceOfCondition(TerminationPoint.class),
                new IntCRInitialTerminationPointTranslator()
            )
        );
        getPreCopyRules().add(
            new BasicEquivalentsRule(
                new BasicEquivalentsInstanceOfCondition(Link.class),
                new IntCRInitialLinkTranslator()
            )
        );
        getPostCopyRules().add(
            new BasicEquivalentsRule(
                new BasicEquivalentsInstanceOfCondition(Network.class),
                new IntCRFinalNetworkTranslator()
            )
        );
        getPostCopyRules().add(
                new BasicEquivalentsRule(
                    new BasicEquivalentsInstanceOfCondition(NetworkElement.class),
                    new IntCRFinalNetworkElementTranslator()
                )
            );
        getPostCopyRules().add(
                new BasicEquivalentsRule(
                    new BasicEquivalentsInstanceOfCondition(TerminationPoint.class),
                    new IntCRFinalTerminationPointTranslator()
                )
            );
        getPostCopyRules().add(
            new BasicEquivalentsRule(
                new BasicEquivalentsInstanceOfCondition(Link.class),
                new IntCRFinalLinkTranslator()
            )
        );
    }

    /**
     * The argument is cast to IntNetwork, so any other Network type throws ClassCastException. The
     * result holds two separate filters: one on NETWORK.ID with the final id and one on
     * NETWORK.NAME.
     */
    @Override
    protected List<Filter> getEquivalentFilter(Network aFinalNetwork, Object ... anAdditionalData) throws Exception
    {
        List<Filter> resultList = new Vector<Filter>();
        IntNetwork intNetwork = (IntNetwork)aFinalNetwork;
        resultList.add(new Filter.InstanceKeyFilter("NETWORK.ID", intNetwork.getFinalid()));
        resultList.add(new Filter.InstanceKeyFilter("NETWORK.NAME", intNetwork.getName()));
        return resultList;
    }

    /**
     * Gives three separate key filters for an Int element: NNMI id, management IP and name.
     */
    @Override
    protected List<Filter> getEquivalentFilter(NetworkElement anEquivalentsFinalNetworkElement, Object ... anAdditionalData) throws Exception
    {
        List<Filter> resultList = new Vector<Filter>();
        IntNetworkElement intNetworkElement = (IntNetworkElement)anEquivalentsFinalNetworkElement; 
        resultList.add(new Filter.InstanceKeyFilter("NETWORKELEMENT.NNMI_ID", intNetworkElement.getNnmi_id()));
        resultList.add(new Filter.InstanceKeyFilter("NETWORKELEMENT.MANAGEMENT_IP", intNetworkElement.getManagement_ip()));
        resultList.add(new Filter.InstanceKeyFilter("NETWORKELEMENT.NAME", intNetworkElement.getName()));
        return resultList;
    }

    /**
     * anAdditionalData[0] must be the owning CR element. Both filters pair its id with either the
     * NNMI id or the name, and a null owner puts null in the NE_ID position.
     */
    @Override
    protected List<Filter> getEquivalentFilter(TerminationPoint anEquivalentsFinalTerminationPoint, Object ... anAdditionalData) throws Exception
    {
        List<Filter> resultList = new Vector<Filter>();
        IntTerminationPoint intTerminationPoint = (IntTerminationPoint)anEquivalentsFinalTerminationPoint;
        if (anAdditionalData.length > 0)
        {
            CRNetworkElement ownerFinalNetworkElement = (CRNetworkElement)anAdditionalData[0];
            resultList.add(new Filter.InstanceKeyFilter(
            	    new String[]{"INTERFACE.NE_ID", "INTERFACE.NNMI_ID"},
            	    new Object[]{ownerFinalNetworkElement == null ? null : ownerFinalNetworkElement.getNetworkelementid(), intTerminationPoint.getNnmi_id()}
            	));
            resultList.add(new Filter.InstanceKeyFilter(
                new String[]{"INTERFACE.NE_ID", "INTERFACE.NAME"},
                new Object[]{ownerFinalNetworkElement == null ? null : ownerFinalNetworkElement.getNetworkelementid(), intTerminationPoint.getName()}
            ));
        }
        else
        {
            // Thrown when no owning CR element is passed, so this overload cannot be used without
            // one.
            throw new IllegalArgumentException("The final topology parent of the equivalent was expected as additional data.");
        }
        return resultList;
    }

    /**
     * Needs both CR end interfaces in anAdditionalData[0] and [1]. The single filter matches a
     * link whose TP1 or TP2 equals either end's id. For ends "a" and "b" it is (TP1=a OR TP2=a) OR
     * (TP1=b OR TP2=b).
     */
    @Override
    protected List<Filter> getEquivalentFilter(Link anEquivalentsFinalLink, Object ... anAdditionalData) throws Exception
    {
        List<Filter> resultList = new Vector<Filter>();
        if (anAdditionalData.length > 1)
        {
            CRTerminationPoint fstOwnerFinalTerminationPoint = (CRTerminationPoint)anAdditionalData[0];
            CRTerminationPoint sndOwnerFinalTerminationPoint = (CRTerminationPoint)anAdditionalData[1];
            Filter.BinaryBooleanExpressionFilter fstFilter = new Filter.BinaryBooleanExpressionFilter(
                new Filter.InstanceKeyFilter(
                    "LINK.TP1",
                    fstOwnerFinalTerminationPoint == null ? null : fstOwnerFinalTerminationPoint.getTerminationpointid()
                ),
                new Filter.OR(),
                new Filter.InstanceKeyFilter(
                    "LINK.TP2",
                    fstOwnerFinalTerminationPoint == null ? null : fstOwnerFinalTerminationPoint.getTerminationpointid()
                )
            );
            Filter.BinaryBooleanExpressionFilter sndFilter = new Filter.BinaryBooleanExpressionFilter(
                new Filter.InstanceKeyFilter(
                    "LINK.TP1",
                    sndOwnerFinalTerminationPoint == null ? null : sndOwnerFinalTerminationPoint.getTerminationpointid()
                ),
                new Filter.OR(),
                new Filter.InstanceKeyFilter(
                    "LINK.TP2",
                    sndOwnerFinalTerminationPoint == null ? null : sndOwnerFinalTerminationPoint.getTerminationpointid()
                )
            );
            Filter.BinaryBooleanExpressionFilter linkFilter = new Filter.BinaryBooleanExpressionFilter(fstFilter, new Filter.OR(), sndFilter);
            resultList.add(linkFilter);
        }
        else
        {
            // Fewer than two additional values fail here, even when one end alone is known.
            throw new IllegalArgumentException("The final topology parents of the equivalent were expected as additional data.");
        }
        return resultList;
    }
    
}
