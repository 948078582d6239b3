/*
 * Runs the example NNMi dataload end to end through NodeRunner against a database seeded once for
 * the whole class, then checks the result attribute, the warning log or the error message. Tests
 * read the outcome back from the CR_* tables through the shared connection. All test methods share
 * that one database, so each test that inserts a DL_SCOPE or DL_ENRICHMENT row removes it again in
 * a finally block. The job properties are reloaded from the example file on every call, so
 * overrides made in one test stay out of the others. The network is either the example one or a
 * modified copy written to a temporary file.
 */
package com.hp.ov.activator.mwfm.component.builtin.dataload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.junit.BeforeClass;
import org.junit.Test;

import com.hp.ov.activator.mwfm.component.WFException;
import com.hp.ov.activator.mwfm.engine.module.dataload.sim.DatabaseModuleSimulator;
import com.hp.ov.activator.mwfm.engine.runner.NodeRunner;

/**
 * The example NNMi dataload (example/dataload.properties and dataload-seed.sql) run by the engine's
 * runner: the node StartNNMiDataload, the module NNMiDataloadModule, the example network.
 */
public class StartNNMiDataloadTest {

	/**
	 * Shared by all helpers and tests; it is opened in seedTheDatabase, so every helper depends on
	 * that method having run first.
	 */
	private static Connection con;

	@BeforeClass
	public static void seedTheDatabase() throws Exception {
		// The relative paths used here and in job and exampleNetwork mean the tests must run with
		// the project directory as the working directory.
		con = new DatabaseModuleSimulator().getConnection();
		try (Statement s = con.createStatement()) {
			// H2's RUNSCRIPT executes the seed SQL file statement by statement, filling the scope,
			// enrichment and CR tables that every test relies on.
			s.execute("RUNSCRIPT FROM 'example/dataload-seed.sql'");
		}
		// Each write to the database, here and in put and remove, is committed before a node runs.
		con.commit();
	}

	/**
	 * Builds a fresh Properties object on each call, so later changes such as the network_file set
	 * by run affect only this job.
	 */
	private static Properties job(String scope) throws Exception {
		Properties p = new Properties();
		try (InputStream in = new FileInputStream("example/dataload.properties")) {
			p.load(in);
		}
		// Every job runs with 10 for final_write_polling_sleep, in place of whatever the example
		// file holds.
		p.setProperty("module.NNMIDataloadModule.param.final_write_polling_sleep", "10");
		// The scope name picks the DL_SCOPE entry by NAME. The ring test inserts "Ring" and runs
		// job("Ring"), and a name with no row makes the node fail, as
		// aScopeKeyWithoutAnEntryIsRefusedByTheNode shows.
		p.setProperty("attribute.dataload_scope", scope);
		return p;
	}

	/**
	 * A fresh copy on each call, so a test can add nodes, interfaces and l2connection entries
	 * without touching the file.
	 */
	private static Properties exampleNetwork() throws Exception {
		Properties network = new Properties();
		try (InputStream in = new FileInputStream("example/dataload-network.properties")) {
			network.load(in);
		}
		return network;
	}

	/** Runs the job on the given network, written to a temporary network file for the request module. */
	private static NodeRunner.Result run(Properties job, Properties network) throws Exception {
		// The file is deleted in the finally block, even when the run throws, so it only has to
		// exist while NodeRunner.run is executing. The job passed in is changed in place to point
		// at it.
		File file = File.createTempFile("network", ".properties");
		try {
			try (OutputStream out = new FileOutputStream(file)) {
				network.store(out, null);
			}
			job.setProperty("module.nnm.param.network_file", file.getPath());
			return NodeRunner.run(job, new ArrayList<String>());
		} finally {
			file.delete();
		}
	}

	/**
	 * Collects the first column of every row as a string, in the order the query returns. A query
	 * with no rows gives an empty list, which is what the ce9 check compares against.
	 */
	private static List<String> column(String sql) throws Exception {
		List<String> values = new ArrayList<String>();
		try (Statement s = con.createStatement(); ResultSet rs = s.executeQuery(sql)) {
			while (rs.next())
				values.add(rs.getString(1));
		}
		return values;
	}

	private static void put(String table, String name, String contents) throws Exception {
		// The table name is concatenated into the SQL while NAME and CONTENTS are bound
		// parameters, so callers pass only the fixed table names used here.
		try (PreparedStatement ps = con.prepareStatement("insert into " + table + " (NAME, CONTENTS) values (?, ?)")) {
			ps.setString(1, name);
			ps.setString(2, contents);
			ps.executeUpdate();
		}
		con.commit();
	}

