/*
 * Represents one component row of CR_ELEMENTCOMPONENT and delegates all database work to a single
 * static BeanTable. Static finders return arrays or one bean, while store, update and delete hand
 * the bean itself to that table. search builds an AND of equality tests from a SearchBean's
 * criteria map, in the order the criteria were first set, and binds the values in that same order.
 */
package com.hp.ov.activator.cr.inventory;

import com.hp.ov.activator.inventory.CRModel.CommonBean;
import com.hp.ov.activator.inventory.jdbc.BeanTable;
import com.hp.ov.activator.inventorybuilder.data.Bean;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An element component (slot, port, controller...) of a network element: table CR_ELEMENTCOMPONENT,
 * selected as CRModel#ElementComponent. store draws a missing or empty ElementComponentId from
 * CR_ELEMENTCOMPONENT_SEQ and writes it back.
 */
public class ElementComponent extends CommonBean {

	/**
	 * KEYS and TYPES are parallel by index: Capacity sits at index 7 in both, paired with "int",
	 * and NNMi_LastUpdate at index 12 is paired with "Date". Any added column needs an entry at
	 * the same position in each array.
	 */
	private static final String[] KEYS = {"ElementComponentId", "NE_Id", "ParentEC_Id", "Name", "ECType",
			"Type", "ComponentNumber", "Capacity", "State", "Description", "NNMi_Id", "NNMi_UUId",
			"NNMi_LastUpdate"};
	private static final String[] TYPES = {"String", "String", "String", "String", "String", "String",
			"String", "int", "String", "String", "String", "String", "Date"};

	/**
	 * Static and shared by every finder and instance, so the table mapping is built once when the
	 * class loads.
	 */
	private static final BeanTable<ElementComponent> TABLE = new BeanTable<ElementComponent>(ElementComponent.class, KEYS, TYPES,
			new String[] {"ElementComponentId"}, "CR_ELEMENTCOMPONENT_SEQ")
			.table("CR_ELEMENTCOMPONENT", "CRModel#ElementComponent");

	private String elementcomponentid;
	private String ne_id;
	private String parentec_id;
	private String name;
	private String ectype;
	private String type;
	private String componentnumber;
	/**
	 * A primitive int, so a bean whose capacity was never set holds 0 rather than null.
	 */
	private int capacity;
	private String state;
	private String description;
	private String nnmi_id;
	private String nnmi_uuid;
	/**
	 * Read through getNnmi_lastupdate_as_date rather than getNnmi_lastupdate, while the setter
	 * keeps the plain name.
	 */
	private Date nnmi_lastupdate;

	public static ElementComponent[] findAll(Connection con, String where) throws SQLException {
		return TABLE.findAll(con, where);
	}

	/** Reads only the "extra.where.clause" of the find-by map. */
	public static ElementComponent[] findAll(Connection con, Map<?, ?> filter) throws SQLException {
		return TABLE.findAll(con, filter);
	}

	/** Returns null when absent or when the key is null. */
	public static ElementComponent findByPrimaryKey(Connection con, String elementcomponentid) throws SQLException {
		return TABLE.findFirst(con, TABLE.qualified("ElementComponentId") + " = ?", elementcomponentid);
	}

	public static ElementComponent[] findByName(Connection con, String name, String where) throws SQLException {
		// The name equality goes in as the condition and the caller's where is handed to
		// TABLE.find separately, with name bound to the single placeholder.
		return TABLE.find(con, TABLE.qualified("Name") + " = ?", where, name);
	}

	public static ElementComponent[] findByNe_id(Connection con, String ne_id, String where) throws SQLException {
		// Same shape as findByName, matching on NE_Id instead.
		return TABLE.find(con, TABLE.qualified("NE_Id") + " = ?", where, ne_id);
	}

	/**
	 * The components matching every criterion set on the search bean (all components when none is
	 * set), or null when none matches.
	 */
	public static ElementComponent[] search(Connection con, SearchBean search) throws SQLException {
		// Worked example: setEctype("SLOT") then setNe_id_raw("7") yields ECType = ? AND NE_Id = ?
		// (each column qualified through TABLE), bound to ["SLOT", "7"].
		StringBuilder condition = new StringBuilder();
		// keySet and values iterate the LinkedHashMap in the same insertion order, and that shared
		// order is what keeps each placeholder bound to its own value.
		for (String key : search.criteria.keySet()) {
			if (condition.length() > 0) condition.append(" AND ");
			condition.append(TABLE.qualified(key)).append(" = ?");
		}
		// An empty criteria map gives a null condition rather than an empty string, and null is
		// passed as the extra where.
		return TABLE.find(con, condition.length() == 0 ? null : condition.toString(), null, search.criteria.values().toArray());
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

	/**
	 * Returns the same value as getElementcomponentid.
	 */
	public String getPrimaryKey() {
		return elementcomponentid;
	}

	@Override
	public String[] get_Keys() {
		return KEYS.clone();
	}

	@Override
	public String[] get_Types() {
		return TYPES.clone();
	}

	public String getElementcomponentid() {
		return elementcomponentid;
	}

	public void setElementcomponentid(String elementcomponentid) {
		this.elementcomponentid = elementcomponentid;
	}

	public String getNe_id() {
		return ne_id;
	}

	public void setNe_id(String ne_id) {
		this.ne_id = ne_id;
	}

	public String getParentec_id() {
		return parentec_id;
	}

	public void setParentec_id(String parentec_id) {
		this.parentec_id = parentec_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEctype() {
		return ectype;
	}

	public void setEctype(String ectype) {
		this.ectype = ectype;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getComponentnumber() {
		return componentnumber;
	}

	public void setComponentnumber(String componentnumber) {
		this.componentnumber = componentnumber;
	}

	public int getCapacity() {
		return capacity;
	}

	public void setCapacity(int capacity) {
		this.capacity = capacity;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getNnmi_id() {
		return nnmi_id;
	}

	public void setNnmi_id(String nnmi_id) {
		this.nnmi_id = nnmi_id;
	}

	public String getNnmi_uuid() {
		return nnmi_uuid;
	}

	public void setNnmi_uuid(String nnmi_uuid) {
		this.nnmi_uuid = nnmi_uuid;
	}

	public Date getNnmi_lastupdate_as_date() {
		return nnmi_lastupdate;
	}

	public void setNnmi_lastupdate(Date nnmi_lastupdate) {
		this.nnmi_lastupdate = nnmi_lastupdate;
	}

	/**
	 * Search criteria over the component's fields, each matched for equality by search(). Create it
	 * as new ElementComponent().new SearchBean().
	 */
	public class SearchBean extends Bean.SearchBean {
		/**
		 * Keyed by column name. Setting the same criterion twice replaces its value but keeps its
		 * first position in the built condition.
		 */
		private final Map<String, String> criteria = new LinkedHashMap<String, String>();

		public void setNe_id_raw(String ne_id) {
			// Stores the id under the NE_Id column, so search matches it exactly as given.
			criteria.put("NE_Id", ne_id);
		}

		public void setEctype(String ectype) {
			criteria.put("ECType", ectype);
		}

		public void setComponentnumber(String componentnumber) {
			criteria.put("ComponentNumber", componentnumber);
		}

		@Override
		public String getInternSearchBeanData() {
			// Map.toString of the criteria, for example {ECType=SLOT, NE_Id=7} for the case traced
			// in search.
			return criteria.toString();
		}
	}
}
