/*
 * Maps integer bean-type codes for CR inventory beans to their searchable fields and to the
 * objects that load those beans over a database connection. The constructor registers each bean
 * field for a code through a method inherited from FilterProcessorFindBy. Each registration gives
 * the field as TABLE.COLUMN, an optional topology attribute name and a model path. Two static
 * tables, built once when the class is loaded, hold two searchers per code: one calls the bean's
 * findAll with getWhere() and the other with getMap(). The two lookup methods select from those
 * tables by code and throw for any code with no entry, so a code registered in the constructor can
 * only be loaded if it also appears as a table key.
 */
package com.hp.ov.activator.mwfm.engine.module.dataload.topology.cr;

import com.hp.ov.activator.cr.inventory.ElementComponent;
import com.hp.ov.activator.cr.inventory.ElementType;
import com.hp.ov.activator.cr.inventory.ElementTypeGroup;
import com.hp.ov.activator.cr.inventory.Interface;
import com.hp.ov.activator.cr.inventory.Link;
import com.hp.ov.activator.cr.inventory.Location;
import com.hp.ov.activator.cr.inventory.Network;
import com.hp.ov.activator.cr.inventory.NetworkAttachment;
import com.hp.ov.activator.cr.inventory.NetworkElement;
import com.hp.ov.activator.cr.inventory.NetworkElementDataloadData;
import com.hp.ov.activator.cr.inventory.OSVersion;
import com.hp.ov.activator.cr.inventory.OSVersionGroup;
import com.hp.ov.activator.cr.inventory.Region;
import com.hp.ov.activator.cr.inventory.Vendor;
import com.hp.ov.activator.inventorybuilder.data.Bean;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.ib.FilterProcessorFindBy;

import java.sql.Connection;
import java.util.HashMap;
import java.util.Map;

