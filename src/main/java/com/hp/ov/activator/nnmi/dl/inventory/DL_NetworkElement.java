/*
 * Maps one network element row to and from Java fields through a single static BeanTable keyed by
 * NNMi_Id with no sequence. KEYS and TYPES describe the 25 columns by position. Static finders and
 * findAllCount take where text for that table, and store, update and delete act on the instance.
 * Each remaining method reads or writes one column's field.
 */
package com.hp.ov.activator.nnmi.dl.inventory;

import com.hp.ov.activator.inventory.CRModel.CommonBean;
import com.hp.ov.activator.inventory.jdbc.BeanTable;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Date;
import java.util.Map;

/**
 * A network element of the dataload's intermediate model, keyed by its NNMi id: table
 * DL_NETWORKELEMENT, selected as CRModel#DL_NetworkElement.
 */
public class DL_NetworkElement extends CommonBean {

	/**
	 * Parallel to TYPES: NNMi_LastUpdate, the ninth entry, is a Date, UsernameEnabled, the
	 * twelfth, is a boolean, and all others are Strings. A column added here needs its type at the
	 * same position in TYPES and a matching field and accessors.
	 */
	private static final String[] KEYS = {"NNMi_Id", "NNMi_UUId", "Name", "Description", "ManagementInterface", "AdminState", "LifeCycleState", "Role", "NNMi_LastUpdate", "Management_IP", "IP", "UsernameEnabled", "Password", "EnablePassword", "SerialNumber", "ROCommunity", "RWCommunity", "Vendor", "Location", "OSVersionGroup", "OSVersion", "ElementTypeGroup", "ElementType", "Network", "StateName"};
	private static final String[] TYPES = {"String", "String", "String", "String", "String", "String", "String", "String", "Date", "String", "String", "boolean", "String", "String", "String", "String", "String", "String", "String", "String", "String", "String", "String", "String", "String"};

	/**
	 * NNMi_Id is the key the table uses, and no sequence is named, so nothing here assigns it.
	 */
	private static final BeanTable<DL_NetworkElement> TABLE = new BeanTable<DL_NetworkElement>(DL_NetworkElement.class, KEYS, TYPES,
			new String[] {"NNMi_Id"}, null)
			.table("DL_NETWORKELEMENT", "CRModel#DL_NetworkElement");

	private String nnmi_id;
	private String nnmi_uuid;
	private String name;
	private String description;
	private String managementinterface;
	private String adminstate;
	private String lifecyclestate;
	private String role;
	/**
	 * Held as a Date to match its Date entry in TYPES.
	 */
	private Date nnmi_lastupdate;
	private String management_ip;
	private String ip;
	/**
	 * A primitive, so it starts false and is never null, unlike every other field here.
	 */
	private boolean usernameenabled;
	private String password;
	private String enablepassword;
	private String serialnumber;
	private String rocommunity;
	private String rwcommunity;
	private String vendor;
	private String location;
	private String osversiongroup;
	private String osversion;
	private String elementtypegroup;
	private String elementtype;
	/**
	 * Network is also the name of one key column of DL_NetworkAttachment.
	 */
	private String network;
	private String statename;

	public static DL_NetworkElement[] findAll(Connection con, String where) throws SQLException {
		return TABLE.findAll(con, where);
	}

	/** Reads only the "extra.where.clause" of the find-by map. */
	public static DL_NetworkElement[] findAll(Connection con, Map<?, ?> filter) throws SQLException {
		return TABLE.findAll(con, filter);
	}

	/**
	 * Counts with the same where text findAll takes, without building any beans.
	 */
	public static int findAllCount(Connection con, String where) throws SQLException {
		return TABLE.count(con, where);
	}

	public void store(Connection con) throws SQLException {
		TABLE.insert(con, this);
	}

	public void update(Connection con) throws SQLException {
		TABLE.update(con, this);
	}

	public void delete(Connection con) throws SQLException {
		TABLE.delete(con, this);
	}

	@Override
	public String[] get_Keys() {
		// Returns a copy, so no caller can change the static array shared by TABLE and every
		// instance.
		return KEYS.clone();
	}

	@Override
	public String[] get_Types() {
		return TYPES.clone();
	}

	public String getNnmi_id() {
		return nnmi_id;
	}

	public void setNnmi_id(String nnmi_id) {
		this.nnmi_id = nnmi_id;
	}

	public String getNnmi_uuid() {
		return nnmi_uuid;
	}

	public void setNnmi_uuid(String nnmi_uuid) {
		this.nnmi_uuid = nnmi_uuid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getManagementinterface() {
		return managementinterface;
	}

	public void setManagementinterface(String managementinterface) {
		this.managementinterface = managementinterface;
	}

	public String getAdminstate() {
		return adminstate;
	}

	public void setAdminstate(String adminstate) {
		this.adminstate = adminstate;
	}

	public String getLifecyclestate() {
		return lifecyclestate;
	}

	public void setLifecyclestate(String lifecyclestate) {
		this.lifecyclestate = lifecyclestate;
	}

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}

	/**
	 * Returns the Date field. The getter has an _as_date suffix that the setter lacks.
	 */
	public Date getNnmi_lastupdate_as_date() {
		return nnmi_lastupdate;
	}

	public void setNnmi_lastupdate(Date nnmi_lastupdate) {
		this.nnmi_lastupdate = nnmi_lastupdate;
	}

	public String getManagement_ip() {
		return management_ip;
	}

	public void setManagement_ip(String management_ip) {
		this.management_ip = management_ip;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	/**
	 * Named get rather than is, matching the other getters of this class.
	 */
	public boolean getUsernameenabled() {
		return usernameenabled;
	}

	public void setUsernameenabled(boolean usernameenabled) {
		this.usernameenabled = usernameenabled;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getEnablepassword() {
		return enablepassword;
	}

	public void setEnablepassword(String enablepassword) {
		this.enablepassword = enablepassword;
	}

	public String getSerialnumber() {
		return serialnumber;
	}

	public void setSerialnumber(String serialnumber) {
		this.serialnumber = serialnumber;
	}

	public String getRocommunity() {
		return rocommunity;
	}

	public void setRocommunity(String rocommunity) {
		this.rocommunity = rocommunity;
	}

	public String getRwcommunity() {
		return rwcommunity;
	}

	public void setRwcommunity(String rwcommunity) {
		this.rwcommunity = rwcommunity;
	}

	public String getVendor() {
		return vendor;
	}

	public void setVendor(String vendor) {
		this.vendor = vendor;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getOsversiongroup() {
		return osversiongroup;
	}

	public void setOsversiongroup(String osversiongroup) {
		this.osversiongroup = osversiongroup;
	}

	public String getOsversion() {
		return osversion;
	}

	public void setOsversion(String osversion) {
		this.osversion = osversion;
	}

	public String getElementtypegroup() {
		return elementtypegroup;
	}

	public void setElementtypegroup(String elementtypegroup) {
		this.elementtypegroup = elementtypegroup;
	}

	public String getElementtype() {
		return elementtype;
	}

	public void setElementtype(String elementtype) {
		this.elementtype = elementtype;
	}

	public String getNetwork() {
		return network;
	}

	public void setNetwork(String network) {
		this.network = network;
	}

	public String getStatename() {
		return statename;
	}

	public void setStatename(String statename) {
		this.statename = statename;
	}
}
