/*
 * Maps inventory beans to integer type codes and, for each code, supplies a bean factory and a
 * keyed attribute view of a bean, as overrides of StdNRRequester hooks. The four topology beans
 * use the codes 1 to 4, and the other inventory beans use the FilterBeanTypes codes 11 to 20.
 * getBeanType, getInstantiator, wrapBean, the static class map and the lenient subclass chain must
 * all agree on each code. Every nested helper builds a MultiTypedValuesMapWrapper whose entries
 * call the bean's own getters and setters, so reads and writes go straight to the live bean. One
 * CRFilterProcessor, created when the class loads, is passed to every instance through the
 * constructor.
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
import com.hp.ov.activator.inventory.CRModel.CommonBean;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.ib.FilterProcessor;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.ib.IBRequester;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.stdnr.StdNRRequester;
import com.hp.ov.activator.mwfm.engine.module.dataload.util.MultiTypedValuesMap;
import com.hp.ov.activator.mwfm.engine.module.dataload.util.MultiTypedValuesMapWrapper;

import java.util.HashMap;
import java.util.Map;

/**
 * Fills StdNRRequester's type parameters with CommonBean as the common base and with Network,
 * NetworkElement, Interface and Link as the four topology bean types. The same four classes carry
 * the codes 1 to 4 in the switches and the class map below.
 */
public class Requester extends StdNRRequester< CommonBean, Network, NetworkElement, Interface, Link > {
    /**
     * Holds the NetworkElement attribute keys and builds the keyed view of one NetworkElement.
     * Five keys carry the NETWORKELEMENT prefix, and one generic key, ID, is added last in the
     * initializer.
     */
    public static class NetworkElementHelper {
        /**
         * Each key constant names the entry that toTypedValuesMap registers for the field with the
         * same suffix. They are public, so other code can read or write the same entry by key.
         */
        public static final String NETWORKELEMENT_ATTKEY_NETWORKELEMENTID = "NETWORKELEMENT.NETWORKELEMENTID";
        public static final String NETWORKELEMENT_ATTKEY_NNMI_ID          = "NETWORKELEMENT.NNMI_ID";
        public static final String NETWORKELEMENT_ATTKEY_NNMI_UUID        = "NETWORKELEMENT.NNMI_UUID";
        public static final String NETWORKELEMENT_ATTKEY_NAME             = "NETWORKELEMENT.NAME";
        public static final String NETWORKELEMENT_ATTKEY_MANAGEMENT_IP    = "NETWORKELEMENT.MANAGEMENT_IP";

        /**
         * Returns a new wrapper around a new, empty MultiTypedValuesMap and the given bean. Each
         * call yields its own map, but every map built for the same bean acts on that one object.
         * Nothing is copied: each entry's get calls the bean getter when invoked and each set
         * calls the setter, so the bean and the view cannot drift apart.
         */
        protected static MultiTypedValuesMapWrapper< String, Object, MultiTypedValuesMap< String, Object >, NetworkElement >
                toTypedValuesMap(NetworkElement bean) {
            // The wrapper pairs the fresh map with bean; in this helper the keys registered are
            // exactly the five constants above plus ID.
            return new MultiTypedValuesMapWrapper< String, Object, MultiTypedValuesMap< String, Object >, NetworkElement >(
                    new MultiTypedValuesMap< String, Object >(), bean ) {
                {
                    getWrapper().putSetterGetter(NETWORKELEMENT_ATTKEY_NETWORKELEMENTID,
                            new MultiTypedValuesMap.SetterGetter< Object >() {
                                public Object get() throws Exception {
                                    // bean is the method parameter captured by the anonymous
                                    // class. Java allows that only because it is never reassigned,
                                    // so it must stay effectively final.
                                    return bean.getNetworkelementid();
                                }

                                public void set(Object o) throws Exception {
                                    // The cast makes String the only accepted type besides null.
                                    // Writing, say, an Integer under this key throws
                                    // ClassCastException out of set, and set's throws Exception
                                    // clause lets it propagate to the caller.
                                    bean.setNetworkelementid((String) o);
                                }
                            });
                    getWrapper().putSetterGetter(NETWORKELEMENT_ATTKEY_NNMI_ID,
                            new MultiTypedValuesMap.SetterGetter< Object >() {
                                public Object get() throws Exception {
                                    // nnmi_id is also reached through the generic ID key at the
                                    // end of this initializer, so this pair and that one share one
                                    // field.
                                    return bean.getNnmi_id();
                                }

                                public void set(Object o) throws Exception {
                                    bean.setNnmi_id((String) o);
                                }
                            });
                    getWrapper().putSetterGetter(NETWORKELEMENT_ATTKEY_NNMI_UUID,
                            new MultiTypedValuesMap.SetterGetter< Object >() {
                                public Object get() throws Exception {
                                    // NNMI_UUID is backed by a field separate from nnmi_id, and
                                    // the ID alias does not reach it.
                                    return bean.getNnmi_uuid();
                                }

                                public void set(Object o) throws Exception {
                                    bean.setNnmi_uuid((String) o);
                                }
                            });
                    getWrapper().putSetterGetter(NETWORKELEMENT_ATTKEY_NAME,
                            new MultiTypedValuesMap.SetterGetter< Object >() {
                                public Object get() throws Exception {
                                    // NETWORKELEMENT.NAME is backed by name, and no other key in
                                    // this view touches that field.
                                    return bean.getName();
                                }

                                public void set(Object o) throws Exception {
                                    bean.setName((String) o);
                                }
                            });
                    getWrapper().putSetterGetter(NETWORKELEMENT_ATTKEY_MANAGEMENT_IP,
                            new MultiTypedValuesMap.SetterGetter< Object >() {
                                public Object get() throws Exception {
                                    // The management address is stored and returned as a plain
                                    // String; nothing here parses or checks its format.
                                    return bean.getManagement_ip();
                                }

                                public void set(Object o) throws Exception {
                                    bean.setManagement_ip((String) o);
                                }
                            });
                    // The generic ID key aliases nnmi_id, the same field as
                    // NETWORKELEMENT.NNMI_ID, and not networkelementid. Both pairs call setNnmi_id
                    // and getNnmi_id, so a write through either key changes what both keys return.
                    getWrapper().putSetterGetter("ID",
                            new MultiTypedValuesMap.SetterGetter< Object >() {
                                public Object get() throws Exception {
                                    return bean.getNnmi_id();
                                }

                                public void set(Object o) throws Exception {
                                    bean.setNnmi_id((String) o);
                                }
                            });
                }
            };
        }
    }