public class CRFilterProcessor extends FilterProcessorFindBy {
    /**
     * The first argument of every registration is the bean-type code. The constructor uses the
     * same fourteen codes that key both searcher tables below: 1 to 4 and 11 to 20. Codes 5 to 10
     * are neither described nor loadable. Only codes 1 to 4 pass a non-null second argument (ID,
     * CRID, NAME or MANAGEMENT_IP), and every other row passes null.
     */
    public CRFilterProcessor() {
        // CR NetworkElement
        // put => attribute name of TopologyObject.Attribute.name
        putTopologyObjectAttributeBeanFealdEquivalent(2, "ID", "NETWORKELEMENT.NETWORKELEMENTID",
                "CRModel#NetworkElement.NetworkElementId");
        // The NNMi id and UUID fields of code 2 carry no topology attribute name, so they are
        // registered only by bean field and model path.
        putTopologyObjectAttributeBeanFealdEquivalent(2, null, "NETWORKELEMENT.NNMI_ID",
                "CRModel#NetworkElement.NNMi_Id");
        putTopologyObjectAttributeBeanFealdEquivalent(2, null, "NETWORKELEMENT.NNMI_UUID",
                "CRModel#NetworkElement.NNMi_UUId");
        putTopologyObjectAttributeBeanFealdEquivalent(2, "NAME", "NETWORKELEMENT.NAME",
                "CRModel#NetworkElement.Name");
        // Besides ID and NAME, MANAGEMENT_IP is the only code-2 field that also names a topology
        // attribute.
        putTopologyObjectAttributeBeanFealdEquivalent(2, "MANAGEMENT_IP", "NETWORKELEMENT.MANAGEMENT_IP",
                "CRModel#NetworkElement.Management_IP");
        // Vendor sits under the network-element heading but has its own code, 11, and its own
        // searchers keyed 11 in both tables.
        putTopologyObjectAttributeBeanFealdEquivalent(11, null, "VENDOR.VENDOR",
                "CRModel#Vendor.Vendor");

        // CR Network
        // put => attribute name of TopologyObject.Attribute.name
        putTopologyObjectAttributeBeanFealdEquivalent(1, "ID", "NETWORK.ID",
                "CRModel#Network.NetworkId");
        // ID and CRID are both registered against the same NETWORK.ID field and model path, so
        // either topology attribute name leads to the same network id column.
        putTopologyObjectAttributeBeanFealdEquivalent(1, "CRID", "NETWORK.ID",
                "CRModel#Network.NetworkId");
        putTopologyObjectAttributeBeanFealdEquivalent(1, "NAME", "NETWORK.NAME",
                "CRModel#Network.Name");

        // CR Location
        // put => attribute name of TopologyObject.Attribute.name
        putTopologyObjectAttributeBeanFealdEquivalent(12, null, "LOCATION.NAME",
                "CRModel#Location.Name");
        // The location's region is registered as a plain field of code 12, while Region beans
        // themselves are described separately under code 13.
        putTopologyObjectAttributeBeanFealdEquivalent(12, null, "LOCATION.REGION",
                "CRModel#Location.Region");
        // CR Region
        // put => attribute name of TopologyObject.Attribute.name
        putTopologyObjectAttributeBeanFealdEquivalent(13, null, "REGION.NAME",
                "CRModel#Region.Name");

        // CR OSVersionGroup
        // put => attribute name of TopologyObject.Attribute.name
        putTopologyObjectAttributeBeanFealdEquivalent(14, null, "OSVERSIONGROUP.OSVERSIONGROUP",
                "CRModel#OSVersionGroup.OSVersionGroup");
        putTopologyObjectAttributeBeanFealdEquivalent(14, null, "OSVERSIONGROUP.VENDOR",
                "CRModel#OSVersionGroup.Vendor");

        // CR OSVersion
        // put => attribute name of TopologyObject.Attribute.name
        putTopologyObjectAttributeBeanFealdEquivalent(15, null, "OSVERSION.OSVERSION",
                "CRModel#OSVersion.OSVersion");
        putTopologyObjectAttributeBeanFealdEquivalent(15, null, "OSVERSION.OSVERSIONGROUP",
                "CRModel#OSVersion.OSVersionGroup");

        // CR Network Attachment
        // put => attribute name of TopologyObject.Attribute.name
        putTopologyObjectAttributeBeanFealdEquivalent(16, null, "NETWORKATTACHMENT.NETWORKELEMENTID",
                "CRModel#NetworkAttachment.NetworkElementId");
        // A network attachment is described only by the two ids it joins, and neither has a
        // topology attribute name.
        putTopologyObjectAttributeBeanFealdEquivalent(16, null, "NETWORKATTACHMENT.NETWORKID",
                "CRModel#NetworkAttachment.NetworkId");

        // CR ElementTypeGroup
        // put => attribute name of TopologyObject.Attribute.name
        putTopologyObjectAttributeBeanFealdEquivalent(17, null, "ELEMENTTYPEGROUP.NAME",
                "CRModel#ElementTypeGroup.Name");
        putTopologyObjectAttributeBeanFealdEquivalent(17, null, "ELEMENTTYPEGROUP.VENDOR",
                "CRModel#ElementTypeGroup.Vendor");

        // CR ElementType
        // put => attribute name of TopologyObject.Attribute.name
        putTopologyObjectAttributeBeanFealdEquivalent(18, null, "ELEMENTTYPE.TYPE",
                "CRModel#ElementType.Type");
        putTopologyObjectAttributeBeanFealdEquivalent(18, null, "ELEMENTTYPE.TYPEGROUP",
                "CRModel#ElementType.OSVersionGroup");

        // CR ElementComponent
        putTopologyObjectAttributeBeanFealdEquivalent(20, null, "ELEMENTCOMPONENT.NAME",
                "CRModel#ElementComponent.Name");
        // ElementComponent registers its own id alongside NE_ID and PARENT_EC, all under code 20
        // and all without topology attribute names.
        putTopologyObjectAttributeBeanFealdEquivalent(20, null, "ELEMENTCOMPONENT.ELEMENTCOMPONENTID",
                "CRModel#ElementComponent.ElementComponentId");
        putTopologyObjectAttributeBeanFealdEquivalent(20, null, "ELEMENTCOMPONENT.NE_ID",
                "CRModel#ElementComponent.NE_Id");
        putTopologyObjectAttributeBeanFealdEquivalent(20, null, "ELEMENTCOMPONENT.PARENT_EC",
                "CRModel#ElementComponent.ParentEC_Id");


        // CR NEDEL (NetworkElementDataloadData)
        putTopologyObjectAttributeBeanFealdEquivalent(19, null, "NEDD.NE_ID",
                "CR_NEDATALOADDATA.NE_Id");
        // Code 19 uses the NEDD prefix for its bean fields. Its model paths use the
        // CR_NEDATALOADDATA form instead of the CRModel# form that every other row uses.
        putTopologyObjectAttributeBeanFealdEquivalent(19, null, "NEDD.STATE",
                "CR_NEDATALOADDATA.StateName");

        // CR Interface
        // put => attribute name of TopologyObject.Attribute.name
        putTopologyObjectAttributeBeanFealdEquivalent(3, "ID", "INTERFACE.ID",
                "CRModel#Interface.TerminationPointId");
        putTopologyObjectAttributeBeanFealdEquivalent(3, null, "INTERFACE.NNMI_ID",
                "CRModel#Interface.NNMi_Id");
        putTopologyObjectAttributeBeanFealdEquivalent(3, null, "INTERFACE.NNMI_UUID",
                "CRModel#Interface.NNMi_UUId");
        // Interface rows use two kinds of model path: NE_ID here and NAME below use a
        // TerminationPoint path, and the other Interface rows use an Interface path.
        putTopologyObjectAttributeBeanFealdEquivalent(3, null, "INTERFACE.NE_ID",
                "CRModel#TerminationPoint.NE_Id");
        putTopologyObjectAttributeBeanFealdEquivalent(3, null, "INTERFACE.EC_ID",
                "CRModel#Interface.EC_Id");
        putTopologyObjectAttributeBeanFealdEquivalent(3, "NAME", "INTERFACE.NAME",
                "CRModel#TerminationPoint.Name");
        // PARENT_IF has no topology attribute name, like every Interface field except ID and NAME.
        putTopologyObjectAttributeBeanFealdEquivalent(3, null, "INTERFACE.PARENT_IF", "CRModel#Interface.ParentIf");

        // CR Link
        // put => attribute name of TopologyObject.Attribute.name
        putTopologyObjectAttributeBeanFealdEquivalent(4, "ID", "LINK.LINKID",
                "CRModel#Link.LinkId");
        // A link is described by two element and termination-point pairs (NE1/TP1 and NE2/TP2)
        // plus its NNMi ids. Only LINKID carries a topology attribute name.
        putTopologyObjectAttributeBeanFealdEquivalent(4, null, "LINK.NE1",
                "CRModel#Link.NE1");
        putTopologyObjectAttributeBeanFealdEquivalent(4, null, "LINK.TP1",
                "CRModel#Link.TP1");
        putTopologyObjectAttributeBeanFealdEquivalent(4, null, "LINK.NE2",
                "CRModel#Link.NE2");
        putTopologyObjectAttributeBeanFealdEquivalent(4, null, "LINK.TP2",
                "CRModel#Link.TP2");
        putTopologyObjectAttributeBeanFealdEquivalent(4, null, "LINK.NNMI_ID",
                "CRModel#Link.NNMi_Id");
        putTopologyObjectAttributeBeanFealdEquivalent(4, null, "LINK.NNMI_UUID",
                "CRModel#Link.NNMi_UUId");
    }

