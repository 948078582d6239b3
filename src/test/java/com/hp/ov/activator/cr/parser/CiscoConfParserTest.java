/*
 * Seeds a network element with a role and its interface types, runs CiscoConfParser on a
 * configuration through NodeRunner, and compares the stored element components and interfaces line
 * by line. The first test uses the example running configuration. The second passes inline text
 * with a slot filter and checks that only the filtered slot gets a slot and port component.
 */
package com.hp.ov.activator.cr.parser;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Properties;

import org.junit.Test;

import com.hp.ov.activator.mwfm.engine.runner.NodeRunner;

/** CiscoConfParser run by DoParsing through the engine's runner, on network elements 101 and 102. */
public class CiscoConfParserTest {

	@Test
	public void theExampleRunningConfigIsStoredAsSlotsPortsAndInterfaces() throws Exception {
		// The arguments after the role come in pairs of interface type name and generic type; for
		// example, Loopback maps to LoopBack and Port-channel maps to Aggregated.
		ParserRuns.seed(101, "AggregationSwitch", "GigabitEthernet", "Ethernet", "Loopback", "LoopBack",
				"Port-channel", "Aggregated", "Serial", "Serial", "Vlan", "Ethernet");
		Properties p = ParserRuns.job("CiscoConfParser", 101);
		// Setting the file key takes the configuration from example/cisco.conf instead of from
		// inline text.
		p.setProperty("attribute.conf.file", "example/cisco.conf");

		assertEquals(Integer.valueOf(0), NodeRunner.run(p, new ArrayList<String>()).returnValue);
		assertEquals("E1 2 Slot null\n"
				+ "E1 2/0 Controller E1 2\n"
				+ "GigabitEthernet0 Slot null\n"
				+ "GigabitEthernet0/1 Port GigabitEthernet0\n"
				+ "GigabitEthernet0/2 Port GigabitEthernet0\n"
				+ "GigabitEthernet0/3 Port GigabitEthernet0\n"
				+ "GigabitEthernet0/4 Port GigabitEthernet0\n", ParserRuns.components(101));
		// The columns are name, type, usage state, IP address, encapsulation, VLAN id, parent
		// interface, and port or controller. For example, GigabitEthernet0/3.100 has parent
		// GigabitEthernet0/3, which is marked SubIfPresent, and it sits on that same port.
		assertEquals("GigabitEthernet0/1 Ethernet Uplink null none null null GigabitEthernet0/1\n"
				+ "GigabitEthernet0/2 Ethernet InBundle null none null Port-channel1 GigabitEthernet0/2\n"
				+ "GigabitEthernet0/3 Ethernet SubIfPresent null null null null GigabitEthernet0/3\n"
				+ "GigabitEthernet0/3.100 Ethernet Reserved 192.168.100.1 dot1Q 100 GigabitEthernet0/3 GigabitEthernet0/3\n"
				+ "GigabitEthernet0/4 Ethernet Trunk null none null null GigabitEthernet0/4\n"
				+ "GigabitEthernet0/4.10 Ethernet Reserved null null 10 GigabitEthernet0/4 null\n"
				+ "GigabitEthernet0/4.20 Ethernet Reserved null null 20 GigabitEthernet0/4 null\n"
				+ "GigabitEthernet0/4.21 Ethernet Reserved null null 21 GigabitEthernet0/4 null\n"
				+ "GigabitEthernet0/4.22 Ethernet Reserved null null 22 GigabitEthernet0/4 null\n"
				+ "Loopback0 LoopBack Reserved 10.255.0.1 none null null null\n"
				+ "Port-channel1 Ethernet Available null none null null null\n"
				+ "Serial2/0:0 Serial Reserved 10.2.2.1 PPP null null E1 2/0\n"
				+ "Vlan10 Ethernet Reserved 10.10.10.1 none 10 null null\n", ParserRuns.interfaces(101));
	}

	@Test
	public void aSlotFilterStoresInterfacesOnOtherSlotsWithoutAPort() throws Exception {
		ParserRuns.seed(102, "PE", "GigabitEthernet", "Ethernet");
		Properties p = ParserRuns.job("CiscoConfParser", 102);
		// The second parameter of parser 0 is set to 0, so slot 0 is the filter:
		// GigabitEthernet1/1 is stored with no port, and slot 1 gets no component.
		p.setProperty("node.param.param0_1", "constant:0");
		p.setProperty("attribute.conf", "interface GigabitEthernet0/1\n ip address 10.1.1.1 255.255.255.252\n"
				+ "interface GigabitEthernet1/1\n ip address 10.3.3.1 255.255.255.252\n");

		assertEquals(Integer.valueOf(0), NodeRunner.run(p, new ArrayList<String>()).returnValue);
		assertEquals("GigabitEthernet0 Slot null\nGigabitEthernet0/1 Port GigabitEthernet0\n", ParserRuns.components(102));
		assertEquals("GigabitEthernet0/1 Ethernet Reserved 10.1.1.1 none null null GigabitEthernet0/1\n"
				+ "GigabitEthernet1/1 Ethernet Reserved 10.3.3.1 none null null null\n", ParserRuns.interfaces(102));
	}
}
