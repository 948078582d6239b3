/*
 * Maps one interface onto two joined tables through a single static BeanTable. Each column in KEYS
 * is listed under the table that holds it, and the key TerminationPointId links the termination
 * point row with the interface row. Finders return one bean by key, or arrays by name, by network
 * element, or by a where string or find-by map. store, update and delete hand the whole bean to
 * that one table object.
 */
package com.hp.ov.activator.cr.inventory;

import com.hp.ov.activator.inventory.CRModel.CommonBean;
import com.hp.ov.activator.inventory.jdbc.BeanTable;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Date;
import java.util.Map;

/**
 * An interface: a termination point (table CR_TERMINATIONPOINT, selected as
 * CRModel#TerminationPoint) and its interface row (table CR_INTERFACE, selected as CRModel#Interface),
 * joined on TerminationPointId. EC_Id is kept in both tables, as the where-clauses read it from both
 * (CRModel#Interface.EC_Id, CR_TERMINATIONPOINT.EC_ID). Callers also qualify CR_INTERFACE columns as
 * Interface.x, so the interface row is reachable under that alias too. store draws a missing or empty
 * TerminationPointId from CR_TERMINATIONPOINT_SEQ and writes it back.
 */
public class Interface extends CommonBean {

	/**
	 * 27 names, one per field below. TYPES has 27 entries at the same positions, all String except
	 * the last, NNMi_LastUpdate, which is Date.
	 */
	private static final String[] KEYS = {"TerminationPointId", "NE_Id", "EC_Id", "Name", "Description",
			"State", "Type", "SubType", "UsageState", "ActivationState", "IPAddr", "Encapsulation",
			"IfIndex", "VlanId", "VlanMode", "DLCI", "Timeslots", "NumberOfSlots", "Bandwidth", "LMIType",
			"IntfType", "BundleId", "BundleKey", "ParentIf", "NNMi_Id", "NNMi_UUId", "NNMi_LastUpdate"};
	private static final String[] TYPES = {"String", "String", "String", "String", "String", "String",
			"String", "String", "String", "String", "String", "String", "String", "String", "String",
			"String", "String", "String", "String", "String", "String", "String", "String", "String",
			"String", "String", "Date"};

	/**
	 * Column split: 5 columns go to CR_TERMINATIONPOINT and 22 to CR_INTERFACE. With EC_Id counted
	 * in both and the key in neither list, 1 + 5 + 22 - 1 = 27 matches KEYS, so a new column must
	 * be added to KEYS, TYPES and one table list, or both lists as with EC_Id.
	 */
	private static final BeanTable<Interface> TABLE = new BeanTable<Interface>(Interface.class, KEYS, TYPES,
			new String[] {"TerminationPointId"}, "CR_TERMINATIONPOINT_SEQ")
			.table("CR_TERMINATIONPOINT", "CRModel#TerminationPoint", "NE_Id", "EC_Id", "Name",
					"Description", "State")
			.table("CR_INTERFACE", "CRModel#Interface", "EC_Id", "Type", "SubType", "UsageState",
					"ActivationState", "IPAddr", "Encapsulation", "IfIndex", "VlanId", "VlanMode", "DLCI",
					"Timeslots", "NumberOfSlots", "Bandwidth", "LMIType", "IntfType", "BundleId",
					"BundleKey", "ParentIf", "NNMi_Id", "NNMi_UUId", "NNMi_LastUpdate")
			.alias("CR_INTERFACE", "Interface");

	/**
	 * Fields follow KEYS order. terminationpointid is the key that links the two rows.
	 */
	private String terminationpointid;
	private String ne_id;
	private String ec_id;
	private String name;
	private String description;
	private String state;
	private String type;
	private String subtype;
	private String usagestate;
	private String activationstate;
	private String ipaddr;
	private String encapsulation;
	private String ifindex;
	private String vlanid;
	private String vlanmode;
	private String dlci;
	private String timeslots;
	private String numberofslots;
	private String bandwidth;
	private String lmitype;
	private String intftype;
	private String bundleid;
	private String bundlekey;
	private String parentif;
	private String nnmi_id;
	private String nnmi_uuid;
	/**
	 * The only Date field. Its getter is getNnmi_lastupdate_as_date, while the setter keeps the
	 * plain name.
	 */
	private Date nnmi_lastupdate;

	public static Interface[] findAll(Connection con, String where) throws SQLException {
		return TABLE.findAll(con, where);
	}

