/*
 * Maps one link row to and from Java fields through a single static BeanTable keyed by NNMi_Id
 * with no sequence. The link is described by two endpoint pairs, each a network element id and a
 * termination point id. Static finders and findAllCount share one where text, and store, update
 * and delete act on the instance. The remaining methods read or write one column each.
 */
package com.hp.ov.activator.nnmi.dl.inventory;

import com.hp.ov.activator.inventory.CRModel.CommonBean;
import com.hp.ov.activator.inventory.jdbc.BeanTable;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Date;
import java.util.Map;

/**
 * A link of the dataload's intermediate model between two interfaces, keyed by its NNMi id: table
 * DL_LINK, selected as CRModel#DL_Link.
 */
public class DL_Link extends CommonBean {

	/**
	 * Ten columns, parallel to TYPES by position. The ninth, NNMi_LastUpdateData, is the only
	 * Date. Its name differs from the NNMi_LastUpdate used by the other intermediate beans, so
	 * where text must use this name.
	 */
	private static final String[] KEYS = {"NNMi_Id", "NNMi_UUId", "NE1_NNMi_Id", "TP1_NNMi_Id", "NE2_NNMi_Id", "TP2_NNMi_Id", "Name", "Type", "NNMi_LastUpdateData", "StateName"};
	private static final String[] TYPES = {"String", "String", "String", "String", "String", "String", "String", "String", "Date", "String"};

	private static final BeanTable<DL_Link> TABLE = new BeanTable<DL_Link>(DL_Link.class, KEYS, TYPES,
			new String[] {"NNMi_Id"}, null)
			.table("DL_LINK", "CRModel#DL_Link");

	/**
	 * The key the table uses; no sequence is given, so nothing here assigns it.
	 */
	private String nnmi_id;
	private String nnmi_uuid;
	/**
	 * Each side is a pair: NE1/TP1 is one end and NE2/TP2 the other.
	 */
	private String ne1_nnmi_id;
	private String tp1_nnmi_id;
	private String ne2_nnmi_id;
	private String tp2_nnmi_id;
	private String name;
	private String type;
	private Date nnmi_lastupdatedata;
	private String statename;

	public static DL_Link[] findAll(Connection con, String where) throws SQLException {
		return TABLE.findAll(con, where);
	}

	/** Reads only the "extra.where.clause" of the find-by map. */
	public static DL_Link[] findAll(Connection con, Map<?, ?> filter) throws SQLException {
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

	public String getNe1_nnmi_id() {
		return ne1_nnmi_id;
	}

	public void setNe1_nnmi_id(String ne1_nnmi_id) {
		this.ne1_nnmi_id = ne1_nnmi_id;
	}

	public String getTp1_nnmi_id() {
		return tp1_nnmi_id;
	}

	public void setTp1_nnmi_id(String tp1_nnmi_id) {
		this.tp1_nnmi_id = tp1_nnmi_id;
	}

	public String getNe2_nnmi_id() {
		return ne2_nnmi_id;
	}

	public void setNe2_nnmi_id(String ne2_nnmi_id) {
		this.ne2_nnmi_id = ne2_nnmi_id;
	}

	public String getTp2_nnmi_id() {
		return tp2_nnmi_id;
	}

	public void setTp2_nnmi_id(String tp2_nnmi_id) {
		this.tp2_nnmi_id = tp2_nnmi_id;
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

	/**
	 * Returns the Date field as stored. The getter has an _as_date suffix that the setter lacks.
	 */
	public Date getNnmi_lastupdatedata_as_date() {
		return nnmi_lastupdatedata;
	}

	public void setNnmi_lastupdatedata(Date nnmi_lastupdatedata) {
		this.nnmi_lastupdatedata = nnmi_lastupdatedata;
	}

	public String getStatename() {
		return statename;
	}

	public void setStatename(String statename) {
		this.statename = statename;
	}
}
