/*
 * Adapts one network element inventory row, the main bean, to the topology NetworkElement
 * interface so the dataload engine can read and write it by attribute key. The constructor maps
 * each key in validAttributes to a getter and setter pair. Most pairs act directly on the main
 * bean. Vendor, location, OS version and element type are held in LinkedBean fields that form
 * chains: element type, then its group, then the group's vendor. Each link resolves its row from a
 * key column read off the bean before it in the chain. The owning network and the termination
 * points are fetched lazily through the Requester and CRFactory. save writes the referenced rows
 * first, then the owner and the main bean, then the attachment and dataload rows, which both use
 * the element id.
 */
package com.hp.ov.activator.mwfm.engine.module.dataload.topology.cr;

import com.hp.ov.activator.cr.inventory.ElementType;
import com.hp.ov.activator.cr.inventory.ElementTypeGroup;
import com.hp.ov.activator.cr.inventory.Location;
import com.hp.ov.activator.cr.inventory.NetworkAttachment;
import com.hp.ov.activator.cr.inventory.NetworkElement;
import com.hp.ov.activator.cr.inventory.NetworkElementDataloadData;
import com.hp.ov.activator.cr.inventory.OSVersion;
import com.hp.ov.activator.cr.inventory.OSVersionGroup;
import com.hp.ov.activator.cr.inventory.Region;
import com.hp.ov.activator.cr.inventory.Vendor;
import com.hp.ov.activator.inventory.CRModel.CommonBean;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.Filter;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.InvalidObjectTopologyException;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.Network;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.TerminationPoint;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.TopologyException;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.ib.IBFactory;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.ib.LinkedNMTPObj;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.stdnr.StdNRRequester;
import com.hp.ov.activator.mwfm.engine.module.dataload.util.MultiTypedValuesMap;
import com.hp.ov.activator.mwfm.engine.module.dataload.util.Strings;
import com.hp.ov.activator.mwfm.engine.module.dataload.util.TypedValuesMapAttributeComparator;

import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

/**
 * Topology view of a network element, generic over the inventory NetworkElement bean it wraps; a
 * CRNetwork and its attachment links connect it to networks.
 */
