package com.hp.ov.activator.nnmi.dl.inventory;

import com.hp.ov.activator.inventory.jdbc.BeanTable;
import com.hp.ov.activator.inventorybuilder.data.Bean;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * A dataload enrichment (an XML document of rules), keyed by its name: table DL_ENRICHMENT.
 */
public class DL_Enrichment extends Bean {

	private static final String[] KEYS = {"Name", "Contents"};
	/**
	 * Contents is a Clob column yet is held and set as a plain String.
	 */
	private static final String[] TYPES = {"String", "Clob"};

	private static final BeanTable<DL_Enrichment> TABLE = new BeanTable<DL_Enrichment>(DL_Enrichment.class, KEYS, TYPES,
			new String[] {"Name"}, null)
			.table("DL_ENRICHMENT", null);

	private String name;
	private String contents;

	/** All enrichments, or null when there is none. */
	public static DL_Enrichment[] findAll(Connection con) throws SQLException {
		// The cast picks the String overload of findAll; a bare null would match both the String
		// and the Map overload and not compile.
		return TABLE.findAll(con, (String) null);
	}

	/** Returns null when absent or when the name is null. */
	public static DL_Enrichment findByPrimaryKey(Connection con, String name) throws SQLException {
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