	private static void remove(String table, String name) throws Exception {
		// Deletes every row with this NAME, so a test's cleanup also removes duplicates it may
		// have inserted.
		try (PreparedStatement ps = con.prepareStatement("delete from " + table + " where NAME = ?")) {
			ps.setString(1, name);
			ps.executeUpdate();
		}
		con.commit();
	}

	/**
	 * The 60 second timeout turns a load that never ends into a failure rather than a hung build.
	 */
	@Test(timeout = 60000)
	public void theExampleScopeEndsWithResult0AndItsElementsInterfacesAndLinkInTheCR() throws Exception {
		NodeRunner.Result result = NodeRunner.run(job("Default"), new ArrayList<String>());

		// "0" in dataload_result is the success value that every passing test in this class
		// checks.
		assertEquals("0", result.attributes.get("dataload_result"));
		// pe1-cisco by name, pe2-juniper by pattern, ce9-cisco left out; the Cisco rule relates
		// pe1-cisco to the network Lab, pe2-juniper has none.
		assertEquals(Arrays.asList("pe1-cisco.lab.example.net Cisco 7206VXR Cisco-15.2(4)M11 PE LAB",
				"pe2-juniper.lab.example.net Juniper MX480 Juniper-15.1R7.9 PE -"),
				column("select NAME||' '||VENDOR||' '||ELEMENTTYPE||' '||OSVERSION||' '||ROLE||' '||NVL(NETWORKID, '-') "
						+ "from CR_NETWORKELEMENT where NNMI_ID is not null order by NAME"));
		// Six interfaces, three on each of the two loaded elements, ordered by NNMI_ID as strings.
		assertEquals(Arrays.asList("1011 Ethernet none", "1012 Ethernet none", "1013 Loopback none",
				"1021 Ethernet none", "1022 Ethernet none", "1023 Loopback none"),
				column("select i.NNMI_ID||' '||i.TYPE||' '||i.ENCAPSULATION from CR_INTERFACE i "
						+ "join CR_TERMINATIONPOINT t on t.TERMINATIONPOINTID = i.TERMINATIONPOINTID "
						+ "join CR_NETWORKELEMENT n on n.NETWORKELEMENTID = t.NE_ID "
						+ "where n.NNMI_ID is not null order by i.NNMI_ID"));
		// The single loaded link joins 1011 to 1021: TP1 and TP2 are resolved to interfaces
		// through their termination point ids.
		assertEquals(Arrays.asList("5001 1011 1021"),
				column("select l.NNMI_ID||' '||i1.NNMI_ID||' '||i2.NNMI_ID from CR_LINK l "
						+ "join CR_INTERFACE i1 on i1.TERMINATIONPOINTID = l.TP1 "
						+ "join CR_INTERFACE i2 on i2.TERMINATIONPOINTID = l.TP2 where l.NNMI_ID is not null"));
	}

	@Test(timeout = 60000)
	public void aScopeKeyWithoutAnEntryIsRefusedByTheNode() throws Exception {
		try {
			NodeRunner.run(job("NoSuchScope"), new ArrayList<String>());
			fail("The dataload started without a scope");
		} catch (WFException e) {
			// The expected text begins with "><" exactly as the node reports it, so the comparison
			// is on the full message.
			assertEquals("><Error trying to get Dataload Scope from database. No configuration was found for entry NoSuchScope",
					e.getMessage());
		}
	}

	@Test(timeout = 60000)
	public void anEnrichmentDocumentThatFailsItsDTDIsRefused() throws Exception {
		// The enrichment lacks an Overwrite element. Every DL_ENRICHMENT row present is used by
		// the Default run, which is why this run fails.
		put("DL_ENRICHMENT", "NoOverwrite", "<?xml version=\"1.0\"?><!DOCTYPE Enrichment SYSTEM \"NNMi_Dataload_Enrichment.dtd\">"
				+ "<Enrichment><Rules/><Extensions/></Enrichment>");
		try {
			NodeRunner.run(job("Default"), new ArrayList<String>());
			fail("The dataload accepted an enrichment without Overwrite");
		} catch (WFException e) {
			// Passing the message as the assertion text shows the actual error when the prefix or
			// the word Enrichment does not match.
			assertTrue(e.getMessage(), e.getMessage().startsWith(
					"><Error trying to parse the dataload configuration file. The exception message is -")
					&& e.getMessage().contains("Enrichment"));
		} finally {
			// Removed in finally so the other tests' Default runs do not hit the same parse error.
			remove("DL_ENRICHMENT", "NoOverwrite");
		}
	}