public class CRNetworkElement extends
		CRTopologyObject<NetworkElement> implements
		com.hp.ov.activator.mwfm.engine.module.dataload.topology.NetworkElement
{
	/**
	 * Attribute keys accepted by the generic attribute map; each one is registered with a
	 * setter-getter pair in the constructor.
	 */
	public static final String ATTKEY_NAME = "NAME";
	public static final String ATTKEY_DESCRIPTION = "DESCRIPTION";
	public static final String ATTKEY_MANAGEMENT_INTERFACE="MANAGEMENTINTERFACE";
	public static final String ATTKEY_ADMIN_STATE = "ADMINSTATE";
	public static final String ATTKEY_LIFECYCLE_STATE="LIFECYCLESTATE";
	public static final String ATTKEY_ROLE="ROLE";
	
	/**
	 * Keys for values held in linked reference rows rather than in the element row itself.
	 */
	public static final String ATTKEY_VENDOR = "VENDOR";
	public static final String ATTKEY_LOCATION = "LOCATION"; 
	
	/**
	 * The OS version keys form a chain: version, then its group, then the group's vendor.
	 */
	public static final String ATTKEY_OS_VERSION = "OS_VERSION";
	public static final String ATTKEY_OS_VERSION_GROUP = "OS_VERSION_GROUP";
	public static final String ATTKEY_OS_VERSION_GROUP_VENDOR = "OS_VERSION_GROUP_VENDOR";
	
	/**
	 * The element type keys follow the same version, group, group vendor chain as the OS keys.
	 */
	public static final String ATTKEY_ELEMENT_TYPE = "ELEMENT_TYPE";
	public static final String ATTKEY_ELEMENT_TYPE_GROUP = "ELEMENT_TYPE_GROUP";
	public static final String ATTKEY_ELEMENT_TYPE_GROUP_VENDOR = "ELEMENT_TYPE_GROUP_VENDOR";

	/**
	 * LAST_UPDATE is the only key whose setter converts to a Date rather than to a String.
	 */
	public static final String ATTKEY_LAST_UPDATE = "LAST_UPDATE";
	public static final String ATTKEY_MANAGEMENT_IP = "MANAGEMENT_IP";
	public static final String ATTKEY_PRIMARY_IP = "PRIMARY_IP";
	public static final String ATTKEY_SERIAL_NUMBER = "SERIAL_NUMBER";
	public static final String ATTKEY_RO_COMMUNITY = "RO_COMMUNITY";
	public static final String ATTKEY_RW_COMMUNITY = "RW_COMMUNITY";

	/**
	 * Read-only set of the 20 attribute keys declared above; it matches the keys registered in the
	 * constructor one for one.
	 */
	public static final Set<String> validAttributes;

	static
	{
		// Filled in a local set first so the public field is only ever assigned the unmodifiable
		// wrapper.
		Set<String> aux = new HashSet<String>();
		aux.add(ATTKEY_NAME);
		aux.add(ATTKEY_DESCRIPTION);
		aux.add(ATTKEY_MANAGEMENT_INTERFACE);
		aux.add(ATTKEY_ADMIN_STATE);
		aux.add(ATTKEY_LIFECYCLE_STATE);
		aux.add(ATTKEY_ROLE);
		aux.add(ATTKEY_VENDOR);
		aux.add(ATTKEY_LOCATION);
		
		aux.add(ATTKEY_OS_VERSION);
		aux.add(ATTKEY_OS_VERSION_GROUP);
		aux.add(ATTKEY_OS_VERSION_GROUP_VENDOR);
		
		aux.add(ATTKEY_ELEMENT_TYPE);
		aux.add(ATTKEY_ELEMENT_TYPE_GROUP);
		aux.add(ATTKEY_ELEMENT_TYPE_GROUP_VENDOR);
		
		aux.add(ATTKEY_LAST_UPDATE);
		aux.add(ATTKEY_MANAGEMENT_IP);
		aux.add(ATTKEY_PRIMARY_IP);
		aux.add(ATTKEY_SERIAL_NUMBER);
		aux.add(ATTKEY_RO_COMMUNITY);
		aux.add(ATTKEY_RW_COMMUNITY);
		
		validAttributes = Collections.unmodifiableSet(aux);
	}
	
	/**
	 * Registers one setter-getter per attribute key. Each setter converts the raw incoming value
	 * with the inherited toString(Object) or toDate helper, then passes it to the typed setter
	 * below. Calls for the vendor, location, OS and element type keys therefore end up as linked
	 * bean lookups, not as direct main bean writes.
	 */
	public CRNetworkElement()
	{
		super();
		// CRNetworkElement.this.toString(value) is qualified so that the outer object's conversion
		// helper is called, not the anonymous SetterGetter's own toString.
		super.putSetterGetter(ATTKEY_NAME, new MultiTypedValuesMap.SetterGetter<Object>() {
			@Override public Object get() throws Exception { return getName(); }
			@Override public void set(Object value) throws Exception { setName(CRNetworkElement.this.toString(value)); }
		});
		super.putSetterGetter(ATTKEY_DESCRIPTION, new MultiTypedValuesMap.SetterGetter<Object>() {
			@Override public Object get() throws Exception { return getDescription(); }
			@Override public void set(Object value) throws Exception { setDescription(CRNetworkElement.this.toString(value)); }
		});
		super.putSetterGetter(ATTKEY_MANAGEMENT_INTERFACE, new MultiTypedValuesMap.SetterGetter<Object>() {
			@Override public Object get() throws Exception { return getManagementinterface(); }
			@Override public void set(Object value) throws Exception { setManagementinterface(CRNetworkElement.this.toString(value)); }
		});
		super.putSetterGetter(ATTKEY_ADMIN_STATE, new MultiTypedValuesMap.SetterGetter<Object>() {
			@Override public Object get() throws Exception { return getAdminstate(); }
			@Override public void set(Object value) throws Exception { setAdminstate(CRNetworkElement.this.toString(value)); }
		});
		super.putSetterGetter(ATTKEY_LIFECYCLE_STATE, new MultiTypedValuesMap.SetterGetter<Object>() {
			@Override public Object get() throws Exception { return getLifecyclestate(); }
			@Override public void set(Object value) throws Exception { setLifecyclestate(CRNetworkElement.this.toString(value)); }
		});
		super.putSetterGetter(ATTKEY_ROLE, new MultiTypedValuesMap.SetterGetter<Object>() {
			@Override public Object get() throws Exception { return getRole(); }
			@Override public void set(Object value) throws Exception { setRole(CRNetworkElement.this.toString(value)); }
		});
		super.putSetterGetter(ATTKEY_VENDOR, new MultiTypedValuesMap.SetterGetter<Object>() {
			@Override public Object get() throws Exception { return getVendor(); }
			@Override public void set(Object value) throws Exception { setVendor(CRNetworkElement.this.toString(value)); }
		});
		super.putSetterGetter(ATTKEY_LOCATION, new MultiTypedValuesMap.SetterGetter<Object>() {
			@Override public Object get() throws Exception { return getLocation(); }
			@Override public void set(Object value) throws Exception { setLocation(CRNetworkElement.this.toString(value)); }
		});
		super.putSetterGetter(ATTKEY_OS_VERSION_GROUP_VENDOR, new MultiTypedValuesMap.SetterGetter<Object>() {
			@Override public Object get() throws Exception { return getOSVersionGroupVendor(); }
			@Override public void set(Object value) throws Exception { setOSVersionGroupVendor(CRNetworkElement.this.toString(value)); }
		});
		super.putSetterGetter(ATTKEY_OS_VERSION_GROUP, new MultiTypedValuesMap.SetterGetter<Object>() {
			@Override public Object get() throws Exception { return getOSVersionGroup(); }
			@Override public void set(Object value) throws Exception { setOSVersionGroup(CRNetworkElement.this.toString(value)); }
		});
		super.putSetterGetter(ATTKEY_OS_VERSION, new MultiTypedValuesMap.SetterGetter<Object>() {
			@Override public Object get() throws Exception { return getOsversion(); }
			@Override public void set(Object value) throws Exception { setOsversion(CRNetworkElement.this.toString(value)); }
		});
		super.putSetterGetter(ATTKEY_ELEMENT_TYPE_GROUP_VENDOR, new MultiTypedValuesMap.SetterGetter<Object>() {
			@Override public Object get() throws Exception { return getElementTypeGroupVendor(); }
			@Override public void set(Object value) throws Exception { setElementTypeGroupVendor(CRNetworkElement.this.toString(value)); }
		});
		super.putSetterGetter(ATTKEY_ELEMENT_TYPE_GROUP, new MultiTypedValuesMap.SetterGetter<Object>() {
			@Override public Object get() throws Exception { return getElementTypeGroup(); }
			@Override public void set(Object value) throws Exception { setElementTypeGroup(CRNetworkElement.this.toString(value)); }
		});
		super.putSetterGetter(ATTKEY_ELEMENT_TYPE, new MultiTypedValuesMap.SetterGetter<Object>() {
			@Override public Object get() throws Exception { return getElementType(); }
			@Override public void set(Object value) throws Exception { setElementType(CRNetworkElement.this.toString(value)); }
		});
		// Reads and writes the last update as a Date; the setter stores it through the main bean's
		// setNnmi_lastupdate.
		super.putSetterGetter(ATTKEY_LAST_UPDATE, new MultiTypedValuesMap.SetterGetter<Object>() {
			@Override public Object get() throws Exception { return getNnmi_lastupdate_as_date(); }
			@Override public void set(Object value) throws Exception { setNnmi_lastupdate_as_date(toDate(value)); }
		});
		super.putSetterGetter(ATTKEY_MANAGEMENT_IP, new MultiTypedValuesMap.SetterGetter<Object>() {
			@Override public Object get() throws Exception { return getManagement_ip(); }
			@Override public void set(Object value) throws Exception { setManagement_ip(CRNetworkElement.this.toString(value)); }
		});
		super.putSetterGetter(ATTKEY_PRIMARY_IP, new MultiTypedValuesMap.SetterGetter<Object>() {
			@Override public Object get() throws Exception { return getIp(); }
			@Override public void set(Object value) throws Exception { setIp(CRNetworkElement.this.toString(value)); }
		});
		super.putSetterGetter(ATTKEY_SERIAL_NUMBER, new MultiTypedValuesMap.SetterGetter<Object>() {
			@Override public Object get() throws Exception { return getSerialnumber(); }
			@Override public void set(Object value) throws Exception { setSerialnumber(CRNetworkElement.this.toString(value)); }
		});
		super.putSetterGetter(ATTKEY_RO_COMMUNITY, new MultiTypedValuesMap.SetterGetter<Object>() {
			@Override public Object get() throws Exception { return getRocommunity(); }
			@Override public void set(Object value) throws Exception { setRocommunity(CRNetworkElement.this.toString(value)); }
		});
		super.putSetterGetter(ATTKEY_RW_COMMUNITY, new MultiTypedValuesMap.SetterGetter<Object>() {
			@Override public Object get() throws Exception { return getRwcommunity(); }
			@Override public void set(Object value) throws Exception { setRwcommunity(CRNetworkElement.this.toString(value)); }
		});
	}
	
	/**
	 * Identity used by the topology layer is the network element id of the main bean.
	 */
	@Override
   public Object getID()
   {
	   return getNetworkelementid();
   }

	/**
	 * Returns null when no dataload row is linked yet, instead of creating one.
	 */
	public String getStatename() throws Exception
	{
		return (dataloadData.getLinkedBean() == null ? null : dataloadData.getLinkedBean().getStatename());
	}
	public void setStatename(String statename) throws Exception
	{
		// Creates the dataload row link on first use, keyed by NEDD.NE_ID and this element's id,
		// so a state can be set before any dataload row exists.
		if (dataloadData.getLinkedBean() == null) dataloadData.setLinkedBean("NEDD.NE_ID", getMainBean().getNetworkelementid());
		dataloadData.getLinkedBean().setStatename(statename);
	}

	/**
	 * Derived only from whether the main bean was fetched from the database: fetched gives
	 * MODIFIED, otherwise NEW. It does not read the state name stored by setState.
	 */
	@Override 
	public String getState() throws TopologyException 
	{
		return (getMainBean().isFetchedFromDB() ? "MODIFIED" : "NEW");
	}
	@Override 
	public void setState(String value) throws TopologyException 
	{
		// Any failure while linking or writing the dataload row is wrapped so callers only see
		// TopologyException.
		try { setStatename(value); } 
		catch(Exception e) { throw new TopologyException(e); }
	}
	
	/**
	 * The plain accessors below delegate straight to the main bean and add no conversion or
	 * checks.
	 */
	public String getNetworkelementid() { return getMainBean().getNetworkelementid(); }
   public void setNetworkelementid(String value) { getMainBean().setNetworkelementid(value); }

	
	public String getNnmi_id() { return getMainBean().getNnmi_id(); }
   public void setNnmi_id(final String value) { getMainBean().setNnmi_id(value); }

	public String getNnmi_uuid() { return getMainBean().getNnmi_uuid(); }
   public void setNnmi_uuid(String value) { getMainBean().setNnmi_uuid(value); }

	public String getName() { return getMainBean().getName(); }
   public void setName(String value) { getMainBean().setName(value); }

	public String getDescription() { return getMainBean().getDescription(); }
   public void setDescription(String description) { getMainBean().setDescription(description); }

	public String getManagementinterface() { return getMainBean().getManagementinterface(); }
	public void setManagementinterface(String value) { getMainBean().setManagementinterface(value); }

	public String getAdminstate() { return getMainBean().getAdminstate(); }
	public void setAdminstate(String value) { getMainBean().setAdminstate(value); }

	public String getLifecyclestate() { return getMainBean().getLifecyclestate(); }
	public void setLifecyclestate(String value) { getMainBean().setLifecyclestate(value); }

	public String getRole() { return getMainBean().getRole(); }
	public void setRole(String value) { getMainBean().setRole(value); }

	/**
	 * The Date view of the last update; the setter passes the Date to the main bean's
	 * setNnmi_lastupdate.
	 */
	public Date getNnmi_lastupdate_as_date()
	{
		return getMainBean().getNnmi_lastupdate_as_date();
	}
	public void setNnmi_lastupdate_as_date(final Date value)
	{
		getMainBean().setNnmi_lastupdate(value);
	}

	public String getManagement_ip() throws Exception { return getMainBean().getManagement_ip(); }
   public void setManagement_ip(String value) throws Exception { getMainBean().setManagement_ip(value); }

	public String getIp() throws Exception { return getMainBean().getIp(); }
	public void setIp(String value) throws Exception { getMainBean().setIp(value); }
	
	public boolean getUsernameenabled() { return getMainBean().getUsernameenabled(); }
	public void setUsernameenabled(boolean value) { getMainBean().setUsernameenabled(value); }

	public String getPassword() { return getMainBean().getPassword(); }
	public void setPassword(String value) { getMainBean().setPassword(value); }

	public String getEnablepassword() { return getMainBean().getEnablepassword(); }
	public void setEnablepassword(String value) { getMainBean().setEnablepassword(value); }

	public String getSerialnumber() { return getMainBean().getSerialnumber(); }
	public void setSerialnumber(String value) { getMainBean().setSerialnumber(value); }
	
	public String getRocommunity() { return getMainBean().getRocommunity(); }
	public void setRocommunity(String value) { getMainBean().setRocommunity(value); }
	
	public String getRwcommunity() { return getMainBean().getRwcommunity(); }
	public void setRwcommunity(String value) { getMainBean().setRwcommunity(value); }
	
	/**
	 * Linked-value getters return null when no row is linked; otherwise they return the name or
	 * key column of the linked row.
	 */
	public String getVendor() throws Exception { return (vendor.getLinkedBean() == null ? null : vendor.getLinkedBean().getVendorname()); }
	public void setVendor(String vendorname) throws Exception 
	{ 
		// Links the vendor by its VENDOR.VENDOR key. The main bean's vendor column is updated
		// through this link's linkOutgoing.
		vendor.setLinkedBean("VENDOR.VENDOR", vendorname); 
	}
	
	/**
	 * Location name comes from the linked LOCATION row, not from the main bean column.
	 */
	public String getLocation() throws Exception { return (location.getLinkedBean() == null ? null : location.getLinkedBean().getName() ); }
	public void setLocation(String locationName) throws Exception 
	{
		location.setLinkedBean("LOCATION.NAME", locationName);
	}
	
	/**
	 * The region belongs to the location, so it only makes sense after a location is linked; see
	 * the relation filter of locationRegion.
	 */
	public String getLocationRegion() throws Exception { return (locationRegion.getLinkedBean() == null ? null : locationRegion.getLinkedBean().getName() ); }
	public void setLocationRegion(String locationRegionName) throws Exception 
	{
		locationRegion.setLinkedBean("REGION.NAME", locationRegionName);
	}
	
	/**
	 * OS version is looked up by OSVERSION.OSVERSION; its group and the group's vendor hang off
	 * this row.
	 */
	public String getOsversion() throws Exception { return (osVersion.getLinkedBean() == null ? null : osVersion.getLinkedBean().getOsversionname()); }
	public void setOsversion(String osversion) throws Exception 
	{
		osVersion.setLinkedBean("OSVERSION.OSVERSION", osversion);
	}
	
	/**
	 * Group name is read from the linked OSVERSIONGROUP row.
	 */
	public String getOSVersionGroup() throws Exception { return (osVersionGroup.getLinkedBean() == null ? null : osVersionGroup.getLinkedBean().getOsversiongroupname()); }
	public void setOSVersionGroup(String osversiongroupname) throws Exception 
	{
		osVersionGroup.setLinkedBean("OSVERSIONGROUP.OSVERSIONGROUP", osversiongroupname);
	}

	/**
	 * Vendor of the OS version group, kept in its own link separate from the element's vendor even
	 * when the names are equal.
	 */
	public String getOSVersionGroupVendor() throws Exception { return (osVersionGroupVendor.getLinkedBean() == null ? null : osVersionGroupVendor.getLinkedBean().getVendorname()); }
	public void setOSVersionGroupVendor(String value) throws Exception 
	{
		osVersionGroupVendor.setLinkedBean("VENDOR.VENDOR", value);
	}
	
	/**
	 * Element type is looked up by ELEMENTTYPE.TYPE; its group and the group's vendor hang off
	 * this row.
	 */
	public String getElementType() throws Exception { return (elementType.getLinkedBean() == null ? null : elementType.getLinkedBean().getType()); }
	public void setElementType(String type) throws Exception 
	{
		elementType.setLinkedBean("ELEMENTTYPE.TYPE", type);
	}
	
	/**
	 * Group name is read from the linked ELEMENTTYPEGROUP row.
	 */
	public String getElementTypeGroup() throws Exception { return (elementTypeGroup.getLinkedBean() == null ? null : elementTypeGroup.getLinkedBean().getName()); }
	public void setElementTypeGroup(String name) throws Exception 
	{
		elementTypeGroup.setLinkedBean("ELEMENTTYPEGROUP.NAME", name);
	}
	
	/**
	 * Vendor of the element type group, linked independently of the other two vendor links.
	 */
	public String getElementTypeGroupVendor() throws Exception { return (elementTypeGroupVendor.getLinkedBean() == null ? null : elementTypeGroupVendor.getLinkedBean().getVendorname()); }
	public void setElementTypeGroupVendor(String value) throws Exception 
	{
		elementTypeGroupVendor.setLinkedBean("VENDOR.VENDOR", value);
	}
	
	/**
	 * Cached owning network; null until it is set, or until it is loaded lazily by
	 * getOwnerNetwork.
	 */
	private CRNetwork owner;

	/**
	 * Each LinkedBean pairs a relation filter with linkOutgoing. The filter finds the referenced
	 * row from a key held by another bean. linkOutgoing writes the linked row's key back into that
	 * bean. The three vendor links all pass the same constructor argument 11.
	 */
	private LinkedBean<Vendor> vendor = new LinkedBean<Vendor>(11)
	{
		@Override public void linkOutgoing() throws Exception { getMainBean().setVendor( getLinkedBean().getVendorname() ); }
		@Override public Filter.InstanceKeyFilter getRelationFilter() throws Exception 
		{ 
			// The element row's vendor column selects the VENDOR row.
			return new Filter.InstanceKeyFilter("VENDOR.VENDOR", getMainBean().getVendor());
		}
	};
	
	/**
	 * Copies the location name into the element row and finds the location by that column.
	 */
	private LinkedBean<Location> location =  new LinkedBean<Location>(12)
	{
		@Override public void linkOutgoing() throws Exception { getMainBean().setLocation(getLinkedBean().getName()); }
		@Override public Filter.InstanceKeyFilter getRelationFilter() throws Exception 
		{ 
			return new Filter.InstanceKeyFilter("LOCATION.NAME", getMainBean().getLocation());
		}
	};
	
	/**
	 * Region of the location. linkOutgoing writes the region name into the linked location row,
	 * not into the element row.
	 */
	private LinkedBean<Region> locationRegion =  new LinkedBean<Region>(13)
	{
		@Override public void linkOutgoing() throws Exception { location.getLinkedBean().setRegion(getLinkedBean().getName()); }
		@Override public Filter.InstanceKeyFilter getRelationFilter() throws Exception 
		{
			// The region key is read from the location row, so resolving the region without a
			// linked location is rejected.
			if (location.getLinkedBean() == null) throw new IllegalStateException("Location must be stablished prior to Location Region");
			return new Filter.InstanceKeyFilter("REGION.NAME", location.getLinkedBean().getRegion());
		}
		// Not saved again when it is the same region as the owner network's
		@Override protected void localSave() throws Exception 
		{
			// Example: owner region North and location region North skips the save; owner absent,
			// owner region null, or region South saves.
			if (owner == null || owner.getRegion() == null || !owner.getRegion().equals(getLocationRegion())) super.localSave();
		}
	};
	
	/**
	 * Vendor of the OS version group. Its key is read from, and written back to, the linked
	 * OSVERSIONGROUP row.
	 */
	private LinkedBean<Vendor> osVersionGroupVendor = new LinkedBean<Vendor>(11)
	{
		@Override public void linkOutgoing() throws Exception { osVersionGroup.getLinkedBean().setVendor(getLinkedBean().getVendorname()); }
		@Override public Filter.InstanceKeyFilter getRelationFilter() throws Exception
		{
			// Requires the OS version group to be linked first, since the vendor key lives on that
			// row.
			if (osVersionGroup.getLinkedBean() == null) throw new IllegalStateException("OS Version Group must be established prior to OS Version Group Vendor");
			return new Filter.InstanceKeyFilter("VENDOR.VENDOR", osVersionGroup.getLinkedBean().getVendor());			
		}
		@Override protected void localSave() throws Exception 
		{
			// Skips its save when the element's own vendor has the same name, e.g. element vendor
			// V1 and group vendor V1. A null element vendor always saves.
			if (getVendor() == null || !getVendor().equals(getOSVersionGroupVendor())) super.localSave();
		}
	};
	
	/**
	 * Middle of the OS chain: linkOutgoing writes the group name into the OS version row.
	 */
	private LinkedBean<OSVersionGroup> osVersionGroup = new LinkedBean<OSVersionGroup>(14)
	{
		@Override public void linkOutgoing() throws Exception { osVersion.getLinkedBean().setOsversiongroup(getLinkedBean().getOsversiongroupname()); }
		@Override public Filter.InstanceKeyFilter getRelationFilter() throws Exception
		{
			// Returns null rather than throwing when no OS version is linked, unlike the vendor
			// and region links.
			return (osVersion.getLinkedBean() == null ? null : new Filter.InstanceKeyFilter("OSVERSIONGROUP.OSVERSIONGROUP", osVersion.getLinkedBean().getOsversiongroup()));
		}
	};
	
	/**
	 * Head of the OS chain, keyed by the element row's OSVERSION column.
	 */
	private LinkedBean<OSVersion> osVersion = new LinkedBean<OSVersion>(15)
	{
		@Override public void linkOutgoing() throws Exception { getMainBean().setOsversion(getLinkedBean().getOsversionname()); }
		@Override public Filter.InstanceKeyFilter getRelationFilter() throws Exception
		{
			return new Filter.InstanceKeyFilter("OSVERSION.OSVERSION", getMainBean().getOsversion());
		}
	};
	
	/**
	 * Vendor of the element type group, read from and written to the ELEMENTTYPEGROUP row.
	 */
	private LinkedBean<Vendor> elementTypeGroupVendor = new LinkedBean<Vendor>(11)
	{
		@Override public void linkOutgoing() throws Exception { elementTypeGroup.getLinkedBean().setVendor(getLinkedBean().getVendorname()); }
		@Override public Filter.InstanceKeyFilter getRelationFilter() throws Exception
		{
			// Requires the element type group to be linked before its vendor can be resolved.
			if (elementTypeGroup.getLinkedBean() == null) throw new IllegalStateException("Element Type Group must be established prior to Element Type Group Vendor");
			return new Filter.InstanceKeyFilter("VENDOR.VENDOR", elementTypeGroup.getLinkedBean().getVendor());			
		}
		// Skips its own save when this vendor matches the element vendor or the OS version group
		// vendor. The first test compares the element vendor with this bean's vendor, and the
		// second compares the OS version group vendor with this bean's vendor.
		@Override protected void localSave() throws Exception 
		{
			// Example: element vendor V1, OS group vendor V2, this vendor V2: the first test
			// passes but the second fails, so nothing is saved.
			if ((getVendor() == null || !getVendor().equals(getElementTypeGroupVendor())) &&
				(getOSVersionGroupVendor() == null || !getOSVersionGroupVendor().equals(getElementTypeGroupVendor()))) super.localSave();
		}
	};
	
	/**
	 * Middle of the element type chain: linkOutgoing writes the group name into the ELEMENTTYPE
	 * row.
	 */
	private LinkedBean<ElementTypeGroup> elementTypeGroup = new LinkedBean<ElementTypeGroup>(17)
	{
		@Override public void linkOutgoing() throws Exception { elementType.getLinkedBean().setElementtypegroupname(getLinkedBean().getName()); }
		@Override public Filter.InstanceKeyFilter getRelationFilter() throws Exception
		{
			// Null when no element type is linked, so the group cannot be resolved on its own.
			return (elementType.getLinkedBean() == null ? null : new Filter.InstanceKeyFilter("ELEMENTTYPEGROUP.NAME", elementType.getLinkedBean().getElementtypegroupname()));
		}
	};
	
	/**
	 * Head of the element type chain, keyed by the element row's ELEMENTTYPE column.
	 */
	private LinkedBean<ElementType> elementType = new LinkedBean<ElementType>(18)
	{
		@Override public void linkOutgoing() throws Exception { getMainBean().setElementtype(getLinkedBean().getType()); }
		@Override public Filter.InstanceKeyFilter getRelationFilter() throws Exception
		{
			return new Filter.InstanceKeyFilter("ELEMENTTYPE.TYPE", getMainBean().getElementtype());
		}
	};
	
	/**
	 * Dataload companion row. The reference points from that row to the element, so linkIncoming
	 * stamps NE_ID onto the dataload row instead of writing into the main bean.
	 */
	private LinkedBean<NetworkElementDataloadData> dataloadData = new LinkedBean<NetworkElementDataloadData>(19)
	{
		@Override protected void linkIncoming() throws Exception { dataloadData.getLinkedBean().setNe_id(getMainBean().getNetworkelementid()); }
		@Override public Filter.InstanceKeyFilter getRelationFilter() throws Exception 
		{ 
			return new Filter.InstanceKeyFilter("NEDD.NE_ID", getMainBean().getNetworkelementid());
		}
	};
	
	/**
	 * Builds a filter on INTERFACE.NE_ID equal to this element's id and ANDs it with the caller's
	 * filter when one is given. It fetches the rows through the Requester, wraps them as
	 * termination points, and returns them sorted by NAME. The list is fetched fresh on each call.
	 */
	public Iterator<TerminationPoint> getTerminationPoints(Filter.BooleanExpression filter) throws TopologyException 
	{
		Filter.BooleanExpression baseFilter = new Filter.AttValueBooleanExpressionFilter("INTERFACE.NE_ID", new Filter.EQ(), getMainBean().getNetworkelementid() );
		// A null filter means every termination point of this element.
		Filter.BooleanExpression finalFilter = (filter == null ? baseFilter : new Filter.BinaryBooleanExpressionFilter( baseFilter, new Filter.AND(), filter ) );
		List<CRTerminationPoint> terminations;
		try
		{ 
			terminations = ( (CRFactory)getFactory() ).createTerminationPoints( ((Requester)getRequester()).getTerminationPoints(finalFilter), (Requester)getRequester() );
		}
		catch(Exception e)
		{
			// TopologyException passes through unchanged; any other failure is wrapped with a
			// generic message.
			if (e instanceof TopologyException) { throw (TopologyException)e; }
			else { throw new TopologyException("Error trying to retrieve data or creating Topology Objects.", e); }
		}
        // Sorted in memory after the fetch, so the order does not depend on the Requester.
        Collections.sort(terminations, new TypedValuesMapAttributeComparator("NAME", true));
	    return new IBFactory.TerminationPointIterator<CRTerminationPoint>(terminations);
	}
	/**
	 * Same as the filtered form with no extra condition.
	 */
	@Override public Iterator<TerminationPoint> getTerminationPoints() throws TopologyException
	{
		return getTerminationPoints(null);
	}
	/**
	 * Ownership is recorded on the termination point's side; this object keeps no list of its
	 * points.
	 */
	@Override public void putTerminationPoint(TerminationPoint point) throws TopologyException, InvalidObjectTopologyException 
	{
		point.setOwnerNetworkElement(this);
	}
	@Override public void putTerminationPoints(Iterator<TerminationPoint> iterator) throws TopologyException, InvalidObjectTopologyException
	{
		while (iterator.hasNext()) putTerminationPoint( iterator.next() );
	}
	/**
	 * Detaching also goes through the point, which clears its own owner.
	 */
	@Override public void removeTerminationPoint(TerminationPoint point) throws TopologyException, InvalidObjectTopologyException
	{
		point.removeOwnerNetworkElement();
	}
	@Override public void removeTerminationPoints(Iterator<TerminationPoint> iterator) throws TopologyException, InvalidObjectTopologyException 
	{
		while (iterator.hasNext()) removeTerminationPoint( iterator.next() );
	}

	/**
	 * Lazily loads the owner by NETWORK.ID when nothing is cached and Strings.isEmptyTrimmed
	 * reports the stored network id as non-empty. The result is cached in owner. Without a stored
	 * id and without a set owner, it returns null.
	 */
	@Override public Network getOwnerNetwork() throws TopologyException
	{
		if (owner == null && !Strings.isEmptyTrimmed( getMainBean().getNetworkid() ) ) {
			Filter.AttValueBooleanExpressionFilter selectOwner = new Filter.AttValueBooleanExpressionFilter("NETWORK.ID", new Filter.EQ(), getMainBean().getNetworkid());
			try
			{ 
				// The loaded network is created through the factory with the same Requester, so it
				// shares this element's data source.
				owner = ((CRFactory)getFactory()).createNetwork( ((Requester)getRequester()).getNetwork(selectOwner, true, false), (Requester)getRequester() );
			}
			catch(Exception e)
			{
				if (e instanceof TopologyException) { throw (TopologyException)e; }
				else { throw new TopologyException("Error trying to retrieve data or creating Topology Objects.", e); }
			}
		}
	    return owner;
	}
	/**
	 * A network that is not a CRNetwork fails with ClassCastException before the try block.
	 * Passing null clears the stored network id.
	 */
	@Override public void setOwnerNetwork(Network network) throws TopologyException, InvalidObjectTopologyException 
	{
	    owner = (CRNetwork)network;
	    try { getMainBean().setNetworkid(owner == null ? null : owner.getNetworkid() ); }
	    catch(Exception e)
		{
			if (e instanceof TopologyException) { throw (TopologyException)e; }
			else { throw new TopologyException(e); }
		}
	}
	/**
	 * Resolves the owner first, then drops the cached reference and clears the network id column.
	 */
	@Override public void removeOwnerNetwork() throws TopologyException, InvalidObjectTopologyException 
	{
		getOwnerNetwork();
		owner = null;
	    try { getMainBean().setNetworkid(null); }
	    catch(Exception e)
		{
			if (e instanceof TopologyException) { throw (TopologyException)e; }
			else { throw new TopologyException(e); }
		}
	}
	
	/**
	 * Many-to-many links to networks through NETWORKATTACHMENT rows, with networks keyed by
	 * network id. The linking rows are matched on this element's id.
	 */
	LinkedNMTPObj<CommonBean, NetworkAttachment, CRNetwork, String, Requester, CRFactory> networkAttachments = new LinkedNMTPObj<CommonBean, NetworkAttachment, CRNetwork, String, Requester, CRFactory>(16) {
		@Override protected String getKey(CRNetwork aux) { return aux.getNetworkid(); }
		@Override protected Filter getLinkingBeansFilter() { return new Filter.AttValueBooleanExpressionFilter("NETWORKATTACHMENT.NETWORKELEMENTID", new Filter.EQ(), getNetworkelementid() ); }
		// Selects every network for which a NETWORKATTACHMENT row exists with NETWORKID equal to
		// NETWORK.ID and NETWORKELEMENTID equal to this element's id; this is a correlated EXISTS
		// subquery.
		@Override protected Iterator<CRNetwork> localGetLinkedObjects() throws Exception 
		{
			Filter.BinaryBooleanExpressionFilter valueMatch = new Filter.BinaryBooleanExpressionFilter(
				new Filter.AttributeImpl("NETWORKATTACHMENT.NETWORKID"), new Filter.EQ(), new Filter.AttributeImpl("NETWORK.ID")	);
			Filter.AttValueBooleanExpressionFilter valueYSelect = new Filter.AttValueBooleanExpressionFilter("NETWORKATTACHMENT.NETWORKELEMENTID", new Filter.EQ(), getNetworkelementid());
			Filter.UnaryBooleanExpressionFilter existsCheck = new Filter.UnaryBooleanExpressionFilter(new Filter.EXSTS(), new Filter.ExistsImpl(new String[]{"CR_NETWORKATTACHMENT CRModel#NetworkAttachment"}, new Filter.BinaryBooleanExpressionFilter(valueMatch, new Filter.AND(), valueYSelect)));					
	    	return getFactory().createNetworks(getRequester().getNetworks(existsCheck), getRequester() ).iterator();
		}
		// Fills both foreign keys of a new attachment row from this element and the target
		// network.
		@Override protected void populateLinkingBean(CRNetwork target, NetworkAttachment linking) 
		{
			linking.setNetworkelementid(getNetworkelementid());
			linking.setNetworkid(target.getNetworkid());	
		}
		// Both overrides reuse the outer element's factory and requester, cast to the CR types.
		@Override protected CRFactory getFactory() { return (CRFactory)CRNetworkElement.this.getFactory(); }
		@Override protected Requester getRequester() { return (Requester)CRNetworkElement.this.getRequester(); }	};

	/**
	 * Returns a new Vector copy, so changes to the returned list do not change the stored links.
	 */
	public List<Network> getNetworkAttachments() throws Exception
	{
		return new Vector<Network>(networkAttachments.getLinkedObjs());
	}
	
	/**
	 * Only CRNetwork instances are accepted. Any other implementation is rejected with
	 * IllegalArgumentException naming its class.
	 */
	public void putNetworkAttachment(Network network) throws Exception 
	{
		if (!(network instanceof CRNetwork)) throw new IllegalArgumentException("Wrong interface class: " + network.getClass().getName());
		CRNetwork aux = (CRNetwork)network;
		networkAttachments.putLinkedObj(aux);
	}
	
	/**
	 * Same type check as putNetworkAttachment before the link is dropped.
	 */
	public void removeNetworkAttachment(Network network) throws Exception 
	{
		if (!(network instanceof CRNetwork)) throw new IllegalArgumentException("Wrong interface class: " + network.getClass().getName());
		CRNetwork aux = (CRNetwork)network;
		networkAttachments.removeLinkedObj(aux);
	}

	/**
	 * Order follows the linkOutgoing chains. Region is saved before location, which carries the
	 * region name. Group vendors come before their groups, and groups before their versions or
	 * types. All of these precede the main bean, which carries the vendor, location, OS version
	 * and element type keys.
	 */
	@Override
	public void save() throws Exception
	{
		vendor.save();
		locationRegion.save();
		location.save();
		osVersionGroupVendor.save();
		osVersionGroup.save();
		osVersion.save();
		elementTypeGroupVendor.save();
		elementTypeGroup.save();
		elementType.save();
		// The owner is saved before the main bean and its network id is copied in, so the element
		// row stores the owner's current id.
		if (owner != null) 
		{ 
			owner.save(); 
			getMainBean().setNetworkid( owner.getNetworkid() ); 
		}
		// Attachment and dataload rows are saved after the main bean because both read the element
		// id from it.
		super.save();
		networkAttachments.save();
		dataloadData.save();
	}
	
	/**
	 * Appends each linked bean's text, one per line, after the base object's text.
	 */
	@Override
	public String toString()
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append("VENDOR=" + vendor + "\n");
		buffer.append("LOCATION=" + location + "\n");
		buffer.append("LOCATION_REGION=" + locationRegion + "\n");
		buffer.append("OSVERSION=" + osVersion + "\n");
		buffer.append("OSVERSION_GROUP=" + osVersionGroup + "\n");
		buffer.append("OSVERSION_GROUP_VENDOR=" + osVersionGroupVendor + "\n");
		buffer.append("ELEMENT_TYPE=" + elementType + "\n");
		buffer.append("ELEMENT_TYPE_GROUP=" + elementTypeGroup + "\n");
		buffer.append("ELEMENT_TYPE_GROUP_VENDOR=" + elementTypeGroupVendor + "\n");
		return super.toString() + buffer;
	}
	
}
