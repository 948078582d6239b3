/*
 * Maps rows to beans of 23 fields and back, with every statement built and run by the static TABLE
 * from the parallel KEYS and TYPES arrays. Finders return beans that TABLE fills through the
 * setters and marks as fetched from the database. store, update and delete read the fields back
 * through the getters and bind them as parameters. The caller's connection is never committed or
 * closed here, so the caller owns the transaction.
 */
package com.hp.ov.activator.cr.inventory;

import com.hp.ov.activator.inventory.CRModel.CommonBean;
import com.hp.ov.activator.inventory.jdbc.BeanTable;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Date;
import java.util.Map;

/**
 * A network element of the CR inventory: table CR_NETWORKELEMENT, selected as
 * CRModel#NetworkElement, the alias the generated where-clauses name. store draws a missing
 * NetworkElementId from CR_NETWORKELEMENT_SEQ and writes it back.
 */
public class NetworkElement extends CommonBean {

	/**
	 * Each name is also its column name, since no column() call renames one. TABLE finds each
	 * field's accessors from its name and type, so renaming an accessor fails with
	 * IllegalStateException on first use.
	 */
	private static final String[] KEYS = {"NetworkElementId", "NetworkId", "Name", "Description", "Vendor",
			"Location", "OSVersion", "ElementType", "Role", "AdminState", "LifeCycleState",
			"ManagementInterface", "Management_IP", "IP", "SerialNumber", "UsernameEnabled", "Password",
			"EnablePassword", "ROCommunity", "RWCommunity", "NNMi_Id", "NNMi_UUId", "NNMi_LastUpdate"};
	/**
	 * Parallel to KEYS. "boolean" is read with getBoolean, so a NULL column loads as false, and
	 * "Date" travels as a Timestamp.
	 */
	private static final String[] TYPES = {"String", "String", "String", "String", "String", "String",
			"String", "String", "String", "String", "String", "String", "String", "String", "String",
			"boolean", "String", "String", "String", "String", "String", "String", "Date"};

	/**
	 * No field list is given, so the one table holds all 23 fields. The alias differs from the
	 * name, so every selected column is qualified as CRModel#NetworkElement.Column.
	 */
	private static final BeanTable<NetworkElement> TABLE = new BeanTable<NetworkElement>(NetworkElement.class, KEYS, TYPES,
			new String[] {"NetworkElementId"}, "CR_NETWORKELEMENT_SEQ")
			.table("CR_NETWORKELEMENT", "CRModel#NetworkElement");

	/**
	 * The primary key that update and delete match on, filled by store when it is null or empty.
	 */
	private String networkelementid;
	private String networkid;
	private String name;
	private String description;
	private String vendor;
	private String location;
	private String osversion;
	private String elementtype;
	private String role;
	private String adminstate;
	private String lifecyclestate;
	private String managementinterface;
	private String management_ip;
	private String ip;
	private String serialnumber;
	private boolean usernameenabled;
	private String password;
	private String enablepassword;
	private String rocommunity;
	private String rwcommunity;
	private String nnmi_id;
	private String nnmi_uuid;
	private Date nnmi_lastupdate;

	/**
	 * The where-clause goes into the SQL as given, in parentheses after WHERE, and null or blank
	 * selects every row. When nothing matches it returns null, not an empty array.
	 */
	public static NetworkElement[] findAll(Connection con, String where) throws SQLException {
		return TABLE.findAll(con, where);
	}

	/** Reads only the "extra.where.clause" of the find-by map. */
	public static NetworkElement[] findAll(Connection con, Map<?, ?> filter) throws SQLException {
		// A null map selects all rows; a value under the key that is not a String fails with
		// ClassCastException.
		return TABLE.findAll(con, filter);
	}

	/** Returns null when absent or when the key is null. */
	public static NetworkElement findByPrimaryKey(Connection con, String networkelementid) throws SQLException {
		// The bound condition is CRModel#NetworkElement.NetworkElementId = ?, and the first
		// matching bean is returned.
		return TABLE.findFirst(con, TABLE.qualified("NetworkElementId") + " = ?", networkelementid);
	}

	/** The same as findByPrimaryKey. */
	public static NetworkElement findByNetworkelementid(Connection con, String networkelementid) throws SQLException {
		return findByPrimaryKey(con, networkelementid);
	}

	public void store(Connection con) throws SQLException {
		// Example: with the id null, it runs SELECT CR_NETWORKELEMENT_SEQ.NEXTVAL FROM DUAL, sets
		// that string as the id, then inserts all 23 columns. A duplicate id still leaves the
		// drawn id in the bean.
		TABLE.insert(con, this);
	}

	public void update(Connection con) throws SQLException {
		// Sets all 22 non-key columns WHERE NetworkElementId = ?, with the key bound last, so any
		// field left unset is written as NULL.
		TABLE.update(con, this);
	}

	public void delete(Connection con) throws SQLException {
		TABLE.delete(con, this);
	}

	public String getPrimaryKey() {
		return networkelementid;
	}

	@Override
	public String[] get_Keys() {
		// Returns a copy because TABLE uses this same array for its field lookups.
		return KEYS.clone();
	}

	@Override
	public String[] get_Types() {
		return TYPES.clone();
	}

	public String getNetworkelementid() {
		return networkelementid;
	}

	public void setNetworkelementid(String networkelementid) {
		this.networkelementid = networkelementid;
	}

	public String getNetworkid() {
		return networkid;
	}

	public void setNetworkid(String networkid) {
		this.networkid = networkid;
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

	public String getOsversion() {
		return osversion;
	}

	public void setOsversion(String osversion) {
		this.osversion = osversion;
	}

	public String getElementtype() {
		return elementtype;
	}

	public void setElementtype(String elementtype) {
		this.elementtype = elementtype;
	}

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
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

	public String getManagementinterface() {
		return managementinterface;
	}

	public void setManagementinterface(String managementinterface) {
		this.managementinterface = managementinterface;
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

	public String getSerialnumber() {
		return serialnumber;
	}

	public void setSerialnumber(String serialnumber) {
		this.serialnumber = serialnumber;
	}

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

	public Date getNnmi_lastupdate_as_date() {
		return nnmi_lastupdate;
	}

	public void setNnmi_lastupdate(Date nnmi_lastupdate) {
		this.nnmi_lastupdate = nnmi_lastupdate;
	}
}
