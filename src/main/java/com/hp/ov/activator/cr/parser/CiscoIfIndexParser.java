package com.hp.ov.activator.cr.parser;

import com.hp.ov.activator.cr.inventory.Interface;
import com.hp.ov.activator.mwfm.component.WFContext;
import com.hp.ov.activator.mwfm.component.WFException;

import java.sql.Connection;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CiscoIfIndexParser implements ExecParser {
	/*
	 * e.g.:
	 * GigabitEthernet0/12: Ifindex = 16
	 * GigabitEthernet0/12.20-802.1Q vlan 20: Ifindex = 17
	 */
	private static final String IFINDEX               = "(^\\s*(([^\\d\\n]+)(\\d+)/(\\d+).*\\.\\d+)-802\\.1Q[^:]*: Ifindex = (\\d+).*$)|(^\\s*(([^\\d\\n]+)(\\d+)/(\\d+)[^:]*): Ifindex = (\\d+).*$)|(^\\s*(([^\\d\\n]+)(\\d+)/(\\d+)[^:]*:[^:]*): Ifindex = (\\d+).*$)";
	//                                  only tagged subinterfaces           |                          (fast & gigabit & serial) interfaces    |              atm & e1/t1 interfaces

	// slot number value meaning no specific slot was requested
	private static final int SLOT_REQUESTED_DEFAULT_VALUE = -1;

	public WFContext context = null;

	private String sNE_ID = "0";

	// by default all the slots are updated regardless of the slot requested
	private int iSlotRequested = SLOT_REQUESTED_DEFAULT_VALUE;

	/**
	 *
	 * @param context
	 */
	public void setContext(WFContext context) {
		this.context = context;
	}

	public String getPrimaryKey() {
		return "";
	}

	/**
	 * @param iNe_id
	 */
	public void setParam0(int iNe_id) {
		this.sNE_ID = (new Integer(iNe_id)).toString();
	}

	/**
	 * @param iSlotRequested
	 */
	public void setParam1(int iSlotRequested) {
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
		if (con == null) {
			throw new WFException("Parameter 'con' can't be null");
		}

		context.logDebug2("Start CiscoIfIndexParser");

		try {
			// Compile regular expression
			Pattern pattern = Pattern.compile(IFINDEX, Pattern.MULTILINE);
			Matcher matcher = pattern.matcher(sTxt);
			String ifIndex;
			String slotNumber;
			String interfaceName;
			MatchResult mr;

			//regular expression matching ifIndex token
			while (matcher.find()) {
				mr         = matcher.toMatchResult();

				context.logDebug2("Match ifIndex: " + mr.toString());


				// Groups 1, 7 and 13 show which alternative matched; each has its own name, slot
				// and ifIndex groups.
				if (mr.group(1) != null) {
					// tagged subinterface
					interfaceName = mr.group(2);
					ifIndex       = mr.group(6);
					slotNumber = mr.group(4);
				} else {
					if (mr.group(7) != null) {
						interfaceName = mr.group(8);
						ifIndex = mr.group(12);
						slotNumber = mr.group(10);
					} else {
						interfaceName = mr.group(14);
						ifIndex = mr.group(18);
						slotNumber = mr.group(16);
					}
				}

				// The slot is the number before the "/", e.g. 0 in GigabitEthernet0/12.
				int iSlotNumber = new Integer(slotNumber).intValue();

				context.logDebug2("Interface: \"" + interfaceName + "\" " +
					"ifIndex: \"" + ifIndex + "\"");

				if ((iSlotRequested == SLOT_REQUESTED_DEFAULT_VALUE) || (iSlotNumber == iSlotRequested)) {
					try {
						// The ne_id filter is built from a number, so sNE_ID always holds digits.
						Interface[]intfs = (Interface[]) Interface.findByName(con,interfaceName,"ne_id = " + sNE_ID);
						Interface intf=null;

						// Zero matches or several ambiguous matches leave the interface unchanged;
						// only this is logged.
						if (intfs!=null && intfs.length ==1){
							intf = intfs[0];
							intf.setIfindex(ifIndex);
							intf.update(con);
						}else{
							context.logDebug2("Interface: " + interfaceName + " not found");
						}

					} catch (Exception e) {
						context.logInfo("Exception from update interface: " + e.getMessage());
						throw new WFException("Exception from update interface: " + e.getMessage());
					}
				}

				// get the rest of the file next time to improve future match
				sTxt = sTxt.substring(mr.end());
				matcher = pattern.matcher(sTxt);
			}
		} catch (Exception e) {
			context.logInfo("Exception: " + e.getMessage());
			throw new WFException("Exception: " + e.getMessage());
		}
	}
}