    /**
     * Single-entry view of a Vendor. The key VENDOR.VENDOR is backed by the bean's vendorname
     * property, so the key suffix and the property name differ.
     */
    public static class VendorHelper {
        public static final String VENDOR_ATTKEY_VENDOR = "VENDOR.VENDOR";

        protected static MultiTypedValuesMapWrapper< String, Object, MultiTypedValuesMap< String, Object >, Vendor >
                toTypedValuesMap(Vendor bean) {
            return new MultiTypedValuesMapWrapper< String, Object, MultiTypedValuesMap< String, Object >, Vendor >(
                    new MultiTypedValuesMap< String, Object >(), bean ) {
                {
                    getWrapper().putSetterGetter(VENDOR_ATTKEY_VENDOR,
                            new MultiTypedValuesMap.SetterGetter< Object >() {
                                public Object get() throws Exception {
                                    // Each read calls getVendorname again, so a change made
                                    // directly on the bean after the wrapper was built shows
                                    // through this view.
                                    return bean.getVendorname();
                                }

                                public void set(Object o) throws Exception {
                                    bean.setVendorname((String) o);
                                }
                            });
                }
            };
        }
    }

    /**
     * View of a Network with NETWORK.ID over networkid and NETWORK.NAME over name. Unlike the
     * NetworkElement, ElementComponent, Interface and Link views, it registers no generic ID key.
     */
    public static class NetworkHelper {
        public static final String NETWORK_KEY              = "CR_NETWORK CRModel#Network";

        public static final String NETWORK_ATTKEY_NETWORKID = "NETWORK.ID";
        public static final String NETWORK_ATTKEY_NAME      = "NETWORK.NAME";

        protected static MultiTypedValuesMapWrapper< String, Object, MultiTypedValuesMap< String, Object >, Network >
                toTypedValuesMap(Network bean) {
            return new MultiTypedValuesMapWrapper< String, Object, MultiTypedValuesMap< String, Object >, Network >(
                    new MultiTypedValuesMap< String, Object >(), bean ) {
                {
                    getWrapper().putSetterGetter(NETWORK_ATTKEY_NETWORKID,
                            new MultiTypedValuesMap.SetterGetter< Object >() {
                                public Object get() throws Exception {
                                    // NETWORK.ID is backed by networkid, a String on the bean, and
                                    // not by any nnmi field.
                                    return bean.getNetworkid();
                                }

                                public void set(Object o) throws Exception {
                                    bean.setNetworkid((String) o);
                                }
                            });
                    getWrapper().putSetterGetter(NETWORK_ATTKEY_NAME,
                            new MultiTypedValuesMap.SetterGetter< Object >() {
                                public Object get() throws Exception {
                                    return bean.getName();
                                }

                                public void set(Object o) throws Exception {
                                    bean.setName((String) o);
                                }
                            });
                }
            };
        }
    }

    /**
     * View of a Location with its name and its region. The region is held on the bean as a String,
     * not as a Region bean, and the setter cast keeps it that way.
     */
    public static class LocationHelper {
        public static final String LOCATION_ATTKEY_NAME   = "LOCATION.NAME";
        public static final String LOCATION_ATTKEY_REGION = "LOCATION.REGION";

        protected static MultiTypedValuesMapWrapper< String, Object, MultiTypedValuesMap< String, Object >, Location >
                toTypedValuesMap(Location bean) {
            return new MultiTypedValuesMapWrapper< String, Object, MultiTypedValuesMap< String, Object >, Location >(
                    new MultiTypedValuesMap< String, Object >(), bean ) {
                {
                    getWrapper().putSetterGetter(LOCATION_ATTKEY_NAME,
                            new MultiTypedValuesMap.SetterGetter< Object >() {
                                public Object get() throws Exception {
                                    return bean.getName();
                                }

                                public void set(Object o) throws Exception {
                                    bean.setName((String) o);
                                }
                            });
                    getWrapper().putSetterGetter(LOCATION_ATTKEY_REGION,
                            new MultiTypedValuesMap.SetterGetter< Object >() {
                                public Object get() throws Exception {
                                    // The region entry returns whatever getRegion holds; nothing
                                    // here looks the name up against Region beans.
                                    return bean.getRegion();
                                }

                                public void set(Object o) throws Exception {
                                    bean.setRegion((String) o);
                                }
                            });
                }
            };
        }
    }

    /**
     * One-entry view of a Region, keyed REGION.NAME and backed by the bean's name.
     */
    public static class RegionHelper {
        public static final String REGION_ATTKEY_NAME = "REGION.NAME";

        protected static MultiTypedValuesMapWrapper< String, Object, MultiTypedValuesMap< String, Object >, Region >
                toTypedValuesMap(Region bean) {
            return new MultiTypedValuesMapWrapper< String, Object, MultiTypedValuesMap< String, Object >, Region >(
                    new MultiTypedValuesMap< String, Object >(), bean ) {
                {
                    getWrapper().putSetterGetter(REGION_ATTKEY_NAME,
                            new MultiTypedValuesMap.SetterGetter< Object >() {
                                public Object get() throws Exception {
                                    return bean.getName();
                                }

                                public void set(Object o) throws Exception {
                                    bean.setName((String) o);
                                }
                            });
                }
            };
        }
    }

    /**
     * View of an OSVersionGroup: OSVERSIONGROUP.OSVERSIONGROUP is backed by osversiongroupname,
     * and OSVERSIONGROUP.VENDOR by the String vendor property.
     */
    public static class OSVersionGroupHelper {
        public static final String OSVERSIONGROUP_ATTKEY_OSVERSIONGROUP = "OSVERSIONGROUP.OSVERSIONGROUP";
        public static final String OSVERSIONGROUP_ATTKEY_VENDOR         = "OSVERSIONGROUP.VENDOR";

        protected static MultiTypedValuesMapWrapper< String, Object, MultiTypedValuesMap< String, Object >, OSVersionGroup >
                toTypedValuesMap(OSVersionGroup bean) {
            return new MultiTypedValuesMapWrapper< String, Object, MultiTypedValuesMap< String, Object >, OSVersionGroup >(
                    new MultiTypedValuesMap< String, Object >(), bean ) {
                {
                    getWrapper().putSetterGetter(OSVERSIONGROUP_ATTKEY_OSVERSIONGROUP,
                            new MultiTypedValuesMap.SetterGetter< Object >() {
                                public Object get() throws Exception {
                                    // The group key reads osversiongroupname, so the key suffix
                                    // OSVERSIONGROUP and the property name differ.
                                    return bean.getOsversiongroupname();
                                }

                                public void set(Object o) throws Exception {
                                    bean.setOsversiongroupname((String) o);
                                }
                            });
                    getWrapper().putSetterGetter(OSVERSIONGROUP_ATTKEY_VENDOR,
                            new MultiTypedValuesMap.SetterGetter< Object >() {
                                public Object get() throws Exception {
                                    // The vendor is kept as a String on the group bean, not as a
                                    // Vendor object.
                                    return bean.getVendor();
                                }

                                public void set(Object o) throws Exception {
                                    bean.setVendor((String) o);
                                }
                            });
                }
            };
        }
    }

