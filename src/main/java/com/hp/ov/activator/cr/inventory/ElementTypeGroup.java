/*
 * Holds one vendor's element type group and routes every finder and write through a single static
 * BeanTable over CR_ELEMENTTYPEGROUP, keyed by Name with no id sequence. findAll takes either a
 * raw where string or a find-by map. store, update and delete hand the bean itself to that table.
 */
package com.hp.ov.activator.cr.inventory;

import com.hp.ov.activator.inventory.CRModel.CommonBean;
import com.hp.ov.activator.inventory.jdbc.BeanTable;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Map;

/**
 * An element type group of a vendor, keyed by its name: table CR_ELEMENTTYPEGROUP, selected as
 * CRModel#ElementTypeGroup.
 */
public class ElementTypeGroup extends CommonBean {

	/**
	 * TYPES pairs with KEYS by index, and both columns are strings.
	 */
	private static final String[] KEYS = {"Name", "Vendor"};
	private static final String[] TYPES = {"String", "String"};

	/**
	 * No sequence is given and this class never sets the name itself, so the key must come from
	 * the caller through setName.
	 */
	private static final BeanTable<ElementTypeGroup> TABLE = new BeanTable<ElementTypeGroup>(ElementTypeGroup.class, KEYS, TYPES,
			new String[] {"Name"}, null)
			.table("CR_ELEMENTTYPEGROUP", "CRModel#ElementTypeGroup");

	private String name;
	private String vendor;

	public static ElementTypeGroup[] findAll(Connection con, String where) throws SQLException {
		// The where string is handed to TABLE.findAll.
		return TABLE.findAll(con, where);
	}

	/** Reads only the "extra.where.clause" of the find-by map. */
	public static ElementTypeGroup[] findAll(Connection con, Map<?, ?> filter) throws SQLException {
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
		// Returns a copy, so callers cannot alter the static array TABLE was built from.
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

	public String getVendor() {
		return vendor;
	}

	public void setVendor(String vendor) {
		this.vendor = vendor;
	}
}
