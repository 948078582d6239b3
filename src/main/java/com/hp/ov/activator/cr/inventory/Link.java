/*
 * Represents one link row of CR_LINK, naming both ends by network element and termination point.
 * It delegates every finder and write to one static BeanTable keyed by LinkId. findAll takes a
 * where string or a find-by map, and store, update and delete hand the bean to that table. Unlike
 * ElementComponent and Interface, it has no findByPrimaryKey or getPrimaryKey.
 */
package com.hp.ov.activator.cr.inventory;

import com.hp.ov.activator.inventory.CRModel.CommonBean;
import com.hp.ov.activator.inventory.jdbc.BeanTable;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Date;
import java.util.Map;

/**
 * A link between two termination points of two network elements: table CR_LINK, selected as
 * CRModel#Link. store draws a missing LinkId from CR_LINK_SEQ and writes it back.
 */
public class Link extends CommonBean {

	/**
	 * Ten names matched by index with TYPES. The last, NNMi_LastUpdateData, is the only Date, and
	 * its accessors carry that Data suffix.
	 */
	private static final String[] KEYS = {"LinkId", "Name", "Type", "NE1", "TP1", "NE2", "TP2", "NNMi_Id",
			"NNMi_UUId", "NNMi_LastUpdateData"};
	private static final String[] TYPES = {"String", "String", "String", "String", "String", "String",
			"String", "String", "String", "Date"};

	/**
	 * Static, so the mapping is built once at class load and shared by all finders and instances.
	 */
	private static final BeanTable<Link> TABLE = new BeanTable<Link>(Link.class, KEYS, TYPES,
			new String[] {"LinkId"}, "CR_LINK_SEQ")
			.table("CR_LINK", "CRModel#Link");

	private String linkid;
	private String name;
	private String type;
	/**
	 * ne1 and tp1 name one end of the link, and ne2 and tp2 name the other.
	 */
	private String ne1;
	private String tp1;
	private String ne2;
	private String tp2;
	private String nnmi_id;
	private String nnmi_uuid;
	private Date nnmi_lastupdatedata;

	public static Link[] findAll(Connection con, String where) throws SQLException {
		return TABLE.findAll(con, where);
	}

	/** Reads only the "extra.where.clause" of the find-by map. */
	public static Link[] findAll(Connection con, Map<?, ?> filter) throws SQLException {
		return TABLE.findAll(con, filter);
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
		return KEYS.clone();
	}

	@Override
	public String[] get_Types() {
		return TYPES.clone();
	}

	public String getLinkid() {
		return linkid;
	}

	public void setLinkid(String linkid) {
		this.linkid = linkid;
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

	public String getNe1() {
		return ne1;
	}

	public void setNe1(String ne1) {
		this.ne1 = ne1;
	}

	public String getTp1() {
		return tp1;
	}

	public void setTp1(String tp1) {
		this.tp1 = tp1;
	}

	public String getNe2() {
		return ne2;
	}

	public void setNe2(String ne2) {
		this.ne2 = ne2;
	}

	public String getTp2() {
		return tp2;
	}

	public void setTp2(String tp2) {
		this.tp2 = tp2;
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

	/**
	 * Returns the stored Date object itself, so changing that object changes the bean's value.
	 */
	public Date getNnmi_lastupdatedata_as_date() {
		return nnmi_lastupdatedata;
	}

	public void setNnmi_lastupdatedata(Date nnmi_lastupdatedata) {
		this.nnmi_lastupdatedata = nnmi_lastupdatedata;
	}
}
