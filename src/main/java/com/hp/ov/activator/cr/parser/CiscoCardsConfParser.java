/*
 * Reads device diagnostic text, maps each slot number to its card type and writes those types to
 * the slot components stored for one network element. parseConf scans for "Slot N" headers and
 * takes the first FRU line with a colon in each header's section as that slot's type. It then
 * searches the ElementComponent entries of type "Slot" for iNE_ID, optionally only slot
 * iSlotRequested. Each one whose trailing name digits match a slot with a non-empty type is
 * updated. setContext must be called before parseConf, which logs through the context from its
 * first line.
 */
package com.hp.ov.activator.cr.parser;

import com.hp.ov.activator.cr.inventory.ElementComponent;
import com.hp.ov.activator.mwfm.component.WFContext;
import com.hp.ov.activator.mwfm.component.WFException;

import java.sql.Connection;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CiscoCardsConfParser implements ExecParser {
	/**
	 * A header must start the text or follow a line break directly, so indented sub-headers such
	 * as "   WIC Slot 0:" are not slots; without MULTILINE, ^ matches only at the very start of
	 * the text.
	 */
	public static final String SLOT_ID_REGEX          = "(?:^|\\n|\\r)Slot\\s+(\\d+)";
	// return the substring from the card type to the end of line (that is what does the '.*')
	public static final String SLOT_TYPE_REGEX      = ".*FRU.*:\\s+(.*+)";


	// 1 = group slot number
	public static int CARDS_REGEX_GROUP_SLOT_ID = 1;
	// 1 = group card type
	public static int CARDS_REGEX_GROUP_CARD_TYPE = 1;


	/**
	 * Must be set before parseConf; it is used for logging before any other check.
	 */
	public WFContext context = null;

	/**
	 * Network element id, sent as the raw ne_id filter of the component search.
	 */
	private int iNE_ID = 0;

	// by default all the slots are updated regardless of the slot requested
	private int iSlotRequested = JuniperConfParser.SLOT_REQUESTED_DEFAULT_VALUE;

	/**
	 *
	 * @param context
	 */
	public void setContext(WFContext context) {
		this.context = context;
	}

	/**
	 * @param iNe_id
	 */
	public void setParam0(int iNe_id) {
		this.iNE_ID = iNe_id;
	}

	/**
	 * @param iSlotRequested
	 */
	public void setParam1(int iSlotRequested) {
		// Any value other than the JuniperConfParser default limits the search to components with
		// that number.
		this.iSlotRequested = iSlotRequested;
	}

	/**
	 * Implements exe interface
	 *
	 * @param sTxt
	 * @param con
	 * @throws WFException
	 */
	public void parseConf (String sTxt,Connection con) throws WFException {
		context.logDebug2("Starting CiscoConfCardParser");

		// This check runs after the first log call, so a missing context fails before it.
		if (con == null) {
			throw new WFException("Parameter 'con' can't be null");
		}

		CiscoConfParser.uploadProperties(this,context);

		try {
			Map<String, String> cardTypeList = new HashMap<String, String> ();

			Pattern p = Pattern.compile(SLOT_ID_REGEX);
			Matcher m = p.matcher(sTxt);

			// Each header match yields one map entry. A slot with no matching FRU line in its
			// section maps to an empty string, and a repeated slot number keeps the type from its
			// last section.
			while (m.find()) {
				MatchResult mr = m.toMatchResult();
				String slotId = mr.group(CARDS_REGEX_GROUP_SLOT_ID);

				// Since . excludes line breaks, a match stays on one line, and the greedy .*
				// before the colon takes the last colon followed by whitespace. So "Product (FRU)
				// Number     : NM-1FE2W=" yields "NM-1FE2W=", while "FRU Part Number   WIC-2T="
				// has no colon and is not matched.
				Pattern pCardType = Pattern.compile(SLOT_TYPE_REGEX);
				// Searches only up to the next slot header.
				Matcher cardTypeMatcher = pCardType.matcher(sTxt.substring(mr.end()).split(SLOT_ID_REGEX)[0]);
				String cardType = "";

				if (cardTypeMatcher.find()) {
					MatchResult cardTypeResult = cardTypeMatcher.toMatchResult();
					cardType = cardTypeResult.group(CARDS_REGEX_GROUP_CARD_TYPE);
				}
				cardTypeList.put(slotId, cardType);
			}

			//Lets update the cards
			ElementComponent.SearchBean sb = new ElementComponent().new SearchBean();
			sb.setNe_id_raw(String.valueOf(this.iNE_ID));
			sb.setEctype("Slot");
			// filter components by slot number
			if (iSlotRequested != JuniperConfParser.SLOT_REQUESTED_DEFAULT_VALUE)
				sb.setComponentnumber(String.valueOf(iSlotRequested));
			// A null result means there is nothing to update.
			ElementComponent[] cmps = ElementComponent.search(con, sb);
			if (cmps != null) {
				for(ElementComponent cmp: cmps){
					// Keeps the digits after the last non-digit, so "Slot 1" and "E1 1" give "1".
					String typ = cardTypeList.get(cmp.getName().replaceAll(".*\\D", ""));
					// Empty types are skipped so a slot without a FRU line keeps its stored type;
					// each matching component is written with its own update call.
					if (typ != null && typ.length() > 0) {
						cmp.setType(typ);
						cmp.update(con);
					}
				}
			}
		} catch (Exception e) {
			// Any failure, including one from a single update, stops the loop and is rethrown as a
			// WFException that carries only the message; components updated earlier are not rolled
			// back here.
			e.printStackTrace();
			context.logInfo("Exception: " + e.getMessage());
			throw new WFException("Exception: " + e.getMessage());
		}
	}

	/**
	 * Runs only the parsing half on a sample text, without a database, and prints the slot-to-type
	 * map. For this sample the map holds 0 = NM-1FE2W= and 1 = NM-2E2W=, and the WIC sub-slots are
	 * ignored.
	 */
	public static void main(String[] args) {
		String CISCO_CONF = "Slot 0:\n" +
		"   NM-1FE2W Port adapter, 1 port\n" +
		"   Port adapter is analyzed \n" +
		"   Port adapter insertion time unknown\n" +
		"   EEPROM contents at hardware discovery:\n" +
		"   Hardware Revision        : 1.0\n" +
		"   Top Assy. Part Number    : 800-04796-01\n" +
		"   Board Revision           : G0\n" +
		"   Deviation Number         : 0-0\n" +
		"   Fab Version              : 05\n" +
		"   PCB Serial Number        : JAD06320NBX\n" +
		"   RMA Test History         : 00\n" +
		"   RMA Number               : 0-0-0-0\n" +
		"   RMA History              : 00\n" +
		"   Product (FRU) Number     : NM-1FE2W=\n" +
		"   EEPROM format version 4\n" +
		"   EEPROM contents (hex):\n" +
		"     0x00: 04 FF 40 00 D7 41 01 00 C0 46 03 20 00 12 BC 01\n" +
		"     0x10: 42 47 30 80 00 00 00 00 02 05 C1 8B 4A 41 44 30\n" +
		"     0x20: 36 33 32 30 4E 42 58 03 00 81 00 00 00 00 04 00\n" +
		"     0x30: FF FF FF FF FF FF FF FF FF FF FF FF FF FF FF FF\n" +
		"     0x40: FF FF FF FF FF FF FF FF FF FF FF FF FF FF FF FF\n" +
		"     0x50: FF FF FF FF FF FF FF FF FF FF FF FF FF FF FF FF\n" +
		"     0x60: FF FF FF FF FF FF FF FF FF FF FF FF FF FF FF FF\n" +
		"     0x70: FF FF FF FF FF FF FF FF FF FF FF FF FF FF FF FF\n" +
		"\n" +
		"   WIC Slot 0:\n" +
		"   Serial 2T (12in1)\n" +
		"   Hardware revision 1.0           Board revision G0\n" +
		"   Serial number     28466784      Part number    800-03181-01\n" +
		"   FRU Part Number   WIC-2T=\n" +
		"\n" +
		"   Test history      0x0           RMA number     00-00-00\n" +
		"   Connector type    PCI\n" +
		"   EEPROM format version 1\n" +
		"   EEPROM contents (hex):\n" +
		"     0x20: 01 12 01 00 01 B2 5E 60 50 0C 6D 01 00 00 00 00\n" +
		"     0x30: 80 00 00 00 02 06 04 00 FF FF FF FF FF FF FF FF\n" +
		"\n" +
		"Slot 1:\n" +
		"   Combo 2E, 2W Port adapter, 4 ports\n" +
		"   Port adapter is analyzed \n" +
		"   Port adapter insertion time unknown\n" +
		"   EEPROM contents at hardware discovery:\n" +
		"   Hardware revision 1.2           Board revision E0\n" +
		"   Serial number     24291627      Part number    800-01171-05\n" +
		"   FRU Part Number:  NM-2E2W=\n" +
		"\n" +
		"   Test history      0x0           RMA number     00-00-00\n" +
		"   EEPROM format version 1\n" +
		"   EEPROM contents (hex):\n" +
		"     0x00: 01 1E 01 02 01 72 A9 2B 50 04 93 05 00 00 00 00\n" +
		"     0x10: 70 00 00 00 01 02 06 17 FF FF FF FF FF FF FF FF\n" +
		"\n" +
		"   WIC Slot 0:\n" +
		"   Serial 1T WAN daughter card\n" +
		"   Hardware revision 1.0           Board revision J0\n" +
		"   Serial number     24935475      Part number    800-01514-01\n" +
		"   FRU Part Number   WIC-1T=\n" +
		"\n" +
		"   Test history      0x0           RMA number     00-00-00\n" +
		"   Connector type    Wan Module\n" +
		"   EEPROM format version 1\n" +
		"   EEPROM contents (hex):\n" +
		"     0x20: 01 02 01 00 01 7C 7C 33 50 05 EA 01 00 00 00 00\n" +
		"     0x30: 98 00 00 00 12 01 11 01 FF FF FF FF FF FF FF FF\n" +
		"\n" +
		"c3600-1#\n";

		String CISCO_TYPE = "";
		Map<String, String> cardTypeList = new HashMap<String, String> ();

		Pattern p = Pattern.compile(SLOT_ID_REGEX);
		Matcher m = p.matcher(CISCO_CONF);

		while (m.find()) {
			MatchResult mr = m.toMatchResult();
			String slotId = mr.group(CARDS_REGEX_GROUP_SLOT_ID);

			Pattern pCardType = Pattern.compile(SLOT_TYPE_REGEX);
			// Uses the same section cut as parseConf: the text after the header up to the next
			// line-start "Slot" header, so Slot 0's section includes its WIC lines but ends before
			// "Slot 1:".
			Matcher cardTypeMatcher = pCardType.matcher(CISCO_CONF.substring(mr.end()).split(SLOT_ID_REGEX)[0]);
			String cardType = "";

			if (cardTypeMatcher.find()) {
				MatchResult cardTypeResult = cardTypeMatcher.toMatchResult();
				cardType = cardTypeResult.group(CARDS_REGEX_GROUP_CARD_TYPE);
			}
			cardTypeList.put(slotId, cardType);
		}
		System.out.println("types: " + cardTypeList);
	}

}
