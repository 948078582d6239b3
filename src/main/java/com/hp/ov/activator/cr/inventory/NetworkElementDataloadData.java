/*
 * Reads and writes beans of two string fields through the static TABLE, which builds and runs the
 * SQL. There is no finder by key, so lookups pass a where-clause to findAll.
 */
package com.hp.ov.activator.cr.inventory;

import com.hp.ov.activator.inventory.CRModel.CommonBean;
import com.hp.ov.activator.inventory.jdbc.BeanTable;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Map;

/**
 * The dataload state of a network element, keyed by its id: table CR_NEDATALOADDATA, which the
 * where-clauses name without an alias (CR_NEDATALOADDATA.NE_Id).
 */
public class NetworkElementDataloadData extends CommonBean {

	private static final String[] KEYS = {"NE_Id", "StateName"};
	private static final String[] TYPES = {"String", "String"};

	/**
	 * With no sequence, store inserts NE_Id as given. The null alias makes TABLE qualify columns
	 * by the table name.
	 */
	private static final BeanTable<NetworkElementDataloadData> TABLE = new BeanTable<NetworkElementDataloadData>(NetworkElementDataloadData.class, KEYS, TYPES,
			new String[] {"NE_Id"}, null)
			.table("CR_NEDATALOADDATA", null);

	private String ne_id;
	private String statename;

	public static NetworkElementDataloadData[] findAll(Connection con, String where) throws SQLException {
		// Returns null rather than an empty array when nothing matches.
		return TABLE.findAll(con, where);
	}

	/** Reads only the "extra.where.clause" of the find-by map. */
	public static NetworkElementDataloadData[] findAll(Connection con, Map<?, ?> filter) throws SQLException {
		return TABLE.findAll(con, filter);
	}

	public void store(Connection con) throws SQLException {
		TABLE.insert(con, this);
	}

	public void update(Connection con) throws SQLException {
		// Sets only StateName, WHERE NE_Id = ?.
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

	public String getNe_id() {
		return ne_id;
	}

	public void setNe_id(String ne_id) {
		this.ne_id = ne_id;
	}

	public String getStatename() {
		return statename;
	}

	public void setStatename(String statename) {
		this.statename = statename;
	}
}
