/*
 * Maps one interface to and from two joined tables through a single static BeanTable. The table is
 * built with NNMi_Id as its only key and no sequence. Each non-key column is assigned to exactly
 * one of the two tables, so every accessor reads or writes just one field, and the table decides
 * which physical row a column lives in. The static finders and findAllCount take the same where
 * text, so a count and a fetch with the same text cover the same rows. store, update and delete
 * act on the instance and its NNMi_Id.
 */
package com.hp.ov.activator.nnmi.dl.inventory;

import com.hp.ov.activator.inventory.CRModel.CommonBean;
import com.hp.ov.activator.inventory.jdbc.BeanTable;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Date;
import java.util.Map;

/**
 * An interface of the dataload's intermediate model, keyed by its NNMi id: a termination point
 * (table DL_TERMINATIONPOINT, selected as DLTERMINATIONPOINT) and its interface row (table
 * DL_INTERFACE, selected as CRModel#DL_Interface), joined on NNMi_Id. StateName is only in
 * DL_TERMINATIONPOINT, so an unqualified statename in a where-clause is unambiguous.
 */
public class DL_Interface extends CommonBean {

	/**
	 * 27 columns, kept parallel to TYPES by position. NNMi_LastUpdate, the eighth, is the only
	 * Date. Numeric-looking columns such as IfIndex, VlanId and Bandwidth are typed String, so
	 * they stay text here and callers parse them.
	 */
	private static final String[] KEYS = {"NNMi_Id", "NE_NNMi_Id", "EC_NNMi_Id", "Name", "Description", "State", "Type", "NNMi_LastUpdate", "StateName", "NNMi_UUId", "ParentIf", "SubType", "IPAddr", "Encapsulation", "IfIndex", "ActivationState", "UsageState", "VlanId", "VlanMode", "DLCI", "Timeslots", "NumberOfSlots", "Bandwidth", "LMIType", "IntfType", "BundleKey", "BundleId"};
	private static final String[] TYPES = {"String", "String", "String", "String", "String", "String", "String", "Date", "String", "String", "String", "String", "String", "String", "String", "String", "String", "String", "String", "String", "String", "String", "String", "String", "String", "String", "String"};

	/**
	 * NNMi_Id appears in neither column list because it is the key both tables share. The first
	 * list holds 8 columns and the second 18, which with the key make all 27 KEYS entries. A
	 * column added to KEYS must also be placed in exactly one of these lists.
	 */
	private static final BeanTable<DL_Interface> TABLE = new BeanTable<DL_Interface>(DL_Interface.class, KEYS, TYPES,
			new String[] {"NNMi_Id"}, null)
			.table("DL_TERMINATIONPOINT", "DLTERMINATIONPOINT", "NE_NNMi_Id", "EC_NNMi_Id", "Name", "Description", "State", "Type", "NNMi_LastUpdate", "StateName")
			.table("DL_INTERFACE", "CRModel#DL_Interface", "NNMi_UUId", "ParentIf", "SubType", "IPAddr", "Encapsulation", "IfIndex", "ActivationState", "UsageState", "VlanId", "VlanMode", "DLCI", "Timeslots", "NumberOfSlots", "Bandwidth", "LMIType", "IntfType", "BundleKey", "BundleId");

	/**
	 * The join key of both tables; no sequence is named, so nothing here assigns it.
	 */
	private String nnmi_id;
	private String ne_nnmi_id;
	private String ec_nnmi_id;
	private String name;
	private String description;
	private String state;
	private String type;
	/**
	 * Held as a Date to match its Date entry in TYPES; the getter's name carries an _as_date
	 * suffix.
	 */
	private Date nnmi_lastupdate;
	private String statename;
	private String nnmi_uuid;
	private String parentif;
	private String subtype;
	private String ipaddr;
	private String encapsulation;
	private String ifindex;
	private String activationstate;
	private String usagestate;
	private String vlanid;
	private String vlanmode;
	private String dlci;
	private String timeslots;
	private String numberofslots;
	private String bandwidth;
	private String lmitype;
	private String intftype;
	private String bundlekey;
	private String bundleid;

	/**
	 * The where text reaches the table unchanged. Columns named in both tables would need a
	 * qualifier, which the class comment rules out for StateName.
	 */
	public static DL_Interface[] findAll(Connection con, String where) throws SQLException {
		return TABLE.findAll(con, where);
	}

	/** Reads only the "extra.where.clause" of the find-by map. */
	public static DL_Interface[] findAll(Connection con, Map<?, ?> filter) throws SQLException {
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

	public String getNe_nnmi_id() {
		return ne_nnmi_id;
	}

	public void setNe_nnmi_id(String ne_nnmi_id) {
		this.ne_nnmi_id = ne_nnmi_id;
	}

	public String getEc_nnmi_id() {
		return ec_nnmi_id;
	}

	public void setEc_nnmi_id(String ec_nnmi_id) {
		this.ec_nnmi_id = ec_nnmi_id;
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

	public Date getNnmi_lastupdate_as_date() {
		return nnmi_lastupdate;
	}

	public void setNnmi_lastupdate(Date nnmi_lastupdate) {
		this.nnmi_lastupdate = nnmi_lastupdate;
	}

	public String getStatename() {
		return statename;
	}

	public void setStatename(String statename) {
		this.statename = statename;
	}

	public String getNnmi_uuid() {
		return nnmi_uuid;
	}

	public void setNnmi_uuid(String nnmi_uuid) {
		this.nnmi_uuid = nnmi_uuid;
	}

	public String getParentif() {
		return parentif;
	}

	public void setParentif(String parentif) {
		this.parentif = parentif;
	}

	public String getSubtype() {
		return subtype;
	}

	public void setSubtype(String subtype) {
		this.subtype = subtype;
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

	public String getActivationstate() {
		return activationstate;
	}

	public void setActivationstate(String activationstate) {
		this.activationstate = activationstate;
	}

	public String getUsagestate() {
		return usagestate;
	}

	public void setUsagestate(String usagestate) {
		this.usagestate = usagestate;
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

	public String getBundlekey() {
		return bundlekey;
	}

	public void setBundlekey(String bundlekey) {
		this.bundlekey = bundlekey;
	}

	public String getBundleid() {
		return bundleid;
	}

	public void setBundleid(String bundleid) {
		this.bundleid = bundleid;
	}
}
