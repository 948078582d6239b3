/*
 * Runs three device-output parsers through the engine's NodeRunner and checks what they wrote into
 * the inventory seeded from the cards seed script. Before each test the seed script is run and
 * committed on a connection from DatabaseModuleSimulator. Each test then loads a job properties
 * file, may swap its configuration file for inline text, and runs it expecting return value 0. The
 * rows are then read back as "column1 column2" lines, ordered so the comparison is stable. Two
 * tests feed crafted text to pin down edge cases of slot matching and interface-name matching.
 */
package com.hp.ov.activator.cr.parser;

import static org.junit.Assert.assertEquals;

import java.io.FileInputStream;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Properties;

import org.junit.Before;
import org.junit.Test;

import com.hp.ov.activator.mwfm.engine.module.dataload.sim.DatabaseModuleSimulator;
import com.hp.ov.activator.mwfm.engine.runner.NodeRunner;

/**
 * The README's starts of CiscoCardsConfParser, JuniperCardsConfParser and CiscoIfIndexParser: DoParsing
 * run by the engine's runner on example/*.properties, over the inventory of example/cards-seed.sql
 * (network elements 301 and 302).
 */
public class CardsAndIfIndexParsersTest {

	/**
	 * Kept for the whole test instance and used both for seeding and for reading rows back; it is
	 * not closed here.
	 */
	private final Connection con = new DatabaseModuleSimulator().getConnection();

	@Before
	public void seed() throws Exception {
		try (Statement s = con.createStatement()) {
			s.execute("RUNSCRIPT FROM 'example/cards-seed.sql'");
		}
		// Commits the seed so that each test starts its run with the seeded rows in place.
		con.commit();
	}

	@Test
	public void showDiagSetsTheCardTypeOfTheSlotsOfEachSlotNumber() throws Exception {
		run("example/cisco-cards.properties");
		// A slot whose type the output never gives stays NULL, which rows prints as "null", as for
		// E1 1/0.
		assertEquals("E1 1 PA-MC-8E1/120=\nE1 1/0 null\nGigabitEthernet0 C7200-I/O-2GE+E=\nGigabitEthernet3 PA-GE=\n"
				+ "Serial1 PA-MC-8E1/120=\n", rows("select NAME, TYPE from CR_ELEMENTCOMPONENT where NE_ID = '301' order by NAME"));
	}

	@Test
	public void picStatusSetsThePicTypeOfTheSlotOfEachFpcAndPic() throws Exception {
		run("example/juniper-cards.properties");
		assertEquals("ge-0/0 10x 1GE(LAN)\nge-0/3 10x 1GE(LAN)\nxe-1/0 1x 10GE(LAN/WAN)\nxe-1/2 1x 10GE(LAN/WAN)\n"
				+ "xe-11/0 4x 10GE(LAN) SFP+\nxe-11/3 4x 10GE(LAN) SFP+\n",
				rows("select NAME, TYPE from CR_ELEMENTCOMPONENT where NE_ID = '302' order by NAME"));
	}

	@Test
	public void ifIndexTableSetsTheIfIndexOfTheInterfacesOfThatName() throws Exception {
		run("example/cisco-ifindex.properties");
		assertEquals("GigabitEthernet0/1 1\nGigabitEthernet0/2 2\nGigabitEthernet0/2.100 17\nGigabitEthernet3/0 5\n"
				+ "Serial1/0:0 20\nSerial1/0:1 21\n", rows("select t.NAME, i.IFINDEX from CR_TERMINATIONPOINT t join CR_INTERFACE i"
				+ " on i.TERMINATIONPOINTID = t.TERMINATIONPOINTID where t.NE_ID = '301' order by t.NAME"));
	}

	@Test
	public void aSlotWithoutAnFruLineTakesNoCardTypeFromTheNextSlot() throws Exception {
		// Slot 1 has a description line but no FRU line, so only the slot-3 product number PA-GE=
		// may be stored, and only on GigabitEthernet3.
		run("example/cisco-cards.properties", "Slot 1:\n\tMulti-channel E1 Port adapter\nSlot 3:\n"
				+ "\tProduct (FRU) Number     : PA-GE=\n");
		assertEquals("GigabitEthernet3 PA-GE=\n", rows("select NAME, TYPE from CR_ELEMENTCOMPONENT where NE_ID = '301'"
				+ " and TYPE is not null"));
	}

	@Test
	public void aLineWithoutDigitsBeforeAnInterfaceIsNotPartOfItsName() throws Exception {
		// The command echo line contains no digits, so the interface named on the next line keeps
		// the name GigabitEthernet0/1 and gets ifindex 3.
		run("example/cisco-ifindex.properties", "show snmp mib ifmib ifindex\nGigabitEthernet0/1: Ifindex = 3\n");
		assertEquals("GigabitEthernet0/1 3\n", rows("select t.NAME, i.IFINDEX from CR_TERMINATIONPOINT t join CR_INTERFACE i"
				+ " on i.TERMINATIONPOINTID = t.TERMINATIONPOINTID where t.NE_ID = '301' and i.IFINDEX is not null"));
	}

	private static void run(String properties) throws Exception {
		run(properties, null);
	}

	/** The start of the properties file, on the text conf in place of its file when conf is not null. */
	private static void run(String properties, String conf) throws Exception {
		Properties p = new Properties();
		try (InputStream in = new FileInputStream(properties)) {
			p.load(in);
		}
		if (conf != null) {
			// Both keys are swapped so that the given text is the only configuration source left
			// in the job.
			p.remove("attribute.conf.file");
			p.setProperty("attribute.conf", conf);
		}
		// A return value other than 0 fails the test before any rows are compared.
		assertEquals(Integer.valueOf(0), NodeRunner.run(p, new ArrayList<String>()).returnValue);
	}

	private String rows(String sql) throws Exception {
		StringBuilder rows = new StringBuilder();
		try (PreparedStatement s = con.prepareStatement(sql); ResultSet r = s.executeQuery()) {
			// getString gives null for SQL NULL, which StringBuilder appends as the text "null".
			while (r.next())
				rows.append(r.getString(1)).append(' ').append(r.getString(2)).append('\n');
		}
		return rows.toString();
	}
}
