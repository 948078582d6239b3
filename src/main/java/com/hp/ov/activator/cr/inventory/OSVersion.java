package com.hp.ov.activator.cr.inventory;

import com.hp.ov.activator.inventory.CRModel.CommonBean;
import com.hp.ov.activator.inventory.jdbc.BeanTable;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Map;

/**
 * An OS version in an OS version group, keyed by its name: table CR_OSVERSION, selected as
 * CRModel#OSVersion. The where-clauses name the key column OSVersion; the bean calls the field
 * OSVersionName.
 */
public class OSVersion extends CommonBean {

	private static final String[] KEYS = {"OSVersionName", "OSVersionGroup"};
	private static final String[] TYPES = {"String", "String"};

	/**
	 * column() renames only the stored column. The field, its accessors and KEYS keep
	 * OSVersionName, because BeanTable works on a copy of the names.
	 */
	private static final BeanTable<OSVersion> TABLE = new BeanTable<OSVersion>(OSVersion.class, KEYS, TYPES,
			new String[] {"OSVersionName"}, null)
			.column("OSVersionName", "OSVersion")
			.table("CR_OSVERSION", "CRModel#OSVersion");

	private String osversionname;
	private String osversiongroup;

	public static OSVersion[] findAll(Connection con, String where) throws SQLException {
		return TABLE.findAll(con, where);
	}

	/** Reads only the "extra.where.clause" of the find-by map. */
	public static OSVersion[] findAll(Connection con, Map<?, ?> filter) throws SQLException {
		return TABLE.findAll(con, filter);
	}

	public void store(Connection con) throws SQLException {
		TABLE.insert(con, this);
	}

	/**
	 * The name is the key, so update cannot rename a version: the key goes into the WHERE, never
	 * the SET. Rename by delete and then store.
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

	public String getOsversionname() {
		return osversionname;
	}

	public void setOsversionname(String osversionname) {
		this.osversionname = osversionname;
	}

	public String getOsversiongroup() {
		return osversiongroup;
	}

	public void setOsversiongroup(String osversiongroup) {
		this.osversiongroup = osversiongroup;
	}
}
