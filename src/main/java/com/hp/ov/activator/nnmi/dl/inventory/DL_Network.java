package com.hp.ov.activator.nnmi.dl.inventory;

import com.hp.ov.activator.inventory.CRModel.CommonBean;
import com.hp.ov.activator.inventory.jdbc.BeanTable;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Map;

/**
 * A network of the dataload's intermediate model: table DL_NETWORK, selected as CRModel#DL_Network.
 * store draws a missing or empty Id from DL_NETWORK_SEQ and writes it back; FinalId and Name are
 * unique, so storing a network twice fails with a unique-constraint violation.
 */
public class DL_Network extends CommonBean {

	/**
	 * Id is the primary key and the value drawn from DL_NETWORK_SEQ; FinalId and Name are separate
	 * columns.
	 */
	private static final String[] KEYS = {"Id", "FinalId", "Name", "StateName"};
	private static final String[] TYPES = {"String", "String", "String", "String"};

	/**
	 * The sequence name given here is what lets store fill an Id left null or empty.
	 */
	private static final BeanTable<DL_Network> TABLE = new BeanTable<DL_Network>(DL_Network.class, KEYS, TYPES,
			new String[] {"Id"}, "DL_NETWORK_SEQ")
			.table("DL_NETWORK", "CRModel#DL_Network");

	private String id;
	private String finalid;
	private String name;
	private String statename;

	public static DL_Network[] findAll(Connection con, String where) throws SQLException {
		return TABLE.findAll(con, where);
	}

	/** Reads only the "extra.where.clause" of the find-by map. */
	public static DL_Network[] findAll(Connection con, Map<?, ?> filter) throws SQLException {
		return TABLE.findAll(con, filter);
	}

	/**
	 * Id may be left unset before this call; after it returns, getId holds the drawn value.
	 */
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
		return KEYS.clone();
	}

	@Override
	public String[] get_Types() {
		return TYPES.clone();
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getFinalid() {
		return finalid;
	}

	public void setFinalid(String finalid) {
		this.finalid = finalid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getStatename() {
		return statename;
	}

	public void setStatename(String statename) {
		this.statename = statename;
	}
}