    /**
     * Because this table is static, every CRFilterProcessor instance shares it and the single
     * searcher held for each code. It is filled in the static block below during class
     * initialisation and afterwards only read, by fromBeanType2IBSearcherFindAll.
     */
    private static Map<Integer,IBSearcherFindAll> filter2IBSearcherFindAllMap = new HashMap<Integer,IBSearcherFindAll>();

    static {
        // CR NetworkElement - findAll
        filter2IBSearcherFindAllMap.put(2, new IBSearcherFindAll(){
            // The (T[]) cast is unchecked because the caller chooses T. Assigning the result to an
            // array type that doesn't match what findAll returned therefore fails with
            // ClassCastException at the caller, not here. getWhere() is read from this one shared
            // instance each time the method runs.
            public <T extends Bean> T[] getBeans(Connection con) throws Exception {
                return (T[])NetworkElement.findAll(con, getWhere());
            }});

        // CR Network - findAll
        filter2IBSearcherFindAllMap.put(1, new IBSearcherFindAll(){
            public <T extends Bean> T[] getBeans(Connection con) throws Exception {
                // Code 1 loads Network beans, whose ID, CRID and NAME were registered in the
                // constructor.
                return (T[])Network.findAll(con, getWhere());
            }});

        // CR Vendor - findAll
        filter2IBSearcherFindAllMap.put(11, new IBSearcherFindAll(){
            public <T extends Bean> T[] getBeans(Connection con) throws Exception {
                // Code 11 loads Vendor beans, the type whose VENDOR field is registered in the
                // network-element block.
                return (T[])Vendor.findAll(con, getWhere());
            }});

        // CR Location - findAll
        filter2IBSearcherFindAllMap.put(12, new IBSearcherFindAll(){
            public <T extends Bean> T[] getBeans(Connection con) throws Exception {
                return (T[])Location.findAll(con, getWhere());
            }});

        // CR Region - findAll
        filter2IBSearcherFindAllMap.put(13, new IBSearcherFindAll(){
            public <T extends Bean> T[] getBeans(Connection con) throws Exception {
                return (T[])Region.findAll(con, getWhere());
            }});


        // CR OSVersionGroup - findAll
        filter2IBSearcherFindAllMap.put(14, new IBSearcherFindAll(){
            public <T extends Bean> T[] getBeans(Connection con) throws Exception {
                return (T[])OSVersionGroup.findAll(con, getWhere());
            }});

        // CR OSVersion - findAll
        filter2IBSearcherFindAllMap.put(15, new IBSearcherFindAll(){
            public <T extends Bean> T[] getBeans(Connection con) throws Exception {
                // Code 15 loads OSVersion beans, the type whose OSVERSION and OSVERSIONGROUP
                // fields are registered under code 15.
                return (T[])OSVersion.findAll(con, getWhere());
            }});

        // CR NetworkAttachment - findAll
        filter2IBSearcherFindAllMap.put(16, new IBSearcherFindAll(){
            public <T extends Bean> T[] getBeans(Connection con) throws Exception {
                return (T[])NetworkAttachment.findAll(con, getWhere());
            }});

        // CR ElementTypeGroup - findAll
        filter2IBSearcherFindAllMap.put(17, new IBSearcherFindAll(){
            public <T extends Bean> T[] getBeans(Connection con) throws Exception {
                return (T[])ElementTypeGroup.findAll(con, getWhere());
            }});

        // CR ElementType - findAll
        filter2IBSearcherFindAllMap.put(18, new IBSearcherFindAll(){
            public <T extends Bean> T[] getBeans(Connection con) throws Exception {
                return (T[])ElementType.findAll(con, getWhere());
            }});

        // CR NetworkElementDataloadDataS - findAll
        filter2IBSearcherFindAllMap.put(19, new IBSearcherFindAll(){
            public <T extends Bean> T[] getBeans(Connection con) throws Exception {
                // Code 19 loads NetworkElementDataloadData, the type described by the NEDD fields
                // in the constructor.
                return (T[])NetworkElementDataloadData.findAll(con, getWhere());
            }});

        // CR ElementComponent - findAll
        filter2IBSearcherFindAllMap.put(20, new IBSearcherFindAll(){
            public <T extends Bean> T[] getBeans(Connection con) throws Exception {
                // Code 20 loads ElementComponent beans, matching the ELEMENTCOMPONENT fields
                // registered under 20.
                return (T[])ElementComponent.findAll(con, getWhere());
            }});

        // CR Interface - findAll
        filter2IBSearcherFindAllMap.put(3, new IBSearcherFindAll(){
            public <T extends Bean> T[] getBeans(Connection con) throws Exception {
                // Code 3 loads Interface beans, whose fields are registered with both Interface
                // and TerminationPoint model paths.
                return (T[])Interface.findAll(con, getWhere());
            }});

        // CR Link - findAll
        filter2IBSearcherFindAllMap.put(4, new IBSearcherFindAll(){
            public <T extends Bean> T[] getBeans(Connection con) throws Exception {
                // Code 4 loads Link beans, and this is the last entry in the where-based table.
                return (T[])Link.findAll(con, getWhere());
            }});
    }