    /**
     * View of an OSVersion: OSVERSION.OSVERSION is backed by osversionname, and
     * OSVERSION.OSVERSIONGROUP by osversiongroup, the group reference kept as a String.
     */
    public static class OSVersionHelper {
        public static final String OSVERSION_ATTKEY_OSVERSION      = "OSVERSION.OSVERSION";
        public static final String OSVERSION_ATTKEY_OSVERSIONGROUP = "OSVERSION.OSVERSIONGROUP";

        protected static MultiTypedValuesMapWrapper< String, Object, MultiTypedValuesMap< String, Object >, OSVersion >
                toTypedValuesMap(OSVersion bean) {
            return new MultiTypedValuesMapWrapper< String, Object, MultiTypedValuesMap< String, Object >, OSVersion >(
                    new MultiTypedValuesMap< String, Object >(), bean ) {
                {
                    getWrapper().putSetterGetter(OSVERSION_ATTKEY_OSVERSION,
                            new MultiTypedValuesMap.SetterGetter< Object >() {
                                public Object get() throws Exception {
                                    return bean.getOsversionname();
                                }

                                public void set(Object o) throws Exception {
                                    bean.setOsversionname((String) o);
                                }
                            });
                    getWrapper().putSetterGetter(OSVERSION_ATTKEY_OSVERSIONGROUP,
                            new MultiTypedValuesMap.SetterGetter< Object >() {
                                public Object get() throws Exception {
                                    // The group entry reads osversiongroup, which holds a group
                                    // name as a String rather than an OSVersionGroup bean.
                                    return bean.getOsversiongroup();
                                }

                                public void set(Object o) throws Exception {
                                    bean.setOsversiongroup((String) o);
                                }
                            });
                }
            };
        }
    }

    /**
     * View of a NetworkAttachment, which ties a network element id to a network id; both entries
     * take and return Strings.
     */
    public static class NetworkAttachmentHelper {
        public static final String NETWORKATTACHMENT_KEY                        = "CR_NETWORKATTACHMENT CRModel#NetworkAttachment";

        public static final String NETWORKATTACHMENT_ATTKEY_NETWORELEMENTID     = "NETWORKATTACHMENT.NETWORKELEMENTID";
        public static final String NETWORKATTACHMENT_ATTKEY_NETWORKID           = "NETWORKATTACHMENT.NETWORKID";

        protected static MultiTypedValuesMapWrapper< String, Object, MultiTypedValuesMap< String, Object >, NetworkAttachment >
                toTypedValuesMap(NetworkAttachment bean) {
            return
                new MultiTypedValuesMapWrapper< String, Object, MultiTypedValuesMap< String, Object >, NetworkAttachment >(
                        new MultiTypedValuesMap< String, Object >(), bean ) {
                {
                    getWrapper().putSetterGetter(NETWORKATTACHMENT_ATTKEY_NETWORELEMENTID,
                            new MultiTypedValuesMap.SetterGetter< Object >() {
                                public Object get() throws Exception {
                                    // Reads networkelementid, the same property name that
                                    // NetworkElement's NETWORKELEMENT.NETWORKELEMENTID uses on its
                                    // own bean.
                                    return bean.getNetworkelementid();
                                }

                                public void set(Object o) throws Exception {
                                    bean.setNetworkelementid((String) o);
                                }
                            });
                    getWrapper().putSetterGetter(NETWORKATTACHMENT_ATTKEY_NETWORKID,
                            new MultiTypedValuesMap.SetterGetter< Object >() {
                                public Object get() throws Exception {
                                    return bean.getNetworkid();
                                }

                                public void set(Object o) throws Exception {
                                    bean.setNetworkid((String) o);
                                }
                            });
                }
            };
        }
    }

    /**
     * View of an ElementTypeGroup with its name and its vendor, both String properties.
     */
    public static class ElementTypeGroupHelper {
        public static final String ELEMENTTYPEGROUP_ATTKEY_NAME   = "ELEMENTTYPEGROUP.NAME";
        public static final String ELEMENTTYPEGROUP_ATTKEY_VENDOR = "ELEMENTTYPEGROUP.VENDOR";

        protected static MultiTypedValuesMapWrapper< String, Object, MultiTypedValuesMap< String, Object >, ElementTypeGroup >
                toTypedValuesMap(ElementTypeGroup bean) {
            return
                new MultiTypedValuesMapWrapper< String, Object, MultiTypedValuesMap< String, Object >, ElementTypeGroup >(
                        new MultiTypedValuesMap< String, Object >(), bean ) {
                {
                    getWrapper().putSetterGetter(ELEMENTTYPEGROUP_ATTKEY_NAME,
                            new MultiTypedValuesMap.SetterGetter< Object >() {
                                public Object get() throws Exception {
                                    // ELEMENTTYPEGROUP.NAME is backed by name, with no separate id
                                    // key in this view.
                                    return bean.getName();
                                }

                                public void set(Object o) throws Exception {
                                    bean.setName((String) o);
                                }
                            });
                    getWrapper().putSetterGetter(ELEMENTTYPEGROUP_ATTKEY_VENDOR,
                            new MultiTypedValuesMap.SetterGetter< Object >() {
                                public Object get() throws Exception {
                                    return bean.getVendor();
                                }

                                public void set(Object o) throws Exception {
                                    bean.setVendor((String) o);
                                }
                            });
                }
            };
        }
    }

    /**
     * View of an ElementType: ELEMENTTYPE.TYPE over type and ELEMENTTYPE.TYPEGROUP over
     * elementtypegroupname, the group held as a name String.
     */
    public static class ElementTypeHelper {
        public static final String ELEMENTTYPE_ATTKEY_TYPE      = "ELEMENTTYPE.TYPE";
        public static final String ELEMENTTYPE_ATTKEY_TYPEGROUP = "ELEMENTTYPE.TYPEGROUP";

