/*
 * Checks how an E1 controller with channel groups on timeslots 1-12 and 20-31 places a new group.
 * At 256 kbps, the test expects room, the free slots 13-16, and the next interface name. At 512
 * kbps, it expects no room.
 */
package com.hp.ov.activator.cr.inventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The room for a new channel group on a Cisco E1 controller whose timeslots are partly taken. */
public class ChannelizedInterfaceTest {

	@Test
	public void anE1FindsRoomOnlyInTheFreeTimeslotsBetweenItsChannelGroups() {
		ElementComponent controller = new ElementComponent();
		controller.setName("E1 1/0");
		Interface[] channels = {channel("Serial1/0:0", "1-12"), channel("Serial1/0:1", "20-31")};
		ChannelizedInterface e1 = new ChannelizedInterface();
		e1.init();
		e1.setRateLimitKbps("256");
		boolean[] freeSlots = new boolean[ChannelizedInterface.TIMESLOTS_COUNT];

		// Slots 13-19 are free, seven 64 kbps timeslots. At 256 kbps four are needed, so the test
		// expects the lowest four, 13-16, written into freeSlots.
		assertTrue(e1.E1HasRoom(controller, "", "", freeSlots, true, "0", "Cisco", channels));
		assertEquals("13-16", ChannelizedInterface.getTimeslotsString(freeSlots, true));
		assertEquals("Serial1/0:2", e1.BuildInterfaceName("E1 1/0", "", "", "Cisco"));

		e1.setRateLimitKbps("512");
		// At 512 kbps eight slots are needed, more than the seven free. A fresh array is passed so
		// slots marked by the first call do not carry over.
		assertFalse(e1.E1HasRoom(controller, "", "", new boolean[32], true, "0", "Cisco", channels));
	}

	private static Interface channel(String name, String timeslots) {
		Interface channel = new Interface();
		channel.setName(name);
		channel.setTimeslots(timeslots);
		return channel;
	}
}
