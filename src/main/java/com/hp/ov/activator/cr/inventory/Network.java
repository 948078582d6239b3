/*
 * Represents one network row of CR_NETWORK, with a name and a region carried alongside the id.
 * Finders and writes are delegated to a single static BeanTable keyed by NetworkId. findAll
 * accepts a where string or a find-by map, and store, update and delete hand the bean to that
 * table.
 */
package com.hp.ov.activator.cr.inventory;

import com.hp.ov.activator.inventory.CRModel.CommonBean;
import com.hp.ov.activator.inventory.jdbc.BeanTable;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Map;

/**
 * A network of the CR inventory: table CR_NETWORK, selected as CRModel#Network. store draws a
 * missing NetworkId from CR_NETWORK_SEQ and writes it back.
 */
public class Network extends CommonBean {

	/**
	 * Indexes match TYPES. All three are strings, including NetworkId, so ids are handled as text.
	 */
	private static final String[] KEYS = {"NetworkId", "Name", "Region"};
	private static final String[] TYPES = {"String", "String", "String"};

	/**
	 * Built once at class load and shared by all instances and finders.
	 */
	private static final BeanTable<Network> TABLE = new BeanTable<Network>(Network.class, KEYS, TYPES,
			new String[] {"NetworkId"}, "CR_NETWORK_SEQ")
			.table("CR_NETWORK", "CRModel#Network");

	private String networkid;
	private String name;
	private String region;

	public static Network[] findAll(Connection con, String where) throws SQLException {
		// The where string is handed to TABLE.findAll.
		return TABLE.findAll(con, where);
	}

	/** Reads only the "extra.where.clause" of the find-by map. */
	public static Network[] findAll(Connection con, Map<?, ?> filter) throws SQLException {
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
		// Returns a copy, so callers cannot alter the array TABLE was built from.
		return KEYS.clone();
	}

	@Override
	public String[] get_Types() {
		return TYPES.clone();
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

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}
}