        protected static MultiTypedValuesMapWrapper< String, Object, MultiTypedValuesMap< String, Object >, ElementType >
                toTypedValuesMap(ElementType bean) {
            return new MultiTypedValuesMapWrapper< String, Object, MultiTypedValuesMap< String, Object >, ElementType >(
                    new MultiTypedValuesMap< String, Object >(), bean ) {
                {
                    getWrapper().putSetterGetter(ELEMENTTYPE_ATTKEY_TYPE,
                            new MultiTypedValuesMap.SetterGetter< Object >() {
                                public Object get() throws Exception {
                                    return bean.getType();
                                }

                                public void set(Object o) throws Exception {
                                    bean.setType((String) o);
                                }
                            });
                    getWrapper().putSetterGetter(ELEMENTTYPE_ATTKEY_TYPEGROUP,
                            new MultiTypedValuesMap.SetterGetter< Object >() {
                                public Object get() throws Exception {
                                    // TYPEGROUP reads elementtypegroupname, so the key suffix and
                                    // the property name differ.
                                    return bean.getElementtypegroupname();
                                }

                                public void set(Object o) throws Exception {
                                    bean.setElementtypegroupname((String) o);
                                }
                            });
                }
            };
        }
    }

    /**
     * View of a NetworkElementDataloadData under the NEDD prefix: NEDD.NE_ID over ne_id and
     * NEDD.STATE over statename.
     */
    public static class NetworkElementDataloadDataHelper {
        public static final String NEDD_ATTKEY_NE_ID = "NEDD.NE_ID";
        public static final String NEDD_ATTKEY_STATE = "NEDD.STATE";

        protected static MultiTypedValuesMapWrapper< String, Object, MultiTypedValuesMap< String, Object >,
                NetworkElementDataloadData > toTypedValuesMap(NetworkElementDataloadData bean) {
            return
                new MultiTypedValuesMapWrapper< String, Object, MultiTypedValuesMap< String, Object >,
                        NetworkElementDataloadData >(new MultiTypedValuesMap< String, Object >(), bean ) {
                {
                    getWrapper().putSetterGetter(NEDD_ATTKEY_NE_ID,
                            new MultiTypedValuesMap.SetterGetter< Object >() {
                                public Object get() throws Exception {
                                    return bean.getNe_id();
                                }

                                public void set(Object o) throws Exception {
                                    bean.setNe_id((String) o);
                                }
                            });
                    getWrapper().putSetterGetter(NEDD_ATTKEY_STATE,
                            new MultiTypedValuesMap.SetterGetter< Object >() {
                                public Object get() throws Exception {
                                    // NEDD.STATE returns statename, a String, so state values pass
                                    // through this view as text.
                                    return bean.getStatename();
                                }

                                public void set(Object o) throws Exception {
                                    bean.setStatename((String) o);
                                }
                            });
                }
            };
        }
    }

    /**
     * View of an ElementComponent with five prefixed keys plus the generic ID key.
     * ELEMENTCOMPONENT.ELEMENTCOMPONENTID and ID are backed by two different fields,
     * elementcomponentid and nnmi_id.
     */
    public static class ElementComponentHelper {
        public static final String ELEMENTCOMPONENT_KEY                       = "CR_ELEMENTCOMPONENT CRModel#ElementComponent";

        public static final String ELEMENTCOMPONENT_ATTKEY_NAME               = "ELEMENTCOMPONENT.NAME";
        public static final String ELEMENTCOMPONENT_ATTKEY_ELEMENTCOMPONENTID = "ELEMENTCOMPONENT.ELEMENTCOMPONENTID";
        public static final String ELEMENTCOMPONENT_ATTKEY_NE_ID              = "ELEMENTCOMPONENT.NE_ID";
        public static final String ELEMENTCOMPONENT_ATTKEY_PARENT_EC          = "ELEMENTCOMPONENT.PARENT_EC";
        public static final String ELEMENTCOMPONENT_ATTKEY_TYPE               = "ELEMENTCOMPONENT.TYPE";

        protected static MultiTypedValuesMapWrapper< String, Object, MultiTypedValuesMap< String, Object >,
                ElementComponent > toTypedValuesMap(ElementComponent bean) {
            return
                new MultiTypedValuesMapWrapper< String, Object, MultiTypedValuesMap< String, Object >,
                        ElementComponent >(new MultiTypedValuesMap< String, Object >(), bean ) {
                {
                    // Entries are registered in the order NAME, TYPE, ELEMENTCOMPONENTID, NE_ID,
                    // PARENT_EC, ID, which differs from the order of the constants above; each key
                    // is still registered exactly once.
                    getWrapper().putSetterGetter(ELEMENTCOMPONENT_ATTKEY_NAME,
                            new MultiTypedValuesMap.SetterGetter< Object >() {
                                public Object get() throws Exception {
                                    return bean.getName();
                                }

                                public void set(Object o) throws Exception {
                                    bean.setName((String) o);
                                }
                            });
                    getWrapper().putSetterGetter(ELEMENTCOMPONENT_ATTKEY_TYPE,
                            new MultiTypedValuesMap.SetterGetter< Object >() {
                                public Object get() throws Exception {
                                    return bean.getType();
                                }

                                public void set(Object o) throws Exception {
                                    bean.setType((String) o);
                                }
                            });
                    getWrapper().putSetterGetter(ELEMENTCOMPONENT_ATTKEY_ELEMENTCOMPONENTID,
                            new MultiTypedValuesMap.SetterGetter< Object >() {
                                public Object get() throws Exception {
                                    return bean.getElementcomponentid();
                                }

                                public void set(Object o) throws Exception {
                                    bean.setElementcomponentid((String) o);
                                }
                            });
                    getWrapper().putSetterGetter(ELEMENTCOMPONENT_ATTKEY_NE_ID,
                            new MultiTypedValuesMap.SetterGetter< Object >() {
                                public Object get() throws Exception {
                                    return bean.getNe_id();
                                }

                                public void set(Object o) throws Exception {
                                    bean.setNe_id((String) o);
                                }
                            });
                    getWrapper().putSetterGetter(ELEMENTCOMPONENT_ATTKEY_PARENT_EC,
                            new MultiTypedValuesMap.SetterGetter< Object >() {
                                public Object get() throws Exception {
                                    // PARENT_EC is backed by parentec_id, a String id of another
                                    // component rather than a bean object.
                                    return bean.getParentec_id();
                                }

                                public void set(Object o) throws Exception {
                                    bean.setParentec_id((String) o);
                                }
                            });
                    // ID here is backed by nnmi_id, for which this view has no prefixed key, so ID
                    // is the only key that reaches that field through this wrapper.
                    getWrapper().putSetterGetter("ID",
                            new MultiTypedValuesMap.SetterGetter< Object >() {
                                public Object get() throws Exception {
                                    return bean.getNnmi_id();
                                }

                                public void set(Object o) throws Exception {
                                    bean.setNnmi_id((String) o);
                                }
                            });
                }
            };
        }
    }