    /**
     * This table has the same keys and bean types as filter2IBSearcherFindAllMap. Each searcher
     * here passes getMap() instead of getWhere() to findAll, and fromBeanType2IBSearcherMapFindAll
     * reads this table.
     */
    private static Map<Integer,IBSearcherMapFindAll> filter2IBSearcherMapFindAllMap = new HashMap<Integer,IBSearcherMapFindAll>();

    static {
        // CR NetworkElement - findAll
        filter2IBSearcherMapFindAllMap.put(2, new IBSearcherMapFindAll(){
            public <T extends Bean> T[] getBeans(Connection con) throws Exception {
                // The same unchecked cast applies as in the where-based searchers. The filter now
                // comes from getMap() on this shared instance and goes to the findAll overload
                // that accepts it.
                return (T[])NetworkElement.findAll(con, getMap());
            }});

        // CR Network - findAll
        filter2IBSearcherMapFindAllMap.put(1, new IBSearcherMapFindAll(){
            public <T extends Bean> T[] getBeans(Connection con) throws Exception {
                return (T[])Network.findAll(con, getMap());
            }});

        // CR Vendor - findAll
        filter2IBSearcherMapFindAllMap.put(11, new IBSearcherMapFindAll(){
            public <T extends Bean> T[] getBeans(Connection con) throws Exception {
                return (T[])Vendor.findAll(con, getMap());
            }});

        // CR Location - findAll
        filter2IBSearcherMapFindAllMap.put(12, new IBSearcherMapFindAll(){
            public <T extends Bean> T[] getBeans(Connection con) throws Exception {
                return (T[])Location.findAll(con, getMap());
            }});

        // CR Region - findAll
        filter2IBSearcherMapFindAllMap.put(13, new IBSearcherMapFindAll(){
            public <T extends Bean> T[] getBeans(Connection con) throws Exception {
                return (T[])Region.findAll(con, getMap());
            }});


        // CR OSVersionGroup - findAll
        filter2IBSearcherMapFindAllMap.put(14, new IBSearcherMapFindAll(){
            public <T extends Bean> T[] getBeans(Connection con) throws Exception {
                return (T[])OSVersionGroup.findAll(con, getMap());
            }});

        // CR OSVersion - findAll
        filter2IBSearcherMapFindAllMap.put(15, new IBSearcherMapFindAll(){
            public <T extends Bean> T[] getBeans(Connection con) throws Exception {
                return (T[])OSVersion.findAll(con, getMap());
            }});

        // CR NetworkAttachment - findAll
        filter2IBSearcherMapFindAllMap.put(16, new IBSearcherMapFindAll(){
            public <T extends Bean> T[] getBeans(Connection con) throws Exception {
                return (T[])NetworkAttachment.findAll(con, getMap());
            }});

        // CR ElementTypeGroup - findAll
        filter2IBSearcherMapFindAllMap.put(17, new IBSearcherMapFindAll(){
            public <T extends Bean> T[] getBeans(Connection con) throws Exception {
                return (T[])ElementTypeGroup.findAll(con, getMap());
            }});

        // CR ElementType - findAll
        filter2IBSearcherMapFindAllMap.put(18, new IBSearcherMapFindAll(){
            public <T extends Bean> T[] getBeans(Connection con) throws Exception {
                return (T[])ElementType.findAll(con, getMap());
            }});

        // CR NetworkElementDataloadDataS - findAll
        filter2IBSearcherMapFindAllMap.put(19, new IBSearcherMapFindAll(){
            public <T extends Bean> T[] getBeans(Connection con) throws Exception {
                // Code 19 again selects NetworkElementDataloadData, so both tables agree on the
                // bean type behind each code.
                return (T[])NetworkElementDataloadData.findAll(con, getMap());
            }});

        // CR ElementComponent - findAll
        filter2IBSearcherMapFindAllMap.put(20, new IBSearcherMapFindAll(){
            public <T extends Bean> T[] getBeans(Connection con) throws Exception {
                return (T[])ElementComponent.findAll(con, getMap());
            }});

        // CR Interface - findAll
        filter2IBSearcherMapFindAllMap.put(3, new IBSearcherMapFindAll(){
            public <T extends Bean> T[] getBeans(Connection con) throws Exception {
                // Code 3 maps to Interface in this table as well.
                return (T[])Interface.findAll(con, getMap());
            }});

        // CR Link - findAll
        filter2IBSearcherMapFindAllMap.put(4, new IBSearcherMapFindAll(){
            public <T extends Bean> T[] getBeans(Connection con) throws Exception {
                // Code 4 maps to Link in this table as well, which completes the same fourteen
                // keys as the where-based table.
                return (T[])Link.findAll(con, getMap());
            }});
    }

