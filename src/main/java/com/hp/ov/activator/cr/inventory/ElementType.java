package com.hp.ov.activator.cr.inventory;

import com.hp.ov.activator.inventory.CRModel.CommonBean;
import com.hp.ov.activator.inventory.jdbc.BeanTable;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Map;

/**
 * An element type in an element type group, keyed by the type: table CR_ELEMENTTYPE, selected as
 * CRModel#ElementType. The filter processor names the group column OSVersionGroup
 * (CRModel#ElementType.OSVersionGroup for ELEMENTTYPE.TYPEGROUP); it holds the field
 * ElementTypeGroupName.
 */
public class ElementType extends CommonBean {

	/**
	 * ElementTypeGroupName is a field name; its column is renamed in TABLE below.
	 */
	private static final String[] KEYS = {"Type", "ElementTypeGroupName"};
	private static final String[] TYPES = {"String", "String"};

	/**
	 * Maps the field ElementTypeGroupName onto the column OSVersionGroup, the name where-clauses
	 * use, so changing either name breaks those filters. Type is the key and there is no sequence,
	 * so Type must be set before store.
	 */
	private static final BeanTable<ElementType> TABLE = new BeanTable<ElementType>(ElementType.class, KEYS, TYPES,
			new String[] {"Type"}, null)
			.column("ElementTypeGroupName", "OSVersionGroup")
			.table("CR_ELEMENTTYPE", "CRModel#ElementType");

	private String type;
	private String elementtypegroupname;

	public static ElementType[] findAll(Connection con, String where) throws SQLException {
		return TABLE.findAll(con, where);
	}

	/** Reads only the "extra.where.clause" of the find-by map. */
	public static ElementType[] findAll(Connection con, Map<?, ?> filter) throws SQLException {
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
		// A copy, so a caller cannot change the shared static array.
		return KEYS.clone();
	}

	@Override
	public String[] get_Types() {
		return TYPES.clone();
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getElementtypegroupname() {
		return elementtypegroupname;
	}

	public void setElementtypegroupname(String elementtypegroupname) {
		this.elementtypegroupname = elementtypegroupname;
	}
}
