/*
 * Looks up rows of DL_ELEMENTCOMPTYPEMAPPING through one static BeanTable built from the parallel
 * KEYS and TYPES arrays. The first three columns form the lookup key that the single finder
 * matches, and the fourth is the value the caller reads back. Instances only carry the four column
 * values through plain accessors, and the class offers no write methods.
 */
package com.hp.ov.activator.cr.inventory;

import com.hp.ov.activator.inventory.jdbc.BeanTable;
import com.hp.ov.activator.inventorybuilder.data.Bean;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * The element component type for a card type, element type group and component type: table
 * DL_ELEMENTCOMPTYPEMAPPING.
 */
public class DL_ElementCompTypeMapping extends Bean {

	/**
	 * Field names in column order. TYPES holds the type for the name at the same index, so both
	 * arrays must be edited together and keep equal length (four here).
	 */
	private static final String[] KEYS = {"CardType", "ElementTypeGroupName", "ECType", "ElementCompType"};
	private static final String[] TYPES = {"String", "String", "String", "String"};

	/**
	 * The three-name array lists the key columns the finder matches, and the null fifth argument
	 * gives no id sequence. Unlike the CR_ tables, the null second argument to table gives no
	 * CRModel selection name.
	 */
	private static final BeanTable<DL_ElementCompTypeMapping> TABLE = new BeanTable<DL_ElementCompTypeMapping>(DL_ElementCompTypeMapping.class, KEYS, TYPES,
			new String[] {"CardType", "ElementTypeGroupName", "ECType"}, null)
			.table("DL_ELEMENTCOMPTYPEMAPPING", null);

	private String cardtype;
	private String elementtypegroupname;
	private String ectype;
	private String elementcomptype;

	/** Returns null when absent or when an argument is null. */
	public static DL_ElementCompTypeMapping findByCardtypeelementtypegroupnameectype(Connection con, String cardtype,
			String elementtypegroupname, String ectype) throws SQLException {
		// Placeholders are bound in argument order, so cardtype, elementtypegroupname and ectype
		// must stay in the same order as the three column names in the condition.
		return TABLE.findFirst(con, TABLE.qualified("CardType") + " = ? AND " + TABLE.qualified("ElementTypeGroupName")
				+ " = ? AND " + TABLE.qualified("ECType") + " = ?", cardtype, elementtypegroupname, ectype);
	}

	@Override
	public String[] get_Keys() {
		// Returns a copy, so a caller changing the returned array cannot alter the shared static
		// KEYS that TABLE was built from.
		return KEYS.clone();
	}

	@Override
	public String[] get_Types() {
		// Copied for the same reason as get_Keys.
		return TYPES.clone();
	}

	public String getCardtype() {
		return cardtype;
	}

	public void setCardtype(String cardtype) {
		this.cardtype = cardtype;
	}

	public String getElementtypegroupname() {
		return elementtypegroupname;
	}

	public void setElementtypegroupname(String elementtypegroupname) {
		this.elementtypegroupname = elementtypegroupname;
	}

	public String getEctype() {
		return ectype;
	}

	public void setEctype(String ectype) {
		this.ectype = ectype;
	}

	public String getElementcomptype() {
		return elementcomptype;
	}

	public void setElementcomptype(String elementcomptype) {
		this.elementcomptype = elementcomptype;
	}
}