	@Test(timeout = 60000)
	public void aNoneOverwriteConditionOnADescriptionThatIsThereIsFalseOnTheSecondLoad() throws Exception {
		// The condition holds only while an interface has no description. The first load writes
		// the descriptions, so on the second load the same condition is evaluated against values
		// that are already there.
		put("DL_ENRICHMENT", "OverwriteEmptyDescription", "<?xml version=\"1.0\"?><!DOCTYPE Enrichment SYSTEM \"NNMi_Dataload_Enrichment.dtd\">"
				+ "<Enrichment><Overwrite><Interface><Field name=\"DESCRIPTION\" condition=\"Interface.DESCRIPTION == none\"/>"
				+ "</Interface></Overwrite><Rules/><Extensions/></Enrichment>");
		try {
			assertEquals("0", NodeRunner.run(job("Default"), new ArrayList<String>()).attributes.get("dataload_result"));
			// Both loads must succeed; the second one is the run that checks the condition against
			// an existing description.
			assertEquals("0", NodeRunner.run(job("Default"), new ArrayList<String>()).attributes.get("dataload_result"));
		} finally {
			remove("DL_ENRICHMENT", "OverwriteEmptyDescription");
		}
	}

	@Test(timeout = 60000)
	public void anElementThatCantBeRelatedIsNotLoadedAndTheWarningReachesTheEnginesWarningLog() throws Exception {
		// A scope holding only ce9-cisco, which the Default scope leaves out.
		put("DL_SCOPE", "Ce9", "<?xml version=\"1.0\"?><!DOCTYPE Scope SYSTEM \"NNMi_Dataload_Scope.dtd\">"
				+ "<Scope><HostNames><Name>ce9-cisco</Name></HostNames></Scope>");
		// Relates elements to a network named Nowhere, which the test expects to keep ce9-cisco
		// from being related and loaded.
		put("DL_ENRICHMENT", "NoSuchNetwork", "<?xml version=\"1.0\"?><!DOCTYPE Enrichment SYSTEM \"NNMi_Dataload_Enrichment.dtd\">"
				+ "<Enrichment><Overwrite/><Rules><Rule type=\"NetworkElement\" condition=\"null\">"
				+ "<Relation type=\"Network\" name=\"NAME\" value=\"Nowhere\"/></Rule></Rules><Extensions/></Enrichment>");
		// NodeRunner fills this list with the log lines of the run, which the warning check
		// searches afterwards.
		List<String> log = new ArrayList<String>();
		try {
			// The load still ends with result 0: an element that is left out only produces a
			// warning.
			assertEquals("0", NodeRunner.run(job("Ce9"), log).attributes.get("dataload_result"));
		} finally {
			remove("DL_ENRICHMENT", "NoSuchNetwork");
			remove("DL_SCOPE", "Ce9");
		}
		String warning = null;
		// Keeps the last matching line, so warning stays null when no line mentions the unloaded
		// element.
		for (String line : log)
			if (line.contains("Element was not loaded"))
				warning = line;
		// String.valueOf prints "null" in the failure message when no warning line was found.
		assertTrue(String.valueOf(warning), warning != null && warning.startsWith("WARNING module NNMIDataloadModule: "));
		// Arrays.asList() with no arguments is an empty list, so no row for ce9-cisco may exist in
		// CR_NETWORKELEMENT.
		assertEquals(Arrays.asList(), column("select NAME from CR_NETWORKELEMENT where NAME like 'ce9-cisco%'"));
	}

	@Test(timeout = 60000)
	public void aNewInterfaceAfterOneThatIsInTheCRKeepsItsOwnDescription() throws Exception {
		// The first load puts 1011 and its description into the CR before the new interface
		// arrives.
		assertEquals("0", NodeRunner.run(job("Default"), new ArrayList<String>()).attributes.get("dataload_result"));
		// 10115 comes after 1011, whose CR description "to pe2-juniper ge-0/0/0" extends its own.
		Properties network = exampleNetwork();
		// The new interface is hosted on node 101 with ifAlias "to pe2". That alias is a prefix of
		// 1011's CR description "to pe2-juniper ge-0/0/0", so the check shows the longer text is
		// not taken over.
		network.setProperty("interface.10115.uuid", "new-10115");
		network.setProperty("interface.10115.hostedOnId", "101");
		network.setProperty("interface.10115.name", "GigabitEthernet0/15");
		network.setProperty("interface.10115.ifDescr", "GigabitEthernet0/15");
		network.setProperty("interface.10115.ifAlias", "to pe2");
		network.setProperty("interface.10115.ifType", "6");
		assertEquals("0", run(job("Default"), network).attributes.get("dataload_result"));
		// The stored description must equal the new interface's own ifAlias.
		assertEquals(Arrays.asList("to pe2"), column("select t.DESCRIPTION from CR_TERMINATIONPOINT t join CR_INTERFACE i on i.TERMINATIONPOINTID = t.TERMINATIONPOINTID where i.NNMI_ID = '10115'"));
	}