    /**
     * View of an Interface with seven prefixed keys and the generic ID key. INTERFACE.ID is backed
     * by terminationpointid, while the bare ID key is backed by nnmi_id, the same field as
     * INTERFACE.NNMI_ID.
     */
    public static class InterfaceHelper {
        public static final String INTERFACE_KEY           = "CR_INTERFACE CRMODEL#CR_INTERFACE";
        public static final String TERMINATIONPOINT_KEY    = "CR_TERMINATIONPOINT CRMODEL#CR_TERMINATIONPOINT";

        public static final String INTERFACE_ATTKEY_ID          = "INTERFACE.ID";
        public static final String INTERFACE_ATTKEY_NNMI_ID     = "INTERFACE.NNMI_ID";
        public static final String INTERFACE_ATTKEY_NNMI_UUID   = "INTERFACE.NNMI_UUID";
        public static final String INTERFACE_ATTKEY_NE_ID       = "INTERFACE.NE_ID";
        public static final String INTERFACE_ATTKEY_EC_ID       = "INTERFACE.EC_ID";
        public static final String INTERFACE_ATTKEY_NAME        = "INTERFACE.NAME";
        public static final String INTERFACE_ATTKEY_PARENT_IF   = "INTERFACE.PARENT_IF";

        protected static MultiTypedValuesMapWrapper< String, Object, MultiTypedValuesMap< String, Object >, Interface >
                toTypedValuesMap(Interface bean) {
            return
                new MultiTypedValuesMapWrapper< String, Object, MultiTypedValuesMap< String, Object >, Interface >(
                        new MultiTypedValuesMap< String, Object >(), bean ) {
                {
                    getWrapper().putSetterGetter(INTERFACE_ATTKEY_ID,
                            new MultiTypedValuesMap.SetterGetter< Object >() {
                                public Object get() throws Exception {
                                    // INTERFACE.ID reads and writes terminationpointid, not
                                    // nnmi_id, despite the similar key name.
                                    return bean.getTerminationpointid();
                                }

                                public void set(Object o) throws Exception {
                                    bean.setTerminationpointid((String) o);
                                }
                            });
                    getWrapper().putSetterGetter(INTERFACE_ATTKEY_NNMI_ID,
                            new MultiTypedValuesMap.SetterGetter< Object >() {
                                public Object get() throws Exception {
                                    return bean.getNnmi_id();
                                }

                                public void set(Object o) throws Exception {
                                    bean.setNnmi_id((String) o);
                                }
                            });
                    getWrapper().putSetterGetter(INTERFACE_ATTKEY_NNMI_UUID,
                            new MultiTypedValuesMap.SetterGetter< Object >() {
                                public Object get() throws Exception {
                                    // The uuid has its own field; neither INTERFACE.ID nor ID
                                    // reaches it.
                                    return bean.getNnmi_uuid();
                                }

                                public void set(Object o) throws Exception {
                                    bean.setNnmi_uuid((String) o);
                                }
                            });
                    getWrapper().putSetterGetter(INTERFACE_ATTKEY_NE_ID,
                            new MultiTypedValuesMap.SetterGetter< Object >() {
                                public Object get() throws Exception {
                                    return bean.getNe_id();
                                }

                                public void set(Object o) throws Exception {
                                    bean.setNe_id((String) o);
                                }
                            });
                    getWrapper().putSetterGetter(INTERFACE_ATTKEY_EC_ID,
                            new MultiTypedValuesMap.SetterGetter< Object >() {
                                public Object get() throws Exception {
                                    return bean.getEc_id();
                                }

                                public void set(Object o) throws Exception {
                                    bean.setEc_id((String) o);
                                }
                            });
                    getWrapper().putSetterGetter(INTERFACE_ATTKEY_NAME,
                            new MultiTypedValuesMap.SetterGetter< Object >() {
                                public Object get() throws Exception {
                                    return bean.getName();
                                }

                                public void set(Object o) throws Exception {
                                    bean.setName((String) o);
                                }
                            });
                    getWrapper().putSetterGetter(INTERFACE_ATTKEY_PARENT_IF,
                            new MultiTypedValuesMap.SetterGetter< Object >() {
                                public Object get() throws Exception {
                                    // PARENT_IF is backed by parentif, again a String, so a parent
                                    // interface is referred to by value rather than as a bean.
                                    return bean.getParentif();
                                }

                                public void set(Object o) throws Exception {
                                    bean.setParentif((String) o);
                                }
                            });
                    getWrapper().putSetterGetter("ID",
                            new MultiTypedValuesMap.SetterGetter< Object >() {
                                public Object get() throws Exception {
                                    // This ID entry duplicates INTERFACE.NNMI_ID: both pairs call
                                    // getNnmi_id and setNnmi_id, so either key sees a write made
                                    // through the other.
                                    return bean.getNnmi_id();
                                }

                                public void set(Object o) throws Exception {
                                    bean.setNnmi_id((String) o);
                                }
                            });
                }
            };
        }
    }

    /**
     * View of a Link: NE1/TP1 and NE2/TP2 are two pairs of network element and termination point
     * values, all Strings, plus the link id, the nnmi id, the uuid and the generic ID alias.
     */
    public static class LinkHelper {
        public static final String LINK_ATTKEY_LINKID     = "LINK.LINKID";
        public static final String LINK_ATTKEY_NE1        = "LINK.NE1";
        public static final String LINK_ATTKEY_TP1        = "LINK.TP1";
        public static final String LINK_ATTKEY_NE2        = "LINK.NE2";
        public static final String LINK_ATTKEY_TP2        = "LINK.TP2";
        public static final String LINK_ATTKEY_NNMI_ID    = "LINK.NNMI_ID";
        public static final String LINK_ATTKEY_NNMI_UUID  = "LINK.NNMI_UUID";