    /**
     * Returns the shared where-based searcher for a code. For example, 4 yields the Link searcher,
     * while 7 has no entry, so the check below throws IllegalArgumentException with a message
     * quoting "7". The method declares throws Exception, but the body shown throws only
     * IllegalArgumentException.
     */
    public IBSearcherFindAll fromBeanType2IBSearcherFindAll(int retBeanType) throws Exception {
        IBSearcherFindAll ibSearcherFindAll = filter2IBSearcherFindAllMap.get(retBeanType);
        // HashMap.get returns null for a missing key. Throwing here turns an unknown code into an
        // immediate error instead of handing the caller a null searcher.
        if(ibSearcherFindAll == null) {
            throw new IllegalArgumentException("The retBeanType \"" + retBeanType + "\" is an unknown bean type.");
        }
        return ibSearcherFindAll;
    }

    /**
     * Works like the where-based lookup but reads the map-based table. Both tables hold the same
     * fourteen keys, so a code accepted by one method is accepted by the other.
     */
    public IBSearcherMapFindAll fromBeanType2IBSearcherMapFindAll(int retBeanType) throws Exception {
        IBSearcherMapFindAll ibSearcherMapFindAll = filter2IBSearcherMapFindAllMap.get(retBeanType);
        if(ibSearcherMapFindAll == null) {
            throw new IllegalArgumentException("The retBeanType \"" + retBeanType + "\" is an unknown bean type.");
        }
        return ibSearcherMapFindAll;
    }
}
