package com.hp.ov.activator.nnmi.dl.inventory;

import com.hp.ov.activator.inventory.jdbc.BeanTable;
import com.hp.ov.activator.inventorybuilder.data.Bean;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * A dataload scope (an XML document naming the nodes to load), keyed by its name: table DL_SCOPE.
 */
public class DL_Scope extends Bean {

	private static final String[] KEYS = {"Name", "Contents"};
	/**
	 * Contents is a Clob column yet is held and set as a plain String.
	 */
	private static final String[] TYPES = {"String", "Clob"};

	/**
	 * Name is the primary key and no sequence is named, so store needs the name set beforehand.
	 */
	private static final BeanTable<DL_Scope> TABLE = new BeanTable<DL_Scope>(DL_Scope.class, KEYS, TYPES,
			new String[] {"Name"}, null)
			.table("DL_SCOPE", null);

	private String name;
	private String contents;

	/** Returns null when absent or when the name is null. */
	public static DL_Scope findByPrimaryKey(Connection con, String name) throws SQLException {
		return TABLE.findByPrimaryKey(con, name);
	}

	public void store(Connection con) throws SQLException {
		TABLE.insert(con, this);
	}

	public void update(Connection con) throws SQLException {
		TABLE.update(con, this);
	}

	@Override
	public String[] get_Keys() {
		// Returns a copy so that a caller changing the array leaves the shared KEYS untouched.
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

	public String getContents() {
		return contents;
	}

	public void setContents(String contents) {
		this.contents = contents;
	}
}
