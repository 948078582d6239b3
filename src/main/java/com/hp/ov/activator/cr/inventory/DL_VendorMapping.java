package com.hp.ov.activator.cr.inventory;

import com.hp.ov.activator.inventory.jdbc.BeanTable;
import com.hp.ov.activator.inventorybuilder.data.Bean;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * The vendor name to use for an NNMi device vendor, keyed by the NNMi vendor: table
 * DL_VENDORMAPPING.
 */
public class DL_VendorMapping extends Bean {

	/**
	 * NNMi_Vendor is the key; HPSA_Vendor is the vendor name returned for it.
	 */
	private static final String[] KEYS = {"NNMi_Vendor", "HPSA_Vendor"};
	/**
	 * Parallel to KEYS: one type per key, in the same order.
	 */
	private static final String[] TYPES = {"String", "String"};

	private static final BeanTable<DL_VendorMapping> TABLE = new BeanTable<DL_VendorMapping>(DL_VendorMapping.class, KEYS, TYPES,
			new String[] {"NNMi_Vendor"}, null)
			.table("DL_VENDORMAPPING", null);

	private String nnmi_vendor;
	private String hpsa_vendor;

	/** Returns null when absent or when the key is null. */
	public static DL_VendorMapping findByPrimaryKey(Connection con, String nnmi_vendor) throws SQLException {
		// Matches on the key column alone.
		return TABLE.findFirst(con, TABLE.qualified("NNMi_Vendor") + " = ?", nnmi_vendor);
	}

	@Override
	public String[] get_Keys() {
		// A copy, so a caller cannot change the shared static array.
		return KEYS.clone();
	}

	@Override
	public String[] get_Types() {
		return TYPES.clone();
	}

	public String getNnmi_vendor() {
		return nnmi_vendor;
	}

	public void setNnmi_vendor(String nnmi_vendor) {
		this.nnmi_vendor = nnmi_vendor;
	}

	public String getHpsa_vendor() {
		return hpsa_vendor;
	}

	public void setHpsa_vendor(String hpsa_vendor) {
		this.hpsa_vendor = hpsa_vendor;
	}
}
