/*
 * Seeds the inventory from the Huawei seed script, loads the example job properties and runs
 * HuaweiConfParser through NodeRunner. It then checks the stored components, interfaces and serial
 * channel details. example builds that starting point. The later tests change its network element
 * and swap the configuration for inline text, so each test writes to its own element: 202, 203 or
 * 204. The checks cover the SONET and E1 controllers with their serial channels, trunk members,
 * subinterfaces, and a slot filter that leaves interfaces on other slots without a port.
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

/**
 * HuaweiConfParser run by DoParsing through the engine's runner: the README's start, on network
 * element 202, and a slot filter on 203.
 */
public class HuaweiConfParserTest {

	/**
	 * Runs the seed script and commits it, then loads the job properties unchanged; the caller may
	 * override keys before running.
	 */
	private static Properties example() throws Exception {
		Connection con = new DatabaseModuleSimulator().getConnection();
		try (Statement s = con.createStatement()) {
			s.execute("RUNSCRIPT FROM 'example/parsing-huawei-seed.sql'");
		}
		con.commit();
		Properties p = new Properties();
		try (InputStream in = new FileInputStream("example/parsing-huawei.properties")) {
			p.load(in);
		}
		return p;
	}

	@Test
	public void theExampleConfigurationIsStoredAsSlotsPortsAndInterfaces() throws Exception {
		assertEquals(Integer.valueOf(0), NodeRunner.run(example(), new ArrayList<String>()).returnValue);
		// The Serial interfaces of Cpos1/0/0 share one slot "E1 1" and its port "E1 1/0/0".
		assertEquals("Cpos1/0/0 Controller SONET 1\n"
				+ "E1 1 Slot null\n"
				+ "E1 1/0/0 Port E1 1\n"
				+ "E1 2 Slot null\n"
				+ "E1 2/0/0 Controller E1 2\n"
				+ "E1 2/0/1 Controller E1 2\n"
				+ "GigabitEthernet0 Slot null\n"
				+ "GigabitEthernet0/0/1 Port GigabitEthernet0\n"
				+ "GigabitEthernet0/0/2 Port GigabitEthernet0\n"
				+ "GigabitEthernet0/0/3 Port GigabitEthernet0\n"
				+ "GigabitEthernet0/0/4 Port GigabitEthernet0\n"
				+ "GigabitEthernet1 Slot null\n"
				+ "GigabitEthernet1/0/0 Port GigabitEthernet1\n"
				+ "SONET 1 Slot null\n", ParserRuns.components(202));
		// Members GigabitEthernet0/0/1 and 0/0/2 are InBundle with Eth-Trunk1 as parent.
		// GigabitEthernet0/0/4 is SubIfPresent because it has the .100 subinterface.
		assertEquals("Eth-Trunk1 Ethernet Reserved 10.9.9.1 null null null GigabitEthernet0/0/1\n"
				+ "GigabitEthernet0/0/1 Ethernet InBundle null null null Eth-Trunk1 GigabitEthernet0/0/1\n"
				+ "GigabitEthernet0/0/2 Ethernet InBundle null null null Eth-Trunk1 GigabitEthernet0/0/2\n"
				+ "GigabitEthernet0/0/3 Ethernet Uplink null null null null GigabitEthernet0/0/3\n"
				+ "GigabitEthernet0/0/4 Ethernet SubIfPresent null null null null GigabitEthernet0/0/4\n"
				+ "GigabitEthernet0/0/4.100 Ethernet Reserved 192.168.1.1 null 100 GigabitEthernet0/0/4 GigabitEthernet0/0/4\n"
				+ "GigabitEthernet1/0/0 Ethernet Reserved 10.0.1.1 null null null GigabitEthernet1/0/0\n"
				+ "LoopBack0 LoopBack Reserved 10.255.0.3 null null null null\n"
				+ "Serial1/0/0/1:1 Serial Reserved 10.3.0.1 PPP null null Cpos1/0/0\n"
				+ "Serial1/0/0/2:0 Serial Reserved 10.3.1.1 HDLC null null Cpos1/0/0\n"
				+ "Serial2/0/0:0 Serial Reserved 10.2.0.1 PPP null null E1 2/0/0\n"
				+ "Serial2/0/1:0 Serial Reserved 10.2.1.1 PPP null null E1 2/0/1\n"
				+ "Vlanif10 Vlan Reserved 10.10.10.1 null 10 null null\n", ParserRuns.interfaces(202));
		// The channels of the controllers, unframed E1 2/0/1 included, with their timeslots.
		StringBuilder channels = new StringBuilder();
		for (String name : new String[] {"Serial1/0/0/1:1", "Serial1/0/0/2:0", "Serial2/0/0:0", "Serial2/0/1:0"}) {
			// Looks each name up on a fresh simulator connection, filtered to element 202, and
			// reads the first match.
			Interface serial = Interface.findByName(new DatabaseModuleSimulator().getConnection(), name, "ne_id = 202")[0];
			channels.append(name).append(' ').append(serial.getTimeslots()).append(' ').append(serial.getBandwidth()).append('\n');
		}
		// Bandwidth follows the timeslot count at 64000 per slot: 1-8 is 8 slots, giving 512000;
		// 0-31 is 32 slots, giving 2048000; and 1-31 is 31 slots, giving 1984000.
		assertEquals("Serial1/0/0/1:1 1-8 512000\nSerial1/0/0/2:0 0-31 2048000\n"
				+ "Serial2/0/0:0 1-31 1984000\nSerial2/0/1:0 0-31 2048000\n", channels.toString());
	}