        protected static MultiTypedValuesMapWrapper< String, Object, MultiTypedValuesMap< String, Object >, Link >
                toTypedValuesMap(Link bean) {
            return new MultiTypedValuesMapWrapper< String, Object, MultiTypedValuesMap< String, Object >, Link >(
                    new MultiTypedValuesMap< String, Object >(), bean ) {
                {
                    getWrapper().putSetterGetter(LINK_ATTKEY_LINKID,
                            new MultiTypedValuesMap.SetterGetter< Object >() {
                                public Object get() throws Exception {
                                    // LINK.LINKID is backed by linkid, separate from nnmi_id,
                                    // which LINK.NNMI_ID and ID share.
                                    return bean.getLinkid();
                                }

                                public void set(Object o) throws Exception {
                                    bean.setLinkid((String) o);
                                }
                            });
                    getWrapper().putSetterGetter(LINK_ATTKEY_NE1,
                            new MultiTypedValuesMap.SetterGetter< Object >() {
                                public Object get() throws Exception {
                                    // NE1 and TP1 form one pair and NE2 and TP2 the other; each is
                                    // written and read independently, with no check that a TP
                                    // belongs to its NE.
                                    return bean.getNe1();
                                }

                                public void set(Object o) throws Exception {
                                    bean.setNe1((String) o);
                                }
                            });
                    getWrapper().putSetterGetter(LINK_ATTKEY_TP1,
                            new MultiTypedValuesMap.SetterGetter< Object >() {
                                public Object get() throws Exception {
                                    return bean.getTp1();
                                }

                                public void set(Object o) throws Exception {
                                    bean.setTp1((String) o);
                                }
                            });
                    getWrapper().putSetterGetter(LINK_ATTKEY_NE2,
                            new MultiTypedValuesMap.SetterGetter< Object >() {
                                public Object get() throws Exception {
                                    return bean.getNe2();
                                }

                                public void set(Object o) throws Exception {
                                    bean.setNe2((String) o);
                                }
                            });
                    getWrapper().putSetterGetter(LINK_ATTKEY_TP2,
                            new MultiTypedValuesMap.SetterGetter< Object >() {
                                public Object get() throws Exception {
                                    return bean.getTp2();
                                }

                                public void set(Object o) throws Exception {
                                    bean.setTp2((String) o);
                                }
                            });
                    getWrapper().putSetterGetter(LINK_ATTKEY_NNMI_ID,
                            new MultiTypedValuesMap.SetterGetter< Object >() {
                                public Object get() throws Exception {
                                    // LINK.NNMI_ID and the ID entry at the end both call
                                    // getNnmi_id, so they always return the same value.
                                    return bean.getNnmi_id();
                                }

                                public void set(Object o) throws Exception {
                                    bean.setNnmi_id((String) o);
                                }
                            });
                    getWrapper().putSetterGetter(LINK_ATTKEY_NNMI_UUID,
                            new MultiTypedValuesMap.SetterGetter< Object >() {
                                public Object get() throws Exception {
                                    return bean.getNnmi_uuid();
                                }

                                public void set(Object o) throws Exception {
                                    bean.setNnmi_uuid((String) o);
                                }
                            });
                    getWrapper().putSetterGetter("ID",
                            new MultiTypedValuesMap.SetterGetter< Object >() {
                                public Object get() throws Exception {
                                    return bean.getNnmi_id();
                                }

                                public void set(Object o) throws Exception {
                                    bean.setNnmi_id((String) o);
                                }
                            });
                }
            };
        }
    }

    /**
     * Static, so a single CRFilterProcessor is built when Requester is loaded and the same object
     * is passed to every Requester; any state it keeps is shared by all of them.
     */
    private static FilterProcessor filterProcessor = new CRFilterProcessor();

    /**
     * Protected, so only subclasses or classes in this package can create a Requester. The source
     * goes to the superclass unchanged, together with the shared filterProcessor.
     */
    protected Requester(IBRequester.TopologyDataSource source) {
        super(source, filterProcessor);

    }

    /**
     * Returns a factory for the bean class that belongs to a type code: construct makes one empty
     * bean, and malloc makes a typed array. Each call returns a new anonymous factory object, and
     * the codes here must match those in wrapBean and mapClass2BeanType.
     */
    @Override
    protected IBRequester.Instantiator< ? > getInstantiator(int beanClass) {
        switch (beanClass) {
            // Codes 1 to 4 are written as literals for Network, NetworkElement, Interface and
            // Link; getBeanType and getLenientBeanType use the same literals.
            case 1:
                return new IBRequester.Instantiator< Network >() {
                    public Network construct() {
                        return new Network();
                    }

                    // malloc returns an array of the given length whose slots are all null. A
                    // negative size throws NegativeArraySizeException, and zero gives an empty
                    // array.
                    public Network[] malloc(int size) {
                        return new Network[size];
                    }
                };

            case 2:
                return new IBRequester.Instantiator< NetworkElement >() {
                    // construct returns a bean made by its no-argument constructor, so its fields
                    // hold whatever defaults that constructor sets.
                    public NetworkElement construct() {
                        return new NetworkElement();
                    }

                    public NetworkElement[] malloc(int size) {
                        return new NetworkElement[size];
                    }
                };

            case 3:
                return new IBRequester.Instantiator< Interface >() {
                    public Interface construct() {
                        return new Interface();
                    }

                    public Interface[] malloc(int size) {
                        return new Interface[size];
                    }
                };

            case 4:
                return new IBRequester.Instantiator< Link >() {
                    public Link construct() {
                        return new Link();
                    }

                    public Link[] malloc(int size) {
                        return new Link[size];
                    }
                };

            // The FilterBeanTypes fields are compile-time int constants, which is what allows them
            // as case labels. Two constants with equal values would be a duplicate-label compile
            // error.
            case FilterBeanTypes.Vendor:
                return new IBRequester.Instantiator< Vendor >() {
                    public Vendor construct() {
                        return new Vendor();
                    }

                    public Vendor[] malloc(int size) {
                        return new Vendor[size];
                    }
                };

            case FilterBeanTypes.Location:
                return new IBRequester.Instantiator< Location >() {
                    public Location construct() {
                        return new Location();
                    }

                    public Location[] malloc(int size) {
                        return new Location[size];
                    }
                };

            case FilterBeanTypes.Region:
                return new IBRequester.Instantiator< Region >() {
                    public Region construct() {
                        return new Region();
                    }

                    public Region[] malloc(int size) {
                        return new Region[size];
                    }
                };

            case FilterBeanTypes.OSVersionGroup:
                return new IBRequester.Instantiator< OSVersionGroup >() {
                    public OSVersionGroup construct() {
                        return new OSVersionGroup();
                    }

                    public OSVersionGroup[] malloc(int size) {
                        return new OSVersionGroup[size];
                    }
                };

            case FilterBeanTypes.OSVersion:
                return new IBRequester.Instantiator< OSVersion >() {
                    public OSVersion construct() {
                        return new OSVersion();
                    }

                    public OSVersion[] malloc(int size) {
                        return new OSVersion[size];
                    }
                };

            case FilterBeanTypes.NetworkAttachment:
                return new IBRequester.Instantiator< NetworkAttachment >() {
                    public NetworkAttachment construct() {
                        return new NetworkAttachment();
                    }

                    public NetworkAttachment[] malloc(int size) {
                        return new NetworkAttachment[size];
                    }
                };

            case FilterBeanTypes.ElementTypeGroup:
                return new IBRequester.Instantiator< ElementTypeGroup >() {
                    public ElementTypeGroup construct() {
                        return new ElementTypeGroup();
                    }

                    public ElementTypeGroup[] malloc(int size) {
                        return new ElementTypeGroup[size];
                    }
                };

            case FilterBeanTypes.ElementType:
                return new IBRequester.Instantiator< ElementType >() {
                    public ElementType construct() {
                        return new ElementType();
                    }

                    public ElementType[] malloc(int size) {
                        return new ElementType[size];
                    }
                };

            case FilterBeanTypes.NetworkElementDataloadData:
                // NetworkElementDataloadData has its own code, 19, distinct from NetworkElement's
                // 2, so it gets its own factory and its own view.
                return new IBRequester.Instantiator< NetworkElementDataloadData >() {
                    public NetworkElementDataloadData construct() {
                        return new NetworkElementDataloadData();
                    }

                    public NetworkElementDataloadData[] malloc(int size) {
                        return new NetworkElementDataloadData[size];
                    }
                };

            case FilterBeanTypes.ElementComponent:
                return new IBRequester.Instantiator< ElementComponent >() {
                    public ElementComponent construct() {
                        return new ElementComponent();
                    }

                    public ElementComponent[] malloc(int size) {
                        return new ElementComponent[size];
                    }
                };

            // Any other code, such as 5 or 21, ends in an IllegalArgumentException whose message
            // includes the code.
            default:
                throw new IllegalArgumentException("The bean type " + beanClass + " is unknown.");
        }
    }

