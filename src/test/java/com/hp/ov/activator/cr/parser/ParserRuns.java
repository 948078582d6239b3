package com.hp.ov.activator.cr.parser;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Properties;

import com.hp.ov.activator.mwfm.engine.module.dataload.sim.DatabaseModuleSimulator;

/** DoParsing jobs for the runner, and the inventory rows of a network element seeded and read back. */
class ParserRuns {

	/**
	 * A DoParsing job over the db module whose one parser entry is class0, text0 (the attribute
	 * conf, which the caller sets) and param0_0.
	 */
	static Properties job(String parser, int neId) {
		// Parser names are resolved in this package. "constant:" marks each parameter as a literal
		// value.
		Properties p = new Properties();
		p.setProperty("modules", "db");
		p.setProperty("module.db.class", DatabaseModuleSimulator.class.getName());
		p.setProperty("node.class", DoParsing.class.getName());
		p.setProperty("job.id", "1");
		p.setProperty("job.queue", "parsing");
		p.setProperty("node.param.class0", "constant:com.hp.ov.activator.cr.parser." + parser);
		p.setProperty("node.param.text0", "conf");
		p.setProperty("node.param.param0_0", "constant:" + neId);
		return p;
	}

	/** The network element with its role, and the interface types given as name, generic type, ... */
	static void seed(int neId, String role, String... typeNameAndGeneric) throws SQLException {
		Connection con = new DatabaseModuleSimulator().getConnection();
		// MERGE on the key makes seeding repeatable. A type such as Ethernet, seeded again by
		// another test, is updated rather than rejected, so the tests can run in any order.
		try (PreparedStatement ne = con.prepareStatement(
				"MERGE INTO CR_NETWORKELEMENT (NETWORKELEMENTID, NAME, ROLE) KEY (NETWORKELEMENTID) VALUES (?, ?, ?)");
				PreparedStatement type = con.prepareStatement(
						"MERGE INTO CR_INTERFACETYPE (INTERFACETYPENAME, GENERICTYPE) KEY (INTERFACETYPENAME) VALUES (?, ?)")) {
			ne.setString(1, String.valueOf(neId));
			ne.setString(2, "ne" + neId);
			ne.setString(3, role);
			ne.executeUpdate();
			// Arguments are taken in pairs. An odd count throws ArrayIndexOutOfBoundsException on
			// the last name.
			for (int i = 0; i < typeNameAndGeneric.length; i += 2) {
				type.setString(1, typeNameAndGeneric[i]);
				type.setString(2, typeNameAndGeneric[i + 1]);
				type.executeUpdate();
			}
		}
		// The commit makes the seed visible to the runner's connection.
		con.commit();
	}

	/** One line per element component of the network element: "name ectype parent-name", by name. */
	static String components(int neId) throws SQLException {
		// The left join keeps components without a parent, so a slot prints as "name Slot null".
		return rows("select c.NAME, c.ECTYPE, p.NAME from CR_ELEMENTCOMPONENT c"
				+ " left join CR_ELEMENTCOMPONENT p on p.ELEMENTCOMPONENTID = c.PARENTEC_ID"
				+ " where c.NE_ID = ? order by c.NAME", neId);
	}

	/**
	 * One line per interface of the network element, by name: "name type usagestate ipaddr
	 * encapsulation vlanid parent-interface port-or-controller".
	 */
	static String interfaces(int neId) throws SQLException {
		// The left joins keep interfaces that have no parent or no port; those columns print as
		// "null".
		return rows("select t.NAME, i.TYPE, i.USAGESTATE, i.IPADDR, i.ENCAPSULATION, i.VLANID, p.NAME, e.NAME"
				+ " from CR_TERMINATIONPOINT t join CR_INTERFACE i on i.TERMINATIONPOINTID = t.TERMINATIONPOINTID"
				+ " left join CR_TERMINATIONPOINT p on p.TERMINATIONPOINTID = i.PARENTIF"
				+ " left join CR_ELEMENTCOMPONENT e on e.ELEMENTCOMPONENTID = t.EC_ID"
				+ " where t.NE_ID = ? order by t.NAME", neId);
	}

	private static String rows(String sql, int neId) throws SQLException {
		StringBuilder rows = new StringBuilder();
		// NE_ID is bound as a string. Columns are joined by single spaces, with "null" for SQL
		// nulls.
		try (PreparedStatement s = new DatabaseModuleSimulator().getConnection().prepareStatement(sql)) {
			s.setString(1, String.valueOf(neId));
			try (ResultSet r = s.executeQuery()) {
				while (r.next()) {
					for (int i = 1; i <= r.getMetaData().getColumnCount(); i++)
						rows.append(i == 1 ? "" : " ").append(r.getString(i));
					rows.append('\n');
				}
			}
		}
		return rows.toString();
	}
}