	@Test
	public void aSlotFilterStoresInterfacesOnOtherSlotsWithoutAPort() throws Exception {
		Properties p = example();
		// Moves the run to element 203 and sets the second parameter to 0, the slot kept by the
		// filter.
		p.setProperty("node.param.param0_0", "constant:203");
		p.setProperty("node.param.param0_1", "constant:0");
		p.setProperty("attribute.conf", "interface GigabitEthernet0/0/1\n ip address 10.0.0.1 255.255.255.252\n"
				+ "interface GigabitEthernet1/0/0\n ip address 10.0.1.1 255.255.255.252\n");
		// Drops the example file key so that the inline conf above is what gets parsed.
		p.remove("attribute.conf.file");

		assertEquals(Integer.valueOf(0), NodeRunner.run(p, new ArrayList<String>()).returnValue);
		assertEquals("GigabitEthernet0 Slot null\nGigabitEthernet0/0/1 Port GigabitEthernet0\n", ParserRuns.components(203));
		assertEquals("GigabitEthernet0/0/1 Ethernet Reserved 10.0.0.1 null null null GigabitEthernet0/0/1\n"
				+ "GigabitEthernet1/0/0 Ethernet Reserved 10.0.1.1 null null null null\n", ParserRuns.interfaces(203));
	}

	@Test
	public void aTrunkWhoseMembersComeFirstTakesThemAndItsSubinterfaceTakesNone() throws Exception {
		Properties p = example();
		p.setProperty("node.param.param0_0", "constant:204");
		// The member line "eth-trunk 2" comes before Eth-Trunk2 itself is declared.
		p.setProperty("attribute.conf", "interface GigabitEthernet0/0/1\n eth-trunk 2\n"
				+ "interface Eth-Trunk2\n description to-agg\n"
				+ "interface Eth-Trunk2.10\n vlan-type dot1q vid 10\n");
		p.remove("attribute.conf.file");

		assertEquals(Integer.valueOf(0), NodeRunner.run(p, new ArrayList<String>()).returnValue);
		// The trunk still collects its member and takes the member's port, while Eth-Trunk2.10 has
		// parent Eth-Trunk2 and no port.
		assertEquals("Eth-Trunk2 Aggregated SubIfPresent null null null null GigabitEthernet0/0/1\n"
				+ "Eth-Trunk2.10 Aggregated Reserved null null 10 Eth-Trunk2 null\n"
				+ "GigabitEthernet0/0/1 Ethernet InBundle null null null Eth-Trunk2 GigabitEthernet0/0/1\n", ParserRuns.interfaces(204));
	}
}