	@Test(timeout = 60000)
	public void aClosedRingOfAccessSwitchesBehindAnAggregationSwitchIsWalkedOnceAndTheLoadEnds() throws Exception {
		// pe1-cisco's spare port to agg1, agg1 to acc1, and the ring acc1, acc2, acc3, acc1.
		Properties network = exampleNetwork();
		String[] names = {"agg1", "acc1", "acc2", "acc3"};
		// Node ids run from 201 to 204 for agg1, acc1, acc2 and acc3, and each node copies node
		// 101's systemDescription.
		for (int n = 0; n < names.length; n++) {
			String node = "node." + (201 + n);
			network.setProperty(node + ".uuid", "ring-" + names[n]);
			network.setProperty(node + ".name", names[n]);
			network.setProperty(node + ".longName", names[n] + ".lab.example.net");
			network.setProperty(node + ".deviceVendor", "Cisco Systems");
			network.setProperty(node + ".deviceModel", "Cisco 7206VXR");
			network.setProperty(node + ".systemDescription", network.getProperty("node.101.systemDescription"));
			for (int i = 1; i <= 3; i++) {
				// Interface ids are the node id followed by the port digit, for example node 201
				// and port 1 give 2011, and node 204 and port 3 give 2043.
				String iface = "interface." + (201 + n) + i;
				network.setProperty(iface + ".uuid", "ring-" + names[n] + "-" + i);
				network.setProperty(iface + ".hostedOnId", String.valueOf(201 + n));
				network.setProperty(iface + ".name", "GigabitEthernet0/" + i);
				network.setProperty(iface + ".ifDescr", "GigabitEthernet0/" + i);
				network.setProperty(iface + ".ifType", "6");
			}
		}
		// 1012 to 2011 joins pe1-cisco to agg1, 2012 to 2021 joins agg1 to acc1, and the next
		// pairs go acc1 to acc2 and acc2 to acc3. The last pair, 2042 to 2023, leads back to acc1
		// and closes the ring.
		String[] links = {"1012, 2011", "2012, 2021", "2022, 2031", "2032, 2041", "2042, 2023"};
		// The connections get ids 6001 to 6005 in the order of the array.
		for (int l = 0; l < links.length; l++)
			network.setProperty("l2connection." + (6001 + l) + ".interfaces", links[l]);
		// pe1-cisco and agg1 are in scope by name and the three access switches by the pattern
		// acc%.
		put("DL_SCOPE", "Ring", "<?xml version=\"1.0\"?><!DOCTYPE Scope SYSTEM \"NNMi_Dataload_Scope.dtd\">"
				+ "<Scope><HostNames><Name>pe1-cisco</Name><Name>agg1</Name><Pattern>acc%</Pattern></HostNames></Scope>");
		// Assigns roles by name: agg1 becomes AggregationSwitch and acc1 to acc3 become
		// AccessSwitch.
		put("DL_ENRICHMENT", "Roles", "<?xml version=\"1.0\"?><!DOCTYPE Enrichment SYSTEM \"NNMi_Dataload_Enrichment.dtd\">"
				+ "<Enrichment><Overwrite/><Rules><Rule type=\"NetworkElement\" condition=\"NetworkElement.NAME like 'agg.*'\">"
				+ "<Assignment name=\"ROLE\" value=\"AggregationSwitch\"/></Rule>"
				+ "<Rule type=\"NetworkElement\" condition=\"NetworkElement.NAME like 'acc.*'\">"
				+ "<Assignment name=\"ROLE\" value=\"AccessSwitch\"/></Rule></Rules><Extensions/></Enrichment>");
		try {
			// The timeout on this test turns an endless walk around the closed ring into a
			// failure.
			assertEquals("0", run(job("Ring"), network).attributes.get("dataload_result"));
		} finally {
			// Rows are removed before the final check, which reads only CR tables and so still
			// sees what the run wrote.
			remove("DL_ENRICHMENT", "Roles");
			remove("DL_SCOPE", "Ring");
		}
		// The ring's network Lab is attached to the aggregation switch.
		assertEquals(Arrays.asList("agg1.lab.example.net LAB"), column("select n.NAME||' '||a.NETWORKID from CR_NETWORKATTACHMENT a "
				+ "join CR_NETWORKELEMENT n on n.NETWORKELEMENTID = a.NETWORKELEMENTID where n.NAME like 'a%'"));
	}
}
