/*
 * Maps one element-component row to and from Java fields through a single static BeanTable shared
 * by every instance. KEYS and TYPES name the columns and their types by position, and the table is
 * built with EC_Id as its primary key and DL_ELEMENTCOMPONENT_SEQ as its sequence. The static
 * finders return arrays built by that table, while store, update and delete act on the instance
 * they are called on, with EC_Id as the key the table uses. Every remaining method reads or writes
 * one column's field.
 */
package com.hp.ov.activator.nnmi.dl.inventory;

import com.hp.ov.activator.inventory.CRModel.CommonBean;
import com.hp.ov.activator.inventory.jdbc.BeanTable;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Date;
import java.util.Map;

/**
 * An element component (slot or port) of the dataload's intermediate model: table
 * DL_ELEMENTCOMPONENT, selected as DLELEMENTCOMPONENT. store draws a missing or empty EC_Id from
 * DL_ELEMENTCOMPONENT_SEQ and writes it back.
 */
public class DL_ElementComponent extends CommonBean {

	/**
	 * KEYS and TYPES are parallel: entry i of TYPES is the type of column i, so a column must be
	 * added to or removed from both at the same position. NNMi_LastUpdate, the eighth entry, is
	 * the only Date.
	 */
	private static final String[] KEYS = {"EC_Id", "NNMi_Id", "NNMi_UUId", "NE_NNMi_Id", "Name", "Type", "Description", "NNMi_LastUpdate", "ECType", "State", "StateName", "ParentEC_Id"};
	private static final String[] TYPES = {"String", "String", "String", "String", "String", "String", "String", "Date", "String", "String", "String", "String"};

	/**
	 * The primary key and the sequence are given by name, so renaming EC_Id in KEYS also means
	 * renaming it here.
	 */
	private static final BeanTable<DL_ElementComponent> TABLE = new BeanTable<DL_ElementComponent>(DL_ElementComponent.class, KEYS, TYPES,
			new String[] {"EC_Id"}, "DL_ELEMENTCOMPONENT_SEQ")
			.table("DL_ELEMENTCOMPONENT", "DLELEMENTCOMPONENT");

	private String ec_id;
	private String nnmi_id;
	private String nnmi_uuid;
	private String ne_nnmi_id;
	private String name;
	private String type;
	private String description;
	/**
	 * Held as a Date to match its Date entry in TYPES. Its getter carries an _as_date suffix that
	 * the setter lacks.
	 */
	private Date nnmi_lastupdate;
	private String ectype;
	private String state;
	private String statename;
	private String parentec_id;

	/**
	 * The where text is handed to the table unchanged, so its column names are the table's, not
	 * the Java field names.
	 */
	public static DL_ElementComponent[] findAll(Connection con, String where) throws SQLException {
		return TABLE.findAll(con, where);
	}

	/** Reads only the "extra.where.clause" of the find-by map. */
	public static DL_ElementComponent[] findAll(Connection con, Map<?, ?> filter) throws SQLException {
		return TABLE.findAll(con, filter);
	}

	/**
	 * Runs against the caller's connection; no commit is made here.
	 */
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
		// Returns a copy, so no caller can change the static array that TABLE and every instance
		// share.
		return KEYS.clone();
	}

	@Override
	public String[] get_Types() {
		return TYPES.clone();
	}

	public String getEc_id() {
		return ec_id;
	}

	public void setEc_id(String ec_id) {
		this.ec_id = ec_id;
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

	public String getNe_nnmi_id() {
		return ne_nnmi_id;
	}

	public void setNe_nnmi_id(String ne_nnmi_id) {
		this.ne_nnmi_id = ne_nnmi_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Date getNnmi_lastupdate_as_date() {
		return nnmi_lastupdate;
	}

	public void setNnmi_lastupdate(Date nnmi_lastupdate) {
		this.nnmi_lastupdate = nnmi_lastupdate;
	}

	public String getEctype() {
		return ectype;
	}

	public void setEctype(String ectype) {
		this.ectype = ectype;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getStatename() {
		return statename;
	}

	public void setStatename(String statename) {
		this.statename = statename;
	}

	public String getParentec_id() {
		return parentec_id;
	}

	public void setParentec_id(String parentec_id) {
		this.parentec_id = parentec_id;
	}
}
