/*
 * Maps a device model to an element type and its group through one shared BeanTable over
 * DL_ELEMENTTYPEMAPPING. Its single key column, DeviceModel, drives the only finder, and instances
 * just hold the three column values.
 */
package com.hp.ov.activator.cr.inventory;

import com.hp.ov.activator.inventory.jdbc.BeanTable;
import com.hp.ov.activator.inventorybuilder.data.Bean;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * The element type and element type group for an NNMi device model: table DL_ELEMENTTYPEMAPPING.
 */
public class DL_ElementTypeMapping extends Bean {

	/**
	 * TYPES pairs with KEYS by index, and all three columns are strings.
	 */
	private static final String[] KEYS = {"DeviceModel", "ElementType", "ElementTypeGroup"};
	private static final String[] TYPES = {"String", "String", "String"};

	/**
	 * DeviceModel alone is the key column and no id sequence is given, so the model name itself
	 * identifies a row.
	 */
	private static final BeanTable<DL_ElementTypeMapping> TABLE = new BeanTable<DL_ElementTypeMapping>(DL_ElementTypeMapping.class, KEYS, TYPES,
			new String[] {"DeviceModel"}, null)
			.table("DL_ELEMENTTYPEMAPPING", null);

	private String devicemodel;
	private String elementtype;
	private String elementtypegroup;

	/** Returns null when absent. */
	public static DL_ElementTypeMapping findByDevicemodel(Connection con, String devicemodel) throws SQLException {
		// The model is bound to the single placeholder as given.
		return TABLE.findFirst(con, TABLE.qualified("DeviceModel") + " = ?", devicemodel);
	}

	@Override
	public String[] get_Keys() {
		// Returns a copy, so callers cannot change the shared KEYS array.
		return KEYS.clone();
	}

	@Override
	public String[] get_Types() {
		return TYPES.clone();
	}

	public String getDevicemodel() {
		return devicemodel;
	}

	public void setDevicemodel(String devicemodel) {
		this.devicemodel = devicemodel;
	}

	public String getElementtype() {
		return elementtype;
	}

	public void setElementtype(String elementtype) {
		this.elementtype = elementtype;
	}

	public String getElementtypegroup() {
		return elementtypegroup;
	}

	public void setElementtypegroup(String elementtypegroup) {
		this.elementtypegroup = elementtypegroup;
	}
}