	/** Reads only the "extra.where.clause" of the find-by map. */
	public static Interface[] findAll(Connection con, Map<?, ?> filter) throws SQLException {
		return TABLE.findAll(con, filter);
	}

	/** Returns null when absent or when the key is null. */
	public static Interface findByPrimaryKey(Connection con, String terminationpointid) throws SQLException {
		return TABLE.findFirst(con, TABLE.qualified("TerminationPointId") + " = ?", terminationpointid);
	}

	/** The same as findByPrimaryKey. */
	public static Interface findByTerminationpointid(Connection con, String terminationpointid) throws SQLException {
		return findByPrimaryKey(con, terminationpointid);
	}

	public static Interface[] findByName(Connection con, String name, String where) throws SQLException {
		// Name is in CR_TERMINATIONPOINT's column list. The caller's where goes to TABLE.find
		// separately, and name binds the single placeholder.
		return TABLE.find(con, TABLE.qualified("Name") + " = ?", where, name);
	}

	public static Interface[] findByNe_id(Connection con, String ne_id, String where) throws SQLException {
		// NE_Id is likewise a CR_TERMINATIONPOINT column, bound the same way as in findByName.
		return TABLE.find(con, TABLE.qualified("NE_Id") + " = ?", where, ne_id);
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

	public String getPrimaryKey() {
		// Returns the same value as getTerminationpointid.
		return terminationpointid;
	}

	@Override
	public String[] get_Keys() {
		// Returns a copy, so changing it cannot affect the static KEYS that TABLE's column lists
		// line up with.
		return KEYS.clone();
	}

	@Override
	public String[] get_Types() {
		return TYPES.clone();
	}

	public String getTerminationpointid() {
		return terminationpointid;
	}

	public void setTerminationpointid(String terminationpointid) {
		this.terminationpointid = terminationpointid;
	}

	public String getNe_id() {
		return ne_id;
	}

	public void setNe_id(String ne_id) {
		this.ne_id = ne_id;
	}

	public String getEc_id() {
		return ec_id;
	}

	public void setEc_id(String ec_id) {
		this.ec_id = ec_id;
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

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getSubtype() {
		return subtype;
	}

	public void setSubtype(String subtype) {
		this.subtype = subtype;
	}

	public String getUsagestate() {
		return usagestate;
	}

	public void setUsagestate(String usagestate) {
		this.usagestate = usagestate;
	}

	public String getActivationstate() {
		return activationstate;
	}

	public void setActivationstate(String activationstate) {
		this.activationstate = activationstate;
	}

	public String getIpaddr() {
		return ipaddr;
	}

	public void setIpaddr(String ipaddr) {
		this.ipaddr = ipaddr;
	}

	public String getEncapsulation() {
		return encapsulation;
	}

	public void setEncapsulation(String encapsulation) {
		this.encapsulation = encapsulation;
	}

	public String getIfindex() {
		return ifindex;
	}

	public void setIfindex(String ifindex) {
		this.ifindex = ifindex;
	}

	public String getVlanid() {
		return vlanid;
	}

	public void setVlanid(String vlanid) {
		this.vlanid = vlanid;
	}

	public String getVlanmode() {
		return vlanmode;
	}

	public void setVlanmode(String vlanmode) {
		this.vlanmode = vlanmode;
	}

	public String getDlci() {
		return dlci;
	}

	public void setDlci(String dlci) {
		this.dlci = dlci;
	}

	public String getTimeslots() {
		return timeslots;
	}

	public void setTimeslots(String timeslots) {
		this.timeslots = timeslots;
	}

	public String getNumberofslots() {
		return numberofslots;
	}

	public void setNumberofslots(String numberofslots) {
		this.numberofslots = numberofslots;
	}

	public String getBandwidth() {
		return bandwidth;
	}

	public void setBandwidth(String bandwidth) {
		this.bandwidth = bandwidth;
	}

	public String getLmitype() {
		return lmitype;
	}

	public void setLmitype(String lmitype) {
		this.lmitype = lmitype;
	}

	public String getIntftype() {
		return intftype;
	}

	public void setIntftype(String intftype) {
		this.intftype = intftype;
	}

	public String getBundleid() {
		return bundleid;
	}

	public void setBundleid(String bundleid) {
		this.bundleid = bundleid;
	}

	public String getBundlekey() {
		return bundlekey;
	}

	public void setBundlekey(String bundlekey) {
		this.bundlekey = bundlekey;
	}

	public String getParentif() {
		return parentif;
	}

	public void setParentif(String parentif) {
		this.parentif = parentif;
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
