/*
 * Maps one attachment row, a network and a network element id, through a single static BeanTable.
 * Both columns together form the primary key and no sequence is named, so both fields must be set
 * by the caller. Static finders return arrays, and store, update and delete act on the instance.
 */
package com.hp.ov.activator.nnmi.dl.inventory;

import com.hp.ov.activator.inventory.CRModel.CommonBean;
import com.hp.ov.activator.inventory.jdbc.BeanTable;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Map;

/**
 * The attachment of an intermediate network element to an intermediate network, keyed by both:
 * table DL_NETWORKATTACHMENT, selected as NETWORKATTACHMENT.
 */
public class DL_NetworkAttachment extends CommonBean {

	/**
	 * Every column is part of the key, so a row carries no other data.
	 */
	private static final String[] KEYS = {"Network", "NE_NNMi_Id"};
	private static final String[] TYPES = {"String", "String"};

	/**
	 * The key array lists both columns; no sequence is named.
	 */
	private static final BeanTable<DL_NetworkAttachment> TABLE = new BeanTable<DL_NetworkAttachment>(DL_NetworkAttachment.class, KEYS, TYPES,
			new String[] {"Network", "NE_NNMi_Id"}, null)
			.table("DL_NETWORKATTACHMENT", "NETWORKATTACHMENT");

	private String network;
	private String ne_nnmi_id;

	public static DL_NetworkAttachment[] findAll(Connection con, String where) throws SQLException {
		return TABLE.findAll(con, where);
	}

	/** Reads only the "extra.where.clause" of the find-by map. */
	public static DL_NetworkAttachment[] findAll(Connection con, Map<?, ?> filter) throws SQLException {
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

	public String getNetwork() {
		return network;
	}

	public void setNetwork(String network) {
		this.network = network;
	}

	public String getNe_nnmi_id() {
		return ne_nnmi_id;
	}

	public void setNe_nnmi_id(String ne_nnmi_id) {
		this.ne_nnmi_id = ne_nnmi_id;
	}
}