    /**
     * Builds the keyed attribute view for a bean by delegating to the helper that matches the
     * code. Each helper returns a wrapper typed to its concrete bean class. The result is cast
     * first to the raw MultiTypedValuesMapWrapper and then to the B-typed form, which the compiler
     * cannot check, hence the suppressed unchecked warning. The only runtime check is the cast of
     * bean to the concrete class.
     */
    @Override
    @SuppressWarnings("unchecked")
    protected < B extends CommonBean > MultiTypedValuesMapWrapper< String, Object, MultiTypedValuesMap< String, Object >, B >
            wrapBean(int beanClass, B bean) {
        switch (beanClass) {
            // Example: code 1 with a Network bean returns NetworkHelper's wrapper, while code 1
            // with a bean that is not a Network fails with ClassCastException at (Network)bean
            // before any wrapper is built.
            case 1:
                return (MultiTypedValuesMapWrapper< String, Object, MultiTypedValuesMap< String, Object >, B >)
                        (MultiTypedValuesMapWrapper)NetworkHelper.toTypedValuesMap((Network)bean);

            case 2:
                return (MultiTypedValuesMapWrapper< String, Object, MultiTypedValuesMap< String, Object >, B >)
                        (MultiTypedValuesMapWrapper)NetworkElementHelper.toTypedValuesMap((NetworkElement)bean);

            case 3:
                return (MultiTypedValuesMapWrapper< String, Object, MultiTypedValuesMap< String, Object >, B >)
                        (MultiTypedValuesMapWrapper)InterfaceHelper.toTypedValuesMap((Interface)bean);

            case 4:
                return (MultiTypedValuesMapWrapper< String, Object, MultiTypedValuesMap< String, Object >, B >)
                        (MultiTypedValuesMapWrapper)LinkHelper.toTypedValuesMap((Link)bean);

            // Here the bean goes through Object before the cast to Vendor. Casting from Object
            // always compiles, whatever the static relation between B and the target class, so the
            // check is left to run time. The same pattern is used for every code from 11 to 20.
            case FilterBeanTypes.Vendor:
                return (MultiTypedValuesMapWrapper< String, Object, MultiTypedValuesMap< String, Object >, B >)
                        (MultiTypedValuesMapWrapper)VendorHelper.toTypedValuesMap((Vendor)(Object)bean);

            case FilterBeanTypes.Location:
                return (MultiTypedValuesMapWrapper< String, Object, MultiTypedValuesMap< String, Object >, B >)
                        (MultiTypedValuesMapWrapper)LocationHelper.toTypedValuesMap((Location)(Object)bean);

            case FilterBeanTypes.Region:
                return (MultiTypedValuesMapWrapper< String, Object, MultiTypedValuesMap< String, Object >, B >)
                        (MultiTypedValuesMapWrapper)RegionHelper.toTypedValuesMap((Region)(Object)bean);

            case FilterBeanTypes.OSVersionGroup:
                return (MultiTypedValuesMapWrapper< String, Object, MultiTypedValuesMap< String, Object >, B >)
                        (MultiTypedValuesMapWrapper)OSVersionGroupHelper
                                .toTypedValuesMap((OSVersionGroup)(Object)bean);

            case FilterBeanTypes.OSVersion:
                return (MultiTypedValuesMapWrapper< String, Object, MultiTypedValuesMap< String, Object >, B >)
                        (MultiTypedValuesMapWrapper)OSVersionHelper.toTypedValuesMap((OSVersion)(Object)bean);

            case FilterBeanTypes.NetworkAttachment:
                return (MultiTypedValuesMapWrapper< String, Object, MultiTypedValuesMap< String, Object >, B >)
                        (MultiTypedValuesMapWrapper)NetworkAttachmentHelper
                                .toTypedValuesMap((NetworkAttachment)(Object)bean);

            case FilterBeanTypes.ElementTypeGroup:
                return (MultiTypedValuesMapWrapper< String, Object, MultiTypedValuesMap< String, Object >, B >)
                        (MultiTypedValuesMapWrapper)ElementTypeGroupHelper
                                .toTypedValuesMap((ElementTypeGroup)(Object)bean);

            case FilterBeanTypes.ElementType:
                return (MultiTypedValuesMapWrapper< String, Object, MultiTypedValuesMap< String, Object >, B >)
                        (MultiTypedValuesMapWrapper)ElementTypeHelper.toTypedValuesMap((ElementType)(Object)bean);

            case FilterBeanTypes.NetworkElementDataloadData:
                return (MultiTypedValuesMapWrapper< String, Object, MultiTypedValuesMap< String, Object >, B >)
                        (MultiTypedValuesMapWrapper)NetworkElementDataloadDataHelper
                                .toTypedValuesMap((NetworkElementDataloadData)(Object)bean);

            case FilterBeanTypes.ElementComponent:
                return (MultiTypedValuesMapWrapper< String, Object, MultiTypedValuesMap< String, Object >, B >)
                        (MultiTypedValuesMapWrapper)ElementComponentHelper.toTypedValuesMap((ElementComponent)(Object)bean);

            // Unknown codes are rejected the same way as in getInstantiator, so the two switches
            // accept exactly the same fourteen codes.
            default:
                throw new IllegalArgumentException("The bean type " + beanClass + " is unknown.");
        }
    }

