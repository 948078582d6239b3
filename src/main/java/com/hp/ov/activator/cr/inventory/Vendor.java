package com.hp.ov.activator.cr.inventory;

import com.hp.ov.activator.inventory.CRModel.CommonBean;
import com.hp.ov.activator.inventory.jdbc.BeanTable;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Map;

/**
 * A vendor, keyed by its name: table CR_VENDOR, selected as CRModel#Vendor. The where-clauses
 * name the key column Vendor (CRModel#Vendor.Vendor); the bean calls the field VendorName.
 */
public class Vendor extends CommonBean {

	private static final String[] KEYS = {"VendorName"};
	private static final String[] TYPES = {"String"};

	/**
	 * The sole field is the key, stored in column Vendor; the bean and KEYS keep the name
	 * VendorName.
	 */
	private static final BeanTable<Vendor> TABLE = new BeanTable<Vendor>(Vendor.class, KEYS, TYPES,
			new String[] {"VendorName"}, null)
			.column("VendorName", "Vendor")
			.table("CR_VENDOR", "CRModel#Vendor");

	private String vendorname;

	public static Vendor[] findAll(Connection con, String where) throws SQLException {
		// Null, not an empty array, when no row matches. The where-clause text goes into the SQL
		// as given.
		return TABLE.findAll(con, where);
	}

	/** Reads only the "extra.where.clause" of the find-by map. */
	public static Vendor[] findAll(Connection con, Map<?, ?> filter) throws SQLException {
		return TABLE.findAll(con, filter);
	}

	public void store(Connection con) throws SQLException {
		TABLE.insert(con, this);
	}

	/**
	 * With no non-key field, update issues no statement. A vendor is renamed only by delete and
	 * then store.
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

	public String getVendorname() {
		return vendorname;
	}

	public void setVendorname(String vendorname) {
		this.vendorname = vendorname;
	}
}
