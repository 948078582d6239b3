package com.hp.ov.activator.mwfm.component.builtin.dataload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.FileInputStream;
import java.io.InputStream;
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

	private static Connection con;

	@BeforeClass
	public static void seedTheDatabase() throws Exception {
		con = new DatabaseModuleSimulator().getConnection();
		try (Statement s = con.createStatement()) {
			s.execute("RUNSCRIPT FROM 'example/dataload-seed.sql'");
		}
		con.commit();
	}

	private static Properties job(String scope) throws Exception {
		Properties p = new Properties();
		try (InputStream in = new FileInputStream("example/dataload.properties")) {
			p.load(in);
		}
		p.setProperty("module.NNMIDataloadModule.param.final_write_polling_sleep", "10");
		p.setProperty("attribute.dataload_scope", scope);
		return p;
	}

	private static List<String> column(String sql) throws Exception {
		List<String> values = new ArrayList<String>();
		try (Statement s = con.createStatement(); ResultSet rs = s.executeQuery(sql)) {
			while (rs.next())
				values.add(rs.getString(1));
		}
		return values;
	}

	private static void put(String table, String name, String contents) throws Exception {
		try (PreparedStatement ps = con.prepareStatement("insert into " + table + " (NAME, CONTENTS) values (?, ?)")) {
			ps.setString(1, name);
			ps.setString(2, contents);
			ps.executeUpdate();
		}
		con.commit();
	}

	private static void remove(String table, String name) throws Exception {
		try (PreparedStatement ps = con.prepareStatement("delete from " + table + " where NAME = ?")) {
			ps.setString(1, name);
			ps.executeUpdate();
		}
		con.commit();
	}

	@Test(timeout = 60000)
	public void theExampleScopeEndsWithResult0AndItsElementsInterfacesAndLinkInTheCR() throws Exception {
		NodeRunner.Result result = NodeRunner.run(job("Default"), new ArrayList<String>());

		assertEquals("0", result.attributes.get("dataload_result"));
		// pe1-cisco by name, pe2-juniper by pattern, ce9-cisco left out; the Cisco rule relates
		// pe1-cisco to the network Lab, pe2-juniper has none.
		assertEquals(Arrays.asList("pe1-cisco.lab.example.net Cisco 7206VXR Cisco-15.2(4)M11 PE LAB",
				"pe2-juniper.lab.example.net Juniper MX480 Juniper-15.1R7.9 PE -"),
				column("select NAME||' '||VENDOR||' '||ELEMENTTYPE||' '||OSVERSION||' '||ROLE||' '||NVL(NETWORKID, '-') "
						+ "from CR_NETWORKELEMENT where NNMI_ID is not null order by NAME"));
		assertEquals(Arrays.asList("1011 Ethernet none", "1012 Ethernet none", "1013 Loopback none",
				"1021 Ethernet none", "1022 Ethernet none", "1023 Loopback none"),
				column("select i.NNMI_ID||' '||i.TYPE||' '||i.ENCAPSULATION from CR_INTERFACE i "
						+ "join CR_TERMINATIONPOINT t on t.TERMINATIONPOINTID = i.TERMINATIONPOINTID "
						+ "join CR_NETWORKELEMENT n on n.NETWORKELEMENTID = t.NE_ID "
						+ "where n.NNMI_ID is not null order by i.NNMI_ID"));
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
			assertEquals("><Error trying to get Dataload Scope from database. No configuration was found for entry NoSuchScope",
					e.getMessage());
		}
	}

	@Test(timeout = 60000)
	public void anEnrichmentDocumentThatFailsItsDTDIsRefused() throws Exception {
		put("DL_ENRICHMENT", "NoOverwrite", "<?xml version=\"1.0\"?><!DOCTYPE Enrichment SYSTEM \"NNMi_Dataload_Enrichment.dtd\">"
				+ "<Enrichment><Rules/><Extensions/></Enrichment>");
		try {
			NodeRunner.run(job("Default"), new ArrayList<String>());
			fail("The dataload accepted an enrichment without Overwrite");
		} catch (WFException e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith(
					"><Error trying to parse the dataload configuration file. The exception message is -")
					&& e.getMessage().contains("Enrichment"));
		} finally {
			remove("DL_ENRICHMENT", "NoOverwrite");
		}
	}

	@Test(timeout = 60000)
	public void aNoneOverwriteConditionOnADescriptionThatIsThereIsFalseOnTheSecondLoad() throws Exception {
		put("DL_ENRICHMENT", "OverwriteEmptyDescription", "<?xml version=\"1.0\"?><!DOCTYPE Enrichment SYSTEM \"NNMi_Dataload_Enrichment.dtd\">"
				+ "<Enrichment><Overwrite><Interface><Field name=\"DESCRIPTION\" condition=\"Interface.DESCRIPTION == none\"/>"
				+ "</Interface></Overwrite><Rules/><Extensions/></Enrichment>");
		try {
			assertEquals("0", NodeRunner.run(job("Default"), new ArrayList<String>()).attributes.get("dataload_result"));
			assertEquals("0", NodeRunner.run(job("Default"), new ArrayList<String>()).attributes.get("dataload_result"));
		} finally {
			remove("DL_ENRICHMENT", "OverwriteEmptyDescription");
		}
	}

	@Test(timeout = 60000)
	public void anElementThatCantBeRelatedIsNotLoadedAndTheWarningReachesTheEnginesWarningLog() throws Exception {
		put("DL_SCOPE", "Ce9", "<?xml version=\"1.0\"?><!DOCTYPE Scope SYSTEM \"NNMi_Dataload_Scope.dtd\">"
				+ "<Scope><HostNames><Name>ce9-cisco</Name></HostNames></Scope>");
		put("DL_ENRICHMENT", "NoSuchNetwork", "<?xml version=\"1.0\"?><!DOCTYPE Enrichment SYSTEM \"NNMi_Dataload_Enrichment.dtd\">"
				+ "<Enrichment><Overwrite/><Rules><Rule type=\"NetworkElement\" condition=\"null\">"
				+ "<Relation type=\"Network\" name=\"NAME\" value=\"Nowhere\"/></Rule></Rules><Extensions/></Enrichment>");
		List<String> log = new ArrayList<String>();
		try {
			assertEquals("0", NodeRunner.run(job("Ce9"), log).attributes.get("dataload_result"));
		} finally {
			remove("DL_ENRICHMENT", "NoSuchNetwork");
			remove("DL_SCOPE", "Ce9");
		}
		String warning = null;
		for (String line : log)
			if (line.contains("Element was not loaded"))
				warning = line;
		assertTrue(String.valueOf(warning), warning != null && warning.startsWith("WARNING module NNMIDataloadModule: "));
		assertEquals(Arrays.asList(), column("select NAME from CR_NETWORKELEMENT where NAME like 'ce9-cisco%'"));
	}
}
