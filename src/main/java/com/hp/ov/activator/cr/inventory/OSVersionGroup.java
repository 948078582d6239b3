package com.hp.ov.activator.cr.inventory;

import com.hp.ov.activator.inventory.CRModel.CommonBean;
import com.hp.ov.activator.inventory.jdbc.BeanTable;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Map;

/**
 * An OS version group of a vendor, keyed by its name: table CR_OSVERSIONGROUP, selected as
 * CRModel#OSVersionGroup. The where-clauses name the key column OSVersionGroup; the bean calls the field
 * OSVersionGroupName.
 */
public class OSVersionGroup extends CommonBean {

	private static final String[] KEYS = {"OSVersionGroupName", "Vendor"};
	private static final String[] TYPES = {"String", "String"};

	/**
	 * The rename applies to SELECT, INSERT, UPDATE and the key condition alike; KEYS itself stays
	 * unchanged because BeanTable copies it.
	 */
	private static final BeanTable<OSVersionGroup> TABLE = new BeanTable<OSVersionGroup>(OSVersionGroup.class, KEYS, TYPES,
			new String[] {"OSVersionGroupName"}, null)
			.column("OSVersionGroupName", "OSVersionGroup")
			.table("CR_OSVERSIONGROUP", "CRModel#OSVersionGroup");

	private String osversiongroupname;
	private String vendor;

	public static OSVersionGroup[] findAll(Connection con, String where) throws SQLException {
		return TABLE.findAll(con, where);
	}

	/** Reads only the "extra.where.clause" of the find-by map. */
	public static OSVersionGroup[] findAll(Connection con, Map<?, ?> filter) throws SQLException {
		return TABLE.findAll(con, filter);
	}

	public void store(Connection con) throws SQLException {
		TABLE.insert(con, this);
	}

	/**
	 * Rewrites only Vendor. Renaming the group needs delete and then store, since the key is never
	 * in the SET.
	 */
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

	public String getOsversiongroupname() {
		return osversiongroupname;
	}

	public void setOsversiongroupname(String osversiongroupname) {
		this.osversiongroupname = osversiongroupname;
	}

	/**
	 * Holds the group's vendor; nothing here checks that it names a row of CR_VENDOR.
	 */
	public String getVendor() {
		return vendor;
	}

	public void setVendor(String vendor) {
		this.vendor = vendor;
	}
}
