/*
 * Seeds the inventory from the Juniper seed script, runs the example job through NodeRunner, and
 * compares the stored components and interfaces for element 201. It then reads the channelized
 * serial interface back to check its timeslots, slot count, bandwidth and ifindex.
 */
package com.hp.ov.activator.cr.parser;

import static org.junit.Assert.assertEquals;

import java.io.FileInputStream;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Properties;

import org.junit.Test;

import com.hp.ov.activator.cr.inventory.Interface;
import com.hp.ov.activator.mwfm.engine.module.dataload.sim.DatabaseModuleSimulator;
import com.hp.ov.activator.mwfm.engine.runner.NodeRunner;

/** JuniperConfParser run by DoParsing through the engine's runner: the README's start, on network element 201. */
public class JuniperConfParserTest {

	@Test
	public void theExampleConfigurationIsStoredAsSlotsPortsAndInterfaces() throws Exception {
		Connection con = new DatabaseModuleSimulator().getConnection();
		try (Statement s = con.createStatement()) {
			s.execute("RUNSCRIPT FROM 'example/parsing-juniper-seed.sql'");
		}
		// Commits the seed so that the job's run starts with these rows in place.
		con.commit();
		Properties p = new Properties();
		try (InputStream in = new FileInputStream("example/parsing-juniper.properties")) {
			p.load(in);
		}

		assertEquals(Integer.valueOf(0), NodeRunner.run(p, new ArrayList<String>()).returnValue);
		// FPC and PIC pairs become slots such as ge-0/0; ports take that slot as their parent, and
		// controllers hang under slots such as CE1-IQ 0.
		assertEquals("1GE 0 Slot null\n"
				+ "1GE 0/0 Controller 1GE 0\n"
				+ "CE1-IQ 0 Slot null\n"
				+ "CE1-IQ 0/1 Controller CE1-IQ 0\n"
				+ "ds-0/1 Slot null\n"
				+ "ge-0/0 Slot null\n"
				+ "ge-0/0/0 Port ge-0/0\n"
				+ "ge-0/0/1 Port ge-0/0\n"
				+ "ge-0/0/2 Port ge-0/0\n"
				+ "ge-0/0/3 Port ge-0/0\n", ParserRuns.components(201));
		// e1-0/1/0 is left Unconfigured on its CE1 controller and deleted; the sibling ge-0/0/1.210,
		// named after the VLAN of unit 200, carries that VLAN.
		assertEquals("ae0 Ethernet Reserved 10.9.9.0/30 null null null null\n"
				+ "ds-0/1/0:1 Serial Reserved 10.2.2.0/30 PPP null null ds-0/1\n"
				+ "ge-0/0/0 Ethernet Reserved 10.1.1.0/30 null null null ge-0/0/0\n"
				+ "ge-0/0/1 Ethernet SubIfPresent null dot1Q null null ge-0/0/1\n"
				+ "ge-0/0/1.100 Ethernet Reserved null dot1Q 100 ge-0/0/1 ge-0/0/1\n"
				+ "ge-0/0/1.200 Ethernet Reserved null null 210 ge-0/0/1 ge-0/0/1\n"
				+ "ge-0/0/1.210 Ethernet Reserved null null 210 ge-0/0/1 ge-0/0/1\n"
				+ "ge-0/0/2 Ethernet InBundle null null null ae0 ge-0/0/2\n"
				+ "ge-0/0/3 Ethernet InBundle null null null ae0 ge-0/0/3\n"
				+ "lo0 LoopBack Available null null null null null\n", ParserRuns.interfaces(201));
		// Reads through the seeding connection and takes the first match of the name within
		// element 201.
		Interface ds = Interface.findByName(con, "ds-0/1/0:1", "ne_id = 201")[0];
		// Timeslots 1-8 give 8 slots, and 8 x 64000 gives the bandwidth of 512000.
		assertEquals("1-8 8 512000 561", ds.getTimeslots() + " " + ds.getNumberofslots() + " " + ds.getBandwidth()
				+ " " + ds.getIfindex());
	}
}
