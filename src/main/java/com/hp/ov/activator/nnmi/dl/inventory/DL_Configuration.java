package com.hp.ov.activator.nnmi.dl.inventory;

import com.hp.ov.activator.inventory.jdbc.BeanTable;
import com.hp.ov.activator.inventorybuilder.data.Bean;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * A configuration entry of the dataload (DataloadStatus, OnlyNetworkAttachments, ...): table
 * DL_CONFIGURATION. Its columns KEY and VALUE are keywords of the database, so they are quoted.
 */
public class DL_Configuration extends Bean {

	/**
	 * KEYS and TYPES are parallel: the type at index i belongs to the key at index i, so both
	 * arrays must change together.
	 */
	private static final String[] KEYS = {"Key", "Value"};
	private static final String[] TYPES = {"String", "Clob"};

	/**
	 * Key is the primary key and no sequence is named, so store needs the key set beforehand.
	 */
	private static final BeanTable<DL_Configuration> TABLE = new BeanTable<DL_Configuration>(DL_Configuration.class, KEYS, TYPES,
			new String[] {"Key"}, null)
			.table("DL_CONFIGURATION", null)
			.column("Key", "\"KEY\"")
			.column("Value", "\"VALUE\"");

	private String key;
	private String value;

	/** Returns null when absent or when the key is null. */
	public static DL_Configuration findByPrimaryKey(Connection con, String key) throws SQLException {
		return TABLE.findByPrimaryKey(con, key);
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

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