    /**
     * Exact-class cache from bean class to type code, shared by all instances. It starts with the
     * fourteen classes below and grows whenever getBeanType resolves a subclass.
     */
    private static final Map< Class< ? >, Integer > mapClass2BeanType = new HashMap< Class< ? >, Integer >();

    static {
        // These entries must give the same codes as getLenientBeanType and both switches. HashMap
        // keeps no order, so listing Interface and Link last has no effect.
        mapClass2BeanType.put(Network.class, 1);
        mapClass2BeanType.put(NetworkElement.class, 2);
        mapClass2BeanType.put(Vendor.class, FilterBeanTypes.Vendor);
        mapClass2BeanType.put(Location.class, FilterBeanTypes.Location);
        mapClass2BeanType.put(Region.class, FilterBeanTypes.Region);
        mapClass2BeanType.put(OSVersionGroup.class, FilterBeanTypes.OSVersionGroup);
        mapClass2BeanType.put(OSVersion.class, FilterBeanTypes.OSVersion);
        mapClass2BeanType.put(NetworkAttachment.class, FilterBeanTypes.NetworkAttachment);
        mapClass2BeanType.put(ElementTypeGroup.class, FilterBeanTypes.ElementTypeGroup);
        mapClass2BeanType.put(ElementType.class, FilterBeanTypes.ElementType);
        mapClass2BeanType.put(NetworkElementDataloadData.class, FilterBeanTypes.NetworkElementDataloadData);
        mapClass2BeanType.put(ElementComponent.class, FilterBeanTypes.ElementComponent);
        mapClass2BeanType.put(Interface.class, 3);
        mapClass2BeanType.put(Link.class, 4);
    }

    // Matches subclasses of the known bean classes.
    private int getLenientBeanType(Class< ? > beanClass) {
        // The chain tests classes in order with isAssignableFrom and returns the code of the first
        // listed class that beanClass is or extends. Order would matter only if one listed class
        // were a subtype of another listed earlier, in which case the earlier class would win. A
        // null beanClass makes this first isAssignableFrom throw NullPointerException.
        if (Network.class.isAssignableFrom(beanClass)) {
            return 1;
        } else if (NetworkElement.class.isAssignableFrom(beanClass)) {
            return 2;
        } else if (Vendor.class.isAssignableFrom(beanClass)) {
            return FilterBeanTypes.Vendor;
        } else if (Location.class.isAssignableFrom(beanClass)) {
            return FilterBeanTypes.Location;
        } else if (Region.class.isAssignableFrom(beanClass)) {
            return FilterBeanTypes.Region;
        } else if (OSVersionGroup.class.isAssignableFrom(beanClass)) {
            return FilterBeanTypes.OSVersionGroup;
        } else if (OSVersion.class.isAssignableFrom(beanClass)) {
            return FilterBeanTypes.OSVersion;
        } else if (NetworkAttachment.class.isAssignableFrom(beanClass)) {
            return FilterBeanTypes.NetworkAttachment;
        } else if (ElementTypeGroup.class.isAssignableFrom(beanClass)) {
            return FilterBeanTypes.ElementTypeGroup;
        } else if (ElementType.class.isAssignableFrom(beanClass)) {
            return FilterBeanTypes.ElementType;
        } else if (NetworkElementDataloadData.class.isAssignableFrom(beanClass)) {
            return FilterBeanTypes.NetworkElementDataloadData;
        } else if (ElementComponent.class.isAssignableFrom(beanClass)) {
            return FilterBeanTypes.ElementComponent;
        } else if (Interface.class.isAssignableFrom(beanClass)) {
            return 3;
        } else if (Link.class.isAssignableFrom(beanClass)) {
            return 4;
        }
        // Reaching this line means beanClass is none of the fourteen classes and extends none of
        // them, so the method never returns without a code.
        throw new IllegalArgumentException("The bean class " + beanClass.getName() + " is unknown.");
    }

    /**
     * Resolves a bean class to its code. An exact match in the static map answers at once;
     * otherwise the lenient chain finds a listed superclass, and its code is stored under the
     * subclass so later calls hit the map. Example: for a subclass of Interface, the first call
     * misses, the chain returns 3, and the map gains that subclass with the code 3.
     */
    @Override
    protected int getBeanType(Class< ? > beanClass) {
        // A class not in the map, including null, yields null here and goes on to the lenient
        // lookup.
        Integer type =  mapClass2BeanType.get(beanClass);
        if (type == null) {
            // The int result is boxed to Integer. For an unrecognized class, getLenientBeanType
            // throws IllegalArgumentException from inside this call.
            type = getLenientBeanType(beanClass);
            if (type != null) {
                // Caching writes to the shared static map, so repeated lookups of the same
                // subclass skip the isAssignableFrom chain.
                mapClass2BeanType.put(beanClass, type);
            } else {
                throw new IllegalArgumentException("The bean class " + beanClass.getName() + " is unknown.");
            }
        }
        // Unboxed on return; by this point type holds a code taken from the map or from the chain.
        return type;
    }

    /**
     * Type codes for the extra inventory beans, 11 to 20, layered on the inherited
     * StdNRRequester.FilterBeanTypes. A new bean type needs a distinct code here plus matching
     * entries in getInstantiator, wrapBean, mapClass2BeanType and getLenientBeanType.
     */
    public interface FilterBeanTypes extends StdNRRequester.FilterBeanTypes {
        /**
         * Codes 11 to 20 are consecutive and kept apart from the literals 1 to 4 used for the
         * topology beans, so no case label in the two switches collides.
         */
        public static final int Vendor                          = 11;
        public static final int Location                        = 12;
        public static final int Region                          = 13;
        public static final int OSVersionGroup                  = 14;
        public static final int OSVersion                       = 15;
        public static final int NetworkAttachment               = 16;
        public static final int ElementTypeGroup                = 17;
        public static final int ElementType                     = 18;
        public static final int NetworkElementDataloadData      = 19;
        public static final int ElementComponent                = 20;
    }
}
