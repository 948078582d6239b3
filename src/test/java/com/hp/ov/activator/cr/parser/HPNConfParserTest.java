/*
 * Seeds network elements, runs HPNConfParser through NodeRunner on the example configuration or on
 * short inline text, and compares the stored components and interfaces. The inline cases check two
 * things: that a subinterface is put on its parent's port, and that an ASBR link description on a
 * subinterface changes the parent's usage state.
 */
package com.hp.ov.activator.cr.parser;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Properties;

import org.junit.Test;

import com.hp.ov.activator.mwfm.engine.runner.NodeRunner;

/** HPNConfParser run by DoParsing through the engine's runner, on network element 111. */
public class HPNConfParserTest {

	@Test
	public void theExampleConfigurationIsStoredAsSlotsPortsAndInterfaces() throws Exception {
		// Pairs of interface type name and generic type; Vlan-interface maps to Ethernet, the type
		// that Vlan-interface10 is stored with.
		ParserRuns.seed(111, "AggregationSwitch", "GigabitEthernet", "Ethernet", "Ten-GigabitEthernet", "Ethernet",
				"Vlan-interface", "Ethernet");
		Properties p = ParserRuns.job("HPNConfParser", 111);
		p.setProperty("attribute.conf.file", "example/hpn.conf");

		assertEquals(Integer.valueOf(0), NodeRunner.run(p, new ArrayList<String>()).returnValue);
		// Slots are named by the first two numbers of the port, so GigabitEthernet1/0/1 to 1/0/3
		// share the slot GigabitEthernet1/0.
		assertEquals("GigabitEthernet1/0 Slot null\n"
				+ "GigabitEthernet1/0/1 Port GigabitEthernet1/0\n"
				+ "GigabitEthernet1/0/2 Port GigabitEthernet1/0\n"
				+ "GigabitEthernet1/0/3 Port GigabitEthernet1/0\n"
				+ "Ten-GigabitEthernet1/0 Slot null\n"
				+ "Ten-GigabitEthernet1/0/25 Port Ten-GigabitEthernet1/0\n", ParserRuns.components(111));
		// The trunk port carries encapsulation dot1Q and gets subinterfaces .10 to .22, one per
		// VLAN, each with the trunk port as parent and no port of its own.
		assertEquals("GigabitEthernet1/0/1 Ethernet Trunk null dot1Q null null GigabitEthernet1/0/1\n"
				+ "GigabitEthernet1/0/1.10 Ethernet Reserved null null 10 GigabitEthernet1/0/1 null\n"
				+ "GigabitEthernet1/0/1.20 Ethernet Reserved null null 20 GigabitEthernet1/0/1 null\n"
				+ "GigabitEthernet1/0/1.21 Ethernet Reserved null null 21 GigabitEthernet1/0/1 null\n"
				+ "GigabitEthernet1/0/1.22 Ethernet Reserved null null 22 GigabitEthernet1/0/1 null\n"
				+ "GigabitEthernet1/0/2 Ethernet Uplink null none null null GigabitEthernet1/0/2\n"
				+ "GigabitEthernet1/0/3 Ethernet Reserved 10.3.3.1 none null null GigabitEthernet1/0/3\n"
				+ "Ten-GigabitEthernet1/0/25 Ethernet Reserved null none null null Ten-GigabitEthernet1/0/25\n"
				+ "Vlan-interface10 Ethernet Reserved 10.10.10.1 none null null null\n", ParserRuns.interfaces(111));
	}

	@Test
	public void anInterfaceOnAnExistingPortGetsThatPort() throws Exception {
		ParserRuns.seed(112, "PE", "GigabitEthernet", "Ethernet");
		Properties p = ParserRuns.job("HPNConfParser", 112);
		// A port and a subinterface with no further lines, so neither has an IP address.
		p.setProperty("attribute.conf", "interface GigabitEthernet1/2/1\ninterface GigabitEthernet1/2/1.200\n");

		assertEquals(Integer.valueOf(0), NodeRunner.run(p, new ArrayList<String>()).returnValue);
		// Both are Available, and the subinterface is placed on port GigabitEthernet1/2/1, but no
		// parent interface is recorded.
		assertEquals("GigabitEthernet1/2/1 Ethernet Available null none null null GigabitEthernet1/2/1\n"
				+ "GigabitEthernet1/2/1.200 Ethernet Available null none null null GigabitEthernet1/2/1\n",
				ParserRuns.interfaces(112));
	}

	@Test
	public void anAsbrLinkSubinterfaceMarksItsParent() throws Exception {
		ParserRuns.seed(113, "PE", "GigabitEthernet", "Ethernet");
		Properties p = ParserRuns.job("HPNConfParser", 113);
		// The description line belongs to the .300 subinterface and contains the ASBRLINK marker.
		p.setProperty("attribute.conf", "interface GigabitEthernet1/2/1\ninterface GigabitEthernet1/2/1.300\n"
				+ " description *** ASBRLINK *** to AS65001\n");

		assertEquals(Integer.valueOf(0), NodeRunner.run(p, new ArrayList<String>()).returnValue);
		// The parent turns ASBRLink, while the subinterface is Reserved and linked to both the
		// parent and its port.
		assertEquals("GigabitEthernet1/2/1 Ethernet ASBRLink null none null null GigabitEthernet1/2/1\n"
				+ "GigabitEthernet1/2/1.300 Ethernet Reserved null none null GigabitEthernet1/2/1 GigabitEthernet1/2/1\n",
				ParserRuns.interfaces(113));
	}
}
