/*
 * Looks up an interface type's generic type by its name through one static BeanTable over
 * CR_INTERFACETYPE. The class offers only that finder, with no find-all or write methods, and
 * instances hold the two column values.
 */
package com.hp.ov.activator.cr.inventory;

import com.hp.ov.activator.inventory.jdbc.BeanTable;
import com.hp.ov.activator.inventorybuilder.data.Bean;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * An interface type, keyed by its name, and the generic type it maps to: table CR_INTERFACETYPE.
 */
public class InterfaceType extends Bean {

	/**
	 * TYPES pairs with KEYS by index, and both are strings.
	 */
	private static final String[] KEYS = {"InterfaceTypeName", "GenericType"};
	private static final String[] TYPES = {"String", "String"};

	/**
	 * InterfaceTypeName is the only key column and no sequence is set. The null select name sets
	 * this table apart from the CRModel-selected ones.
	 */
	private static final BeanTable<InterfaceType> TABLE = new BeanTable<InterfaceType>(InterfaceType.class, KEYS, TYPES,
			new String[] {"InterfaceTypeName"}, null)
			.table("CR_INTERFACETYPE", null);

	private String interfacetypename;
	private String generictype;

	/** Returns null when absent. */
	public static InterfaceType findByInterfacetypename(Connection con, String interfacetypename) throws SQLException {
		// The name is bound to the single placeholder as given, with no trimming or case change in
		// this method.
		return TABLE.findFirst(con, TABLE.qualified("InterfaceTypeName") + " = ?", interfacetypename);
	}

	@Override
	public String[] get_Keys() {
		// Returns a copy, so callers cannot alter the shared KEYS.
		return KEYS.clone();
	}

	@Override
	public String[] get_Types() {
		return TYPES.clone();
	}

	public String getInterfacetypename() {
		return interfacetypename;
	}

	public void setInterfacetypename(String interfacetypename) {
		this.interfacetypename = interfacetypename;
	}

	public String getGenerictype() {
		return generictype;
	}

	public void setGenerictype(String generictype) {
		this.generictype = generictype;
	}
}
