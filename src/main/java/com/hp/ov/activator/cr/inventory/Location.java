/*
 * Holds one named location and its region. It routes finders and writes through a single static
 * BeanTable over CR_LOCATION, keyed by Name with no sequence, so the caller supplies the name
 * before store.
 */
package com.hp.ov.activator.cr.inventory;

import com.hp.ov.activator.inventory.CRModel.CommonBean;
import com.hp.ov.activator.inventory.jdbc.BeanTable;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Map;

/**
 * A location, keyed by its name, in a region: table CR_LOCATION, selected as CRModel#Location.
 */
public class Location extends CommonBean {

	private static final String[] KEYS = {"Name", "Region"};
	private static final String[] TYPES = {"String", "String"};

	/**
	 * Name is the sole key column. With no sequence name given, nothing in this class fills the
	 * key in.
	 */
	private static final BeanTable<Location> TABLE = new BeanTable<Location>(Location.class, KEYS, TYPES,
			new String[] {"Name"}, null)
			.table("CR_LOCATION", "CRModel#Location");

	private String name;
	private String region;

	public static Location[] findAll(Connection con, String where) throws SQLException {
		// The where string is handed to TABLE.findAll.
		return TABLE.findAll(con, where);
	}

	/** Reads only the "extra.where.clause" of the find-by map. */
	public static Location[] findAll(Connection con, Map<?, ?> filter) throws SQLException {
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
		// Returns a copy, so callers cannot change the static KEYS.
		return KEYS.clone();
	}

	@Override
	public String[] get_Types() {
		return TYPES.clone();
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
