/*
 * Records that a network element belongs to a network, one row per pair, through a single static
 * BeanTable over CR_NETWORKATTACHMENT. Both ids together form the key and no sequence is given.
 * Each attachment is therefore identified only by the pair the caller sets before store, update or
 * delete.
 */
package com.hp.ov.activator.cr.inventory;

import com.hp.ov.activator.inventory.CRModel.CommonBean;
import com.hp.ov.activator.inventory.jdbc.BeanTable;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Map;

/**
 * The attachment of a network element to a network, keyed by both ids: table CR_NETWORKATTACHMENT,
 * selected as CRModel#NetworkAttachment.
 */
public class NetworkAttachment extends CommonBean {

	private static final String[] KEYS = {"NetworkElementId", "NetworkId"};
	private static final String[] TYPES = {"String", "String"};

	/**
	 * Two key columns: one element may appear with several networks, and one network with several
	 * elements, as long as each pair differs.
	 */
	private static final BeanTable<NetworkAttachment> TABLE = new BeanTable<NetworkAttachment>(NetworkAttachment.class, KEYS, TYPES,
			new String[] {"NetworkElementId", "NetworkId"}, null)
			.table("CR_NETWORKATTACHMENT", "CRModel#NetworkAttachment");

	private String networkelementid;
	private String networkid;

	public static NetworkAttachment[] findAll(Connection con, String where) throws SQLException {
		// The where string is handed to TABLE.findAll, for example to list one network's
		// attachments.
		return TABLE.findAll(con, where);
	}

	/** Reads only the "extra.where.clause" of the find-by map. */
	public static NetworkAttachment[] findAll(Connection con, Map<?, ?> filter) throws SQLException {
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
		// Returns a copy, so callers cannot change the shared KEYS.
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
}
