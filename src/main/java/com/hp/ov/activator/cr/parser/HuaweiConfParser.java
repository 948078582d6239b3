/*
 * Reads a device configuration text into the inventory for one network element, in two regex
 * passes over the same string. The controller pass finds Cpos and E1 controller blocks and their
 * channel-set or unframed lines. It creates Slot and Controller element components and Serial
 * interfaces with timeslots and bandwidth, cutting each match and everything before it off the
 * text. The interface pass then reads interface blocks from whatever text follows the last
 * controller-pass match, creating slot and port components, parent interfaces and interfaces. For
 * each new or still "Ready" interface, setUsagestate derives usage state, VLAN or DLCI,
 * encapsulation and bundle links. setContext must run before parseConf, and setParam0 and
 * setParam1 supply the element id and slot filter it reads.
 */
package com.hp.ov.activator.cr.parser;

import com.hp.ov.activator.cr.inventory.ChannelizedInterface;
import com.hp.ov.activator.cr.inventory.ElementComponent;
import com.hp.ov.activator.cr.inventory.Interface;
import com.hp.ov.activator.cr.inventory.InterfaceType;
import com.hp.ov.activator.mwfm.component.WFContext;
import com.hp.ov.activator.mwfm.component.WFException;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/***
 * This is Huawei configuration parser.
 */

public class HuaweiConfParser implements ExecParser {
	/**
	 * Workflow context used for every log call; parseConf dereferences it on its first line, so it
	 * must be set through setContext beforehand.
	 */
	public WFContext context = null;

	private static final String PPP_ENCAPS_STRING     = "PPP";
	private static final String FR_ENCAPS_STRING     = "FR";
	private static final String HDLC_ENCAPS_STRING     = "HDLC";

	/**
	 * In MULTILINE mode each optional clause starts with \s*, which swallows the newline and
	 * indentation, so it matches the line directly after what came before. Clauses are tried only
	 * in the order written here, so the match ends at the first line in an interface block that
	 * fits none of the remaining clauses. Later lines of that block are then not captured. The
	 * first alternative reads names with slot/card/port such as "GigabitEthernet1/0/2.10"; the
	 * second reads plain names such as "Eth-Trunk1" or "Vlanif100".
	 */
	private static final String INTERFACE = "((^interface\\s+(\\D+)(\\d+)/(\\d+)/(\\d+)"+
		"(/\\d+)?(:\\d+)?(\\.\\d+)?.*$)|(^interface\\s+((\\D+)(\\d+))(\\.\\d+)?.*$))"+
		"(\\s*description\\s+(.*)$)?(\\s*link-protocol\\s*((fr\\s*(MFR\\s*\\d+)?.*)|"+
		"(hdlc.*)|(ppp.*))$)?(\\s*vlan-type\\s*dot1q\\s*vid\\s*(\\d+).*$)?(\\s*fr\\s*dlci\\s*(\\d+).*$)?"+
		"(\\s*ip\\s*address\\s*(\\d+\\.\\d+\\.\\d+\\.\\d+)\\s*"+
		"(\\d+\\.\\d+\\.\\d+\\.\\d+).*$)?(\\s*l2\\s*binding\\s*vsi\\s*(\\S+).*$)?"+
		"(\\s*mpls\\s*l2vc.*$)?(\\s*eth-trunk\\s*(\\d+).*$)?"+
		"(\\s*bundle\\s*(\\D+\\d+/\\d+/\\d+).*$)?"+
		"(\\s*mpls l2transport route \\d+.\\d+.\\d+.\\d+ (\\d+).*$)?(\\s*switchport trunk allowed vlan.*$)?"+
		"(\\s*port default vlan.*$)?(\\s*mfr link-name (\\S+)+.*$)?" +
		"(\\s*ppp chap hostname (\\S+).*$)?" +
		"(\\s*fr lmi type (\\S+).*$)?" +
		"(\\s*fr interface-type (\\S+).*$)?";
	/**
	 * Capture group indexes into INTERFACE: 3 is the type text before the slot, 7 is an extra "/n"
	 * part, 8 is a ":n" channel part and 9 is a ".n" subinterface suffix including its dot; 10 to
	 * 14 belong to the plain-name alternative.
	 */
	private static final int IF_IFTYPE               = 3;
	private static final int IF_SLOT                 = 4;
	private static final int IF_CARD                 = 5;
	private static final int IF_PORT                 = 6;
	private static final int IF_PORT2                = 7;
	/**
	 * Shares group 7 with IF_PORT2, so both names read the same "/n" part.
	 */
	private static final int IF_SDH                  = 7;
	private static final int IF_E1                   = 8;
	private static final int IF_SUBINTERFACE         = 9;
	private static final int IF_SINGLE_IF            = 10;
	private static final int IF_SINGLE_NAME          = 11;
	private static final int IF_SINGLE_TYPE          = 12;
	private static final int IF_SINGLE_ID            = 13;
	private static final int IF_SINGLE_SUBINTERFACE  = 14;
	/**
	 * From here on the indexes refer to per-line clauses: 17 is the whole link-protocol line, 20
	 * an "MFR n" name inside an fr protocol, 33 and 34 the eth-trunk line and its number, 35 and
	 * 36 a "bundle" line and its Mp-group name, 41 to 48 the mfr link-name, ppp chap hostname, fr
	 * lmi type and fr interface-type lines with their values.
	 */
	private static final int IF_DESCRIPTION          = 16;
	private static final int MFR_LINE                = 17;
	private static final int IF_FRAMERELAY           = 19;
	private static final int MFR                     = 20;
	private static final int IF_HDLC                 = 21;
	private static final int IF_PPP                  = 22;
	private static final int IF_DOT1Q                = 23;
	private static final int IF_VLANID               = 24;
	private static final int IF_FRAMERELAY_IF        = 25;
	private static final int IF_DLCI		         = 26;
	private static final int IF_IPADDR_LINE          = 27;
	private static final int IF_IPADDR               = 28;
	private static final int IF_XCONNECT             = 30;
	private static final int IF_MPLSL2VC             = 32;
	private static final int CHANNEL_GROUP_LINE      = 33;
	private static final int CHANNEL_GROUP           = 33;
	private static final int CHANNEL_GROUP_ID        = 34;
	private static final int MULTILINK_GROUP_LINE    = 35;
	private static final int MULTILINK_GROUP         = 36;
	private static final int IF_L2TRANSPORT          = 37;
	private static final int TRUNK_VLAN              = 39;
	private static final int ACCESS_VLAN             = 40;
	private static final int BID_LINE                = 41;
	private static final int BID                     = 42;
	private static final int PPP_HOST_LINE           = 43;
	private static final int PPP_HOST                = 44;
	private static final int LMI_TYPE_LINE           = 45;
	private static final int LMI_TYPE                = 46;
	private static final int INTF_TYPE_LINE          = 47;
	private static final int INTF_TYPE               = 48;
	/**
	 * Four alternatives: a Cpos controller header, an E1 controller header, an " e1 n" line under
	 * a Cpos controller carrying a channel-set or unframed, and a channel-set or unframed line
	 * directly under an E1 controller. Group 2 or 7 is the full controller name such as "Cpos
	 * 1/0/0", and groups 3 or 8 the bare "1/0/0".
	 */
	private static final String SONET =
		"(controller\\s*(Cpos\\s*((\\d+)/\\d+/(\\d+))).*$)|" +
		"(^controller\\s*(E1\\s*((\\d+)/\\d+/(\\d+))).*$)|" +
		"( e1 (\\d+) ((channel-set (\\d+) timeslot-list ([\\d\\-\\,]+))|(unframed)).*$)|" +
		"(( channel-set (\\d+) timeslot-list ([\\d\\-\\,]+).*$)|(\\s*unframed).*$)";
	/**
	 * Capture group indexes into SONET; 11 to 17 belong to the " e1 n" alternative and 18 to 22 to
	 * the plain channel-set or unframed alternative.
	 */
	private static final int SO_SONET                = 1;
	private static final int SO_SONAME               = 2;
	private static final int SO_SODEVICE             = 3;
	private static final int SO_SONETSLOT            = 4;
	private static final int SO_SONETPORT            = 5;
	private static final int SO_E1                   = 6;
	private static final int SO_E1NAME               = 7;
	private static final int SO_E1DEVICE             = 8;
	private static final int SO_E1SLOT               = 9;
	private static final int SO_E1PORT               = 10;
	private static final int SO_E1EXISTS             = 11;
	private static final int SO_E1VALUE              = 12;
	private static final int SO_CHANNEL              = 14;
	private static final int SO_CHANNELVALUE         = 15;
	private static final int SO_TIMESLOTS            = 16;
	private static final int SO_UNFRAMED             = 17;
	private static final int SO_E1CHANNEL            = 18;
	private static final int SO_E1CHANNELVALUE       = 20;
	private static final int SO_E1TIMESLOTS          = 21;
	private static final int SO_E1_UNFRAMED          = 22;
	/**
	 * Both patterns may start with an optional double quote and accept any trailing text.
	 */
	private static final  String UPLINK               = "^(\")?UPLINK.*";
	private static final  String RESERVED             = "^(\")?RESERVED.*";
	/**
	 * Slot filter value meaning that every slot gets slot and port components.
	 */
	private static final int SLOT_REQUESTED_DEFAULT_VALUE   = -1;

	/**
	 * Network element id placed in every "ne_id = n" lookup filter and on every created record; 0
	 * until setParam0 is called.
	 */
	private int neId = 0;
	/**
	 * Slot number whose interfaces get slot and port components; other slots still get interface
	 * records, but without an element component id.
	 */
	private int slotRequested = HuaweiConfParser.SLOT_REQUESTED_DEFAULT_VALUE;

	public HuaweiConfParser() {
						  }

	/**
	 * Any exception inside the main try, including a WFException raised there, is rewrapped, so
	 * messages nest as "Exception: Exception from create slot: ...". A null text fails before the
	 * try, so it surfaces as a plain NullPointerException.
	 */
	@Override
	public void parseConf(String strToParse, Connection con) throws WFException {
		this.context.logInfo("Parser Logging Info: " + " Entering parseConf(String conf, Connection con)");
		if (con == null) {
			throw new WFException("Parameter 'con' can't be null");
		}

		String strRemaining = new String(strToParse);


		try {
			this.context.logDebug2("Start HuaweiConfParser");

			String strSlotComponentId = "";
			String strPortComponentId = "";
			String strSlotName = "";
			String strPortName = "";
			// Controller state is kept across loop iterations, so a channel line is attached to
			// the most recently matched controller; 1 marks a Cpos controller and 0 an E1
			// controller.
			int iSonet = 1;
			String strSlotNumber = "";
			String strPortNumber = "";
			String strControllerComponentId = "";
			String strPortComponentNumber = "";
			String strCapacity = "";



			// Each found match is followed by cutting the text after it and rebuilding the
			// matcher, so when this loop ends strRemaining holds only the text after the last
			// controller-pass match.
			Pattern pSONET = Pattern.compile(HuaweiConfParser.SONET, Pattern.MULTILINE);
			Matcher mSONET = pSONET.matcher(strRemaining);
			while (mSONET.find()) {
				MatchResult matchSONET = mSONET.toMatchResult();
				if (matchSONET == null) {
					this.context.logDebug2("No match found");
					break;
				}
this.context.logDebug2("Match controller: " + matchSONET.groupCount());


				// A controller header line: ensure a Slot named after the controller kind and slot
				// number, then a Controller under it.
				if (matchSONET.group(HuaweiConfParser.SO_SONET) != null || matchSONET.group(HuaweiConfParser.SO_E1) != null) {
					if (matchSONET.group(HuaweiConfParser.SO_SONET) != null) {
						strSlotNumber = matchSONET.group(HuaweiConfParser.SO_SONETSLOT);
						strPortNumber = matchSONET.group(HuaweiConfParser.SO_SONETPORT);
						strSlotName = matchSONET.group(HuaweiConfParser.SO_SONAME);
						strPortName = matchSONET.group(HuaweiConfParser.SO_SODEVICE);
						iSonet = 1;
						// A Cpos controller gets capacity 63, while an E1 controller gets 0.
						strCapacity = "63";
					}
					if (matchSONET.group(HuaweiConfParser.SO_E1) != null) {
						strSlotName = matchSONET.group(HuaweiConfParser.SO_E1NAME);
						strPortName = matchSONET.group(HuaweiConfParser.SO_E1DEVICE);
						strSlotNumber = matchSONET.group(HuaweiConfParser.SO_E1SLOT);
						strPortNumber = matchSONET.group(HuaweiConfParser.SO_E1PORT);
						iSonet = 0;
						strCapacity = "0";
					}
					// Slot name such as "SONET 1" for "controller Cpos 1/0/0" or "E1 2" for
					// "controller E1 2/0/1". The interface pass builds the same names for Serial
					// interfaces, so both passes share one slot record.
					String slotName = (iSonet != 0 ? "SONET " : "E1 ") + strSlotNumber;
					ElementComponent components[] = ElementComponent.findByName(con, slotName, "ne_id = " + this.neId);
					if (components == null) {
						ElementComponent component = new ElementComponent();
						component.setState("Added");
						component.setNe_id(new Integer(this.neId).toString());
						component.setComponentnumber(strSlotNumber);
						component.setEctype("Slot");
						component.setName(slotName);
						component.store(con);
						strSlotComponentId = component.getElementcomponentid();
						this.context.logDebug2("Create slot: " + slotName);
					}
					else {
						strSlotComponentId = components[0].getElementcomponentid();
						this.context.logDebug2("Slot: " + slotName + " already exists");
					}

					// the controller is stored under the full controller name, e.g. "Cpos 1/0/0"
					components = ElementComponent.findByName(con, strSlotName, "ne_id = " + this.neId);
					if (components == null) {

						ElementComponent component = new ElementComponent();
						component.setName(strSlotName);
						component.setNe_id(new Integer(this.neId).toString());
						component.setComponentnumber(strPortNumber);
						component.setState("Added");
						component.setParentec_id(strSlotComponentId);
						component.setEctype("Controller");
						// Throws NumberFormatException only for a non-numeric value; "63" and "0"
						// are the only values assigned.
						component.setCapacity(Integer.parseInt(strCapacity));
						component.store(con);
						strControllerComponentId = component.getElementcomponentid();
						this.context.logDebug2("Create port: " + strSlotName);
					}
					else {
						strControllerComponentId = components[0].getElementcomponentid();
						this.context.logDebug2("Port: " + strSlotName + " already exists");
					}
				}

				// An " e1 n" line under a Cpos controller. For "controller Cpos 1/0/0" followed by
				// " e1 5 channel-set 1 timeslot-list 1-31", the name is "Serial1/0/0/5:1"; with
				// unframed and no channel number it is "Serial1/0/0/5:0".
				if (matchSONET.group(HuaweiConfParser.SO_E1EXISTS) != null) {
					String sInterfaceName = "Serial" + strPortName + "/" +
							matchSONET.group(HuaweiConfParser.SO_E1VALUE) +
							":" + (matchSONET.group(HuaweiConfParser.SO_CHANNELVALUE) == null ? "0" : matchSONET.group(HuaweiConfParser.SO_CHANNELVALUE));
					Interface ifs[] = (Interface[])Interface.findByName(con, sInterfaceName, "ne_id = " + this.neId);
					if (ifs == null) {
						long lBandwidth = 0;
						Interface ec_interface = new Interface();
						ec_interface.setName(sInterfaceName);
						ec_interface.setState("Up");
						ec_interface.setActivationstate("Ready");
						ec_interface.setUsagestate("Available");
						ec_interface.setNe_id(new Integer(this.neId).toString());
						ec_interface.setEc_id(strControllerComponentId);
						ec_interface.setType("Serial");
						if (matchSONET.group(HuaweiConfParser.SO_CHANNEL) != null) {
							String sTimeslots = matchSONET.group(HuaweiConfParser.SO_TIMESLOTS);
							ec_interface.setTimeslots(sTimeslots);
							int nTimeslots[] = ChannelizedInterface.getTimeslots(sTimeslots);
							ec_interface.setNumberofslots(new Integer(nTimeslots.length).toString());
							// Each timeslot carries 64000 bit/s, so bandwidth is the count of
							// entries ChannelizedInterface.getTimeslots returns times 64000.
							lBandwidth = nTimeslots.length * 64000;
						}
						else if (matchSONET.group(HuaweiConfParser.SO_UNFRAMED) != null) {
							ec_interface.setTimeslots("0-31");
							ec_interface.setNumberofslots("32");
							lBandwidth = 2048000;
						}
						ec_interface.setBandwidth(new Long(lBandwidth).toString());
						ec_interface.store(con);
						this.context.logDebug2("Create SONET interface: " + sInterfaceName);
					}
					else {
						// An existing interface is moved under the current controller only if its
						// present element component exists and is not already a Controller. If it
						// has no component or already hangs under a Controller, its timeslots and
						// bandwidth are left as stored.
						ElementComponent component1 = ElementComponent.findByPrimaryKey(con, ifs[0].getEc_id());
						if(component1 != null && (!("Controller").equals(component1.getEctype())))
						{
							ifs[0].setEc_id(strControllerComponentId);
							long lBandwidth = 0;
							if (matchSONET.group(HuaweiConfParser.SO_CHANNEL) != null) {
								String sTimeslots = matchSONET.group(HuaweiConfParser.SO_TIMESLOTS);
								ifs[0].setTimeslots(sTimeslots);
								int nTimeslots[] = ChannelizedInterface.getTimeslots(sTimeslots);
								ifs[0].setNumberofslots(new Integer(nTimeslots.length).toString());
								lBandwidth = nTimeslots.length * 64000;
							}
							else if (matchSONET.group(HuaweiConfParser.SO_UNFRAMED) != null) {
								this.context.logDebug(" e1 6 unframed : visited " +matchSONET.group(HuaweiConfParser.SO_E1EXISTS));
								ifs[0].setTimeslots("0-31");
								ifs[0].setNumberofslots("32");
								lBandwidth = 2048000;
							}
							ifs[0].setBandwidth(new Long(lBandwidth).toString());
							ifs[0].update(con);
							this.context.logDebug2("update SONET interface: " + sInterfaceName);
						}
					}
				}
				// A channel-set or unframed line directly under an E1 controller names the
				// interface "Serial" plus slot/card/port ":" channel, e.g. "Serial2/0/1:0"; an
				// unframed line uses channel 0.
				if (matchSONET.group(HuaweiConfParser.SO_E1CHANNEL) != null) {
					// strPortName here is the bare "slot/card/port" text from the last E1
					// controller header.
					String sINterfaceName = "Serial" + strPortName + ":" +
							(matchSONET.group(HuaweiConfParser.SO_E1CHANNELVALUE) == null ? "0" : matchSONET.group(HuaweiConfParser.SO_E1CHANNELVALUE));
					Interface ifs[] = (Interface[])Interface.findByName(con, sINterfaceName, "ne_id = " + this.neId);
					if (ifs == null) {
						long lBandwidth = 0;
						Interface ec_interface = new Interface();
						ec_interface.setName(sINterfaceName);
						ec_interface.setState("Up");
						ec_interface.setActivationstate("Ready");
						ec_interface.setUsagestate("Available");
						ec_interface.setNe_id(new Integer(this.neId).toString());
						ec_interface.setEc_id(strControllerComponentId);
						ec_interface.setType("Serial");
						// Group 22 is set only for an unframed line, so a null value means the
						// channel-set branch with its own timeslot list.
						if (matchSONET.group(HuaweiConfParser.SO_E1_UNFRAMED) == null) {
							String sTimeslots = matchSONET.group(HuaweiConfParser.SO_E1TIMESLOTS);
							ec_interface.setTimeslots(sTimeslots);
							int nTimeslots[] = ChannelizedInterface.getTimeslots(sTimeslots);
							ec_interface.setNumberofslots(new Integer(nTimeslots.length).toString());
							lBandwidth = nTimeslots.length * 64000;
						}
						else {
							ec_interface.setTimeslots("0-31");
							ec_interface.setNumberofslots("32");
							lBandwidth = 2048000;
						}
						ec_interface.setBandwidth(new Long(lBandwidth).toString());
						ec_interface.store(con);
						this.context.logDebug2("Create E1 interface: " + sINterfaceName);
					}
					else {
						// Same rule as for Cpos channels: only interfaces whose component is not a
						// Controller are re-homed and recalculated.
						ElementComponent component1 = ElementComponent.findByPrimaryKey(con, ifs[0].getEc_id());
						if(component1 != null && (!("Controller").equals(component1.getEctype())))
						{
							ifs[0].setEc_id(strControllerComponentId);
							long lBandwidth = 0;
							if (matchSONET.group(HuaweiConfParser.SO_E1_UNFRAMED) == null) {
								String sTimeslots = matchSONET.group(HuaweiConfParser.SO_E1TIMESLOTS);
								ifs[0].setTimeslots(sTimeslots);
								int nTimeslots[] = ChannelizedInterface.getTimeslots(sTimeslots);
								ifs[0].setNumberofslots(new Integer(nTimeslots.length).toString());
								lBandwidth = nTimeslots.length * 64000;
							}
							else {
								ifs[0].setTimeslots("0-31");
								ifs[0].setNumberofslots("32");
								lBandwidth = 2048000;
							}
							ifs[0].setBandwidth(new Long(lBandwidth).toString());
							ifs[0].update(con);
							this.context.logDebug2("update E1 interface: " + sINterfaceName);
						}
					}
				}
				strRemaining = strRemaining.substring(matchSONET.end());
				mSONET = pSONET.matcher(strRemaining);
			}

			// This pattern searches only what the controller loop left in strRemaining.
			Pattern pInterface = Pattern.compile(HuaweiConfParser.INTERFACE, Pattern.MULTILINE);
			Matcher mInterface = pInterface.matcher(strRemaining);
			while (mInterface.find()) {
				// Per-block values: strInterfaceName receives the parent interface's termination
				// point id, and sSubinterfaceName stays empty unless the block names a ".n"
				// subinterface.
				String strInterfaceName = "";
				String strParentInterfaceName = "";
				String sInterfaceName = "";
				String sSlotNumber = "";
				String sSubinterfaceName = "";

				long lBandwidth = 0;


				MatchResult matchInterface = mInterface.toMatchResult();
				this.context.logDebug2("Matched String: " + matchInterface.toString());
				String sGroups = "";
				// Logs the non-null groups with their indexes, to trace which clauses matched this
				// block.
				for (int j=1;j<matchInterface.groupCount();j++) {
					if (matchInterface.group(j) != null) {
						sGroups += Integer.toString(j) + ": " + matchInterface.group(j) + ", ";
					}
				}
				this.context.logDebug2(sGroups);
				com.hp.ov.activator.cr.inventory.InterfaceType it = null;

				// Plain-name interfaces such as "Eth-Trunk1" or "Vlanif100.5" get no slot or port
				// component; strPortComponentId is cleared so no element component id is set on
				// them.
				if (matchInterface.group(HuaweiConfParser.IF_SINGLE_IF) != null) {

					strPortComponentId = "";
					String sInterfaceType = matchInterface.group(HuaweiConfParser.IF_SINGLE_NAME);
					sInterfaceName = sInterfaceType;
					if (matchInterface.group(HuaweiConfParser.IF_SINGLE_SUBINTERFACE) != null) {

						sSubinterfaceName = matchInterface.group(HuaweiConfParser.IF_SINGLE_SUBINTERFACE).substring(1);
						strParentInterfaceName = sInterfaceName;
						sInterfaceName += matchInterface.group(HuaweiConfParser.IF_SINGLE_SUBINTERFACE);
					}
					this.context.logDebug2("Single if name: " + sInterfaceName + " Single Id: " + matchInterface.group(HuaweiConfParser.IF_SINGLE_ID));
					// The type text, for example "Eth-Trunk" from "Eth-Trunk1", must exist as an
					// InterfaceType; otherwise the whole block is skipped.
					it = InterfaceType.findByInterfacetypename(con, matchInterface.group(HuaweiConfParser.IF_SINGLE_TYPE));
					if (it == null) {
						continue;
					}
					if (matchInterface.group(HuaweiConfParser.CHANNEL_GROUP) != null) {
						this.context.logDebug2("Eth-Trunk group: " + matchInterface.group(HuaweiConfParser.CHANNEL_GROUP));
					}
					if (matchInterface.group(HuaweiConfParser.MULTILINK_GROUP) != null) {
						this.context.logDebug2("Mp-group group: " + matchInterface.group(HuaweiConfParser.MULTILINK_GROUP_LINE));
					}
					if (matchInterface.group(HuaweiConfParser.MFR_LINE) != null) {
						this.context.logDebug2("MFR: " + matchInterface.group(HuaweiConfParser.MFR));
					}
					if (matchInterface.group(HuaweiConfParser.LMI_TYPE_LINE) != null) {
						this.context.logDebug2("lmi-type: " + matchInterface.group(HuaweiConfParser.LMI_TYPE));
					}
					if (matchInterface.group(HuaweiConfParser.INTF_TYPE_LINE) != null) {
						this.context.logDebug2("intf-type: " + matchInterface.group(HuaweiConfParser.INTF_TYPE));
					}
					// "-1" marks an interface without a physical slot.
					sSlotNumber = "-1";
				}
				else if("Mp-group".equals(matchInterface.group(HuaweiConfParser.IF_IFTYPE))){
					strPortComponentId = "";
					sInterfaceName = "Mp-group " + matchInterface.group(HuaweiConfParser.IF_SLOT)+"/"
					+matchInterface.group(HuaweiConfParser.IF_CARD)+"/"+matchInterface.group(HuaweiConfParser.IF_PORT);

					if (matchInterface.group(HuaweiConfParser.IF_SUBINTERFACE) != null) {

						sSubinterfaceName = matchInterface.group(HuaweiConfParser.IF_SUBINTERFACE).substring(1);
						strParentInterfaceName = sInterfaceName;
						sInterfaceName += matchInterface.group(HuaweiConfParser.IF_SUBINTERFACE);
					}
					it = InterfaceType.findByInterfacetypename(con, matchInterface.group(HuaweiConfParser.IF_IFTYPE));
					if (it == null) {
						continue;
				   }
					System.out.println("Mp-group i/f name: "+sInterfaceName);
					System.out.println("Mp-group interface found");
				sSlotNumber = "-1";
				}
				else {
					// A physical interface with slot/card/port, for example "interface
					// GigabitEthernet2/0/1" gives slot "GigabitEthernet2", slot number "2", port
					// "GigabitEthernet2/0/1" and port number "1".
					strPortComponentId = "";
					sSlotNumber = matchInterface.group(HuaweiConfParser.IF_SLOT);
					// Bandwidth is set only for plain ports without an extra "/n", ":n" or ".n"
					// part; types not listed below keep 0.
					if (matchInterface.group(HuaweiConfParser.IF_SDH) == null && matchInterface.group(HuaweiConfParser.IF_E1) == null && matchInterface.group(HuaweiConfParser.IF_SUBINTERFACE) == null) {
						String sInterfaceType = matchInterface.group(HuaweiConfParser.IF_SLOT-1);
						//Bandwidth set
						if(sInterfaceType.compareTo("Ethernet") == 0)
						{
							lBandwidth = 10000000;
						}
						else if(sInterfaceType.compareTo("FastEthernet") == 0)
						{
							lBandwidth = 100000000;
						}
						else if(sInterfaceType.compareTo("Ethernet 100") == 0)
						{
							lBandwidth = 100000000;
						}
						else if(sInterfaceType.compareTo("Gigabit") == 0)
						{
							lBandwidth = 1000000000;
						}
						else if(sInterfaceType.compareTo("TenGigabitEthernet") == 0)
						{
							// 10 Gbit/s exceeds the int range, so this literal has to be a long.
							lBandwidth = 10000000000L;
						}
						else if(sInterfaceType.compareTo("GigabitEthernet") == 0)
						{
							lBandwidth = 1000000000;
						}
					}
					strPortName = matchInterface.group(HuaweiConfParser.IF_SLOT-1) + matchInterface.group(HuaweiConfParser.IF_SLOT) + "/" +
							matchInterface.group(HuaweiConfParser.IF_CARD) + "/" +
							matchInterface.group(HuaweiConfParser.IF_PORT);
					sInterfaceName = strPortName;
					strParentInterfaceName = strPortName;
					strSlotName = matchInterface.group(HuaweiConfParser.IF_SLOT-1) + matchInterface.group(HuaweiConfParser.IF_SLOT);
					// An extra "/n" part moves the port under a SONET slot, e.g. "Serial1/0/0/5"
					// gets port "SONET 1/0/0/5" and slot "SONET 1".
					if (matchInterface.group(HuaweiConfParser.IF_SDH) != null) {
						sInterfaceName += matchInterface.group(HuaweiConfParser.IF_SDH);
						strPortName = "SONET " + matchInterface.group(HuaweiConfParser.IF_SLOT) + "/" +
								matchInterface.group(HuaweiConfParser.IF_CARD) + "/" +
								matchInterface.group(HuaweiConfParser.IF_PORT) +
								matchInterface.group(HuaweiConfParser.IF_SDH);
						strSlotName = "SONET " + matchInterface.group(HuaweiConfParser.IF_SLOT);
					}
					// A ":n" channel part switches to the E1 slot and port and overrides the SONET
					// names set just above. For "Serial1/0/0/5:0" the interface name is
					// "Serial1/0/0/5:0" (as created by the controller pass), the port is "E1
					// 1/0/0" and the slot is "E1 1".
					if (matchInterface.group(HuaweiConfParser.IF_E1) != null) {
						sInterfaceName += matchInterface.group(HuaweiConfParser.IF_E1);
						strPortName = "E1 " + matchInterface.group(HuaweiConfParser.IF_SLOT) + "/" +
								matchInterface.group(HuaweiConfParser.IF_CARD) + "/" +
								matchInterface.group(HuaweiConfParser.IF_PORT);
						strSlotName = "E1 " + matchInterface.group(HuaweiConfParser.IF_SLOT);
					}
					// For "GigabitEthernet2/0/1.10" the parent becomes "GigabitEthernet2/0/1" and
					// the subinterface "10".
					if (matchInterface.group(HuaweiConfParser.IF_SUBINTERFACE) != null) {

						sSubinterfaceName = matchInterface.group(HuaweiConfParser.IF_SUBINTERFACE).substring(1);
						strParentInterfaceName = sInterfaceName;
						sInterfaceName += matchInterface.group(HuaweiConfParser.IF_SUBINTERFACE);
					}
					this.context.logDebug2("Port: " + strPortName + " Interface: " + sInterfaceName);

					// A slot number too large for int throws NumberFormatException, which the
					// outer catch turns into a WFException.
					int iSlot = new Integer(sSlotNumber).intValue();

					strPortComponentNumber = matchInterface.group(HuaweiConfParser.IF_PORT);
					it = InterfaceType.findByInterfacetypename(con, matchInterface.group(HuaweiConfParser.IF_SLOT-1));
					if (it == null) {
						continue;
					}
					// Slot and port components are created or looked up only when no slot filter
					// is set or the slot matches it. Otherwise strPortComponentId stays empty and
					// the interface gets no element component id.
					if (this.slotRequested == HuaweiConfParser.SLOT_REQUESTED_DEFAULT_VALUE || iSlot == this.slotRequested) {
						try {
							ElementComponent components[] = ElementComponent.findByName(con, strSlotName, "ne_id = " + this.neId);
							if (components == null) {
								ElementComponent component = new ElementComponent();
								component.setState("Added");
								component.setNe_id(new Integer(this.neId).toString());
								component.setComponentnumber(sSlotNumber);
								component.setEctype("Slot");
								component.setName(strSlotName);
								component.store(con);
								strSlotComponentId = component.getElementcomponentid();
								this.context.logDebug2("Create slot: " + strSlotName);
							}
							else {
								strSlotComponentId = components[0].getElementcomponentid();
								this.context.logDebug2("Slot: " + strSlotName + " already exists");
							}
						}
						catch (Exception e) {
							e.printStackTrace();
							this.context.logInfo("Exception from create slot: " + e.getMessage());
							throw new WFException("Exception from create slot: " + e.getMessage());
						}

						try {
							// The port is looked up by name under its slot id, not by element id;
							// quoteLiteral keeps a quote in the id from ending the SQL string
							// literal.
							ElementComponent components[] = ElementComponent.findByName(con, strPortName, "parentec_id = '" + quoteLiteral(strSlotComponentId) + "'");
							if (components == null) {
								ElementComponent component = new ElementComponent();
								component.setElementcomponentid(strPortComponentId);
								component.setName(strPortName);
								component.setNe_id(new Integer(this.neId).toString());
								component.setComponentnumber(strPortComponentNumber);
								component.setState("Added");
								component.setParentec_id(strSlotComponentId);
								component.setEctype("Port");
								// A store failure is wrapped here and wrapped again by the
								// enclosing catch, so its message starts "Exception from update
								// port: Exception from create port:".
								try {
									component.store(con);
									strPortComponentId = component.getElementcomponentid();
								}
								catch (Exception e) {
									e.printStackTrace();
									this.context.logInfo("Exception from create port: " + e.getMessage());
									throw new WFException("Exception from create port: " + e.getMessage());
								}
								this.context.logDebug2("Create port: " + strPortName);
							}
							else {
								strPortComponentId = components[0].getElementcomponentid();
								this.context.logDebug2("Port: " + strPortName + " already exists");
							}
						}
						catch (Exception e) {
							e.printStackTrace();
							this.context.logInfo("Exception from update port: " + e.getMessage());
							throw new WFException("Exception from update port: " + e.getMessage());
						}
					}
				}

				// Interfaces are matched by full name within this element; nothing is created when
				// a record already exists.
				com.hp.ov.activator.cr.inventory.Interface in[] = (com.hp.ov.activator.cr.inventory.Interface[]) com.hp.ov.activator.cr.inventory.Interface.findByName(con, sInterfaceName, "ne_id = " + this.neId);

				this.context.logInfo("sInterfaceName: " + sInterfaceName + ", sSubinterfaceName: " + sSubinterfaceName + ", parentInterfaceName: " + strParentInterfaceName);
				if (in == null) {
					// For a new subinterface, ensure its parent exists first. A new parent is
					// created with usage "SubIfPresent", an existing one is switched to it, and
					// either way its termination point id becomes the child's parentif.
					if (sSubinterfaceName != "") {
						in = (com.hp.ov.activator.cr.inventory.Interface[]) com.hp.ov.activator.cr.inventory.Interface.findByName(con, strParentInterfaceName, "ne_id = " + this.neId);
						com.hp.ov.activator.cr.inventory.Interface ec_in = new com.hp.ov.activator.cr.inventory.Interface();
						try {
							if (in == null){
								ec_in.setTerminationpointid(strInterfaceName);
								ec_in.setName(strParentInterfaceName);
								ec_in.setState("Unknown");
								ec_in.setActivationstate("Ready");
								ec_in.setNe_id(new Integer(this.neId).toString());
								if (strPortComponentId != "" && !"".equals(strPortComponentId)) {
									ec_in.setEc_id(strPortComponentId);
								}
								// Relies on the InterfaceType found above; a block whose type is
								// unknown never reaches here.
								ec_in.setType(it.getGenerictype());
								ec_in.setUsagestate("SubIfPresent");
								ec_in.store(con);
								strInterfaceName = ec_in.getTerminationpointid();
								this.context.logDebug2("Create parent interface: " + strParentInterfaceName);
							}
							else {
								strInterfaceName = in[0].getTerminationpointid();
								in[0].setUsagestate("SubIfPresent");
								in[0].update(con);
							}
						}
						catch (Exception e) {
							e.printStackTrace();
							this.context.logInfo("Exception from create/update parent interface: " + e.getMessage());
							throw new WFException("Exception from create/update parent interface: " + e.getMessage());
						}
					}
					// New interface records start with activation state "Ready", which the update
					// branch below needs before it will re-derive their state on a later run.
					com.hp.ov.activator.cr.inventory.Interface ec_iInterface = new com.hp.ov.activator.cr.inventory.Interface();
					ec_iInterface.setName(sInterfaceName);
					ec_iInterface.setState("Unknown");
					ec_iInterface.setActivationstate("Ready");
					ec_iInterface.setBandwidth(new Long(lBandwidth).toString());
					this.context.logDebug2("Setting bandwidth of " + sInterfaceName + "to: " + lBandwidth);
					ec_iInterface.setNe_id(new Integer(this.neId).toString());
					if (strPortComponentId != "" && !"".equals(strPortComponentId)) {
						ec_iInterface.setEc_id(strPortComponentId);
					}
					ec_iInterface.setType(it.getGenerictype());
					if (strInterfaceName != "") {
						ec_iInterface.setParentif(strInterfaceName);
					}
					// For a VLAN interface such as "Vlanif100" the VLAN id is its number, "100".
					if (matchInterface.group(HuaweiConfParser.IF_SINGLE_ID) != null && "Vlanif".equals(matchInterface.group(HuaweiConfParser.IF_SINGLE_TYPE))) {
						ec_iInterface.setVlanid(matchInterface.group(HuaweiConfParser.IF_SINGLE_ID));
					}
					ec_iInterface.setUsagestate("Available");
					this.context.logDebug2("Create interface: " + sInterfaceName);
					// Stored before setUsagestate because that method reads the record's
					// termination point id for bundle and subinterface links; the update then
					// persists what it set.
					try {
						ec_iInterface.store(con);
						setUsagestate(con, ec_iInterface, matchInterface);
						ec_iInterface.update(con);
					}
					catch (Exception e) {
						e.printStackTrace();
						this.context.logInfo("Exception from create interface: " + e.getMessage());
						throw new WFException("Exception from create interface: " + e.getMessage());
					}

				}
				else {
				// An existing record is re-derived only while still "Ready"; records in other
				// activation states keep their usage state.
				if ("Ready".equals(in[0].getActivationstate())) {
						setUsagestate(con, in[0], matchInterface);
						in[0].update(con);
					}
				// An activated record without an element component id takes the current port id,
				// which is empty when no port was resolved for this block.
				if ("Activated".equals(in[0].getActivationstate()) && in[0].getEc_id() == null) {
						in[0].setEc_id(strPortComponentId);
						in[0].update(con);
					}
					this.context.logInfo("Interface: " + sInterfaceName + " already exists");
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			this.context.logInfo("Exception: " + e.getMessage());
			throw new WFException("Exception: " + e.getMessage());
		}
	}

	/**
	 * Sets usage state, description, addresses, VLAN or DLCI, bundle key and id, encapsulation and
	 * frame relay settings on the interface from the matched clauses, and may create or update
	 * linked interfaces. It does not store the interface itself; the caller's update does.
	 */
	private void setUsagestate(Connection con, Interface ec_iInterface, MatchResult matchInterface) throws SQLException {
		// Parent interfaces of subinterfaces keep "SubIfPresent" and get none of the settings
		// below.
		if ("SubIfPresent".equals(ec_iInterface.getUsagestate())) {
			return;
		}
		ec_iInterface.setUsagestate("Available");
//		If a description with UPLINK xxx is created on Huawei device make an interface uplink depend on the description.
		if(matchInterface.group(HuaweiConfParser.IF_DESCRIPTION) != null)
		{
			ec_iInterface.setDescription(matchInterface.group(HuaweiConfParser.IF_DESCRIPTION));
			// A description starting with UPLINK or RESERVED decides the state and returns at
			// once, so address, VLAN, bundle and encapsulation settings are not applied for such
			// interfaces.
			if((matchInterface.group(HuaweiConfParser.IF_DESCRIPTION)).matches(HuaweiConfParser.UPLINK) )
			{
				ec_iInterface.setUsagestate("Uplink");
				return;
			}
			if ((matchInterface.group(HuaweiConfParser.IF_DESCRIPTION)).matches(HuaweiConfParser.RESERVED) )
			{
				ec_iInterface.setUsagestate("Reserved");
				return;
			}
		}

		// Set even when the block has no ip address line, in which case the value is null.
		ec_iInterface.setIpaddr(matchInterface.group(HuaweiConfParser.IF_IPADDR));
		// Any IP address, mpls l2transport, l2 binding vsi, switchport trunk, port default vlan or
		// mpls l2vc line marks the interface "Reserved".
		if (matchInterface.group(HuaweiConfParser.IF_IPADDR_LINE) != null || matchInterface.group(HuaweiConfParser.IF_L2TRANSPORT) != null || matchInterface.group(HuaweiConfParser.IF_XCONNECT) != null || matchInterface.group(HuaweiConfParser.TRUNK_VLAN) != null || matchInterface.group(HuaweiConfParser.ACCESS_VLAN) != null || matchInterface.group(HuaweiConfParser.IF_MPLSL2VC) != null) {
			ec_iInterface.setUsagestate("Reserved");
			if (matchInterface.group(HuaweiConfParser.IF_IPADDR_LINE) != null) {
				this.context.logDebug2("ip address: " + matchInterface.group(HuaweiConfParser.IF_IPADDR_LINE));
			}
			if (matchInterface.group(HuaweiConfParser.IF_L2TRANSPORT) != null) {
				this.context.logDebug2("mpls l2transport: " + matchInterface.group(HuaweiConfParser.IF_L2TRANSPORT));
			}
			if (matchInterface.group(HuaweiConfParser.IF_XCONNECT) != null) {
				this.context.logDebug2("xconnect vfi: " + matchInterface.group(HuaweiConfParser.IF_XCONNECT));
			}
			if (matchInterface.group(HuaweiConfParser.TRUNK_VLAN) != null) {
				this.context.logDebug2("trunk vlan: " + matchInterface.group(HuaweiConfParser.TRUNK_VLAN));
			}
			if (matchInterface.group(HuaweiConfParser.ACCESS_VLAN) != null) {
				this.context.logDebug2("access vlan: " + matchInterface.group(HuaweiConfParser.ACCESS_VLAN));
			}
		}

		// A dot1q VLAN or frame relay DLCI always reserves the interface; when both appear, the
		// VLAN id is used as the index below.
		if (matchInterface.group(HuaweiConfParser.IF_DOT1Q) != null || matchInterface.group(HuaweiConfParser.IF_FRAMERELAY_IF) != null) {
			if (matchInterface.group(HuaweiConfParser.IF_DOT1Q) != null) {
				this.context.logDebug2("encapsulation dot1Q: " + matchInterface.group(HuaweiConfParser.IF_DOT1Q));
				ec_iInterface.setVlanid(matchInterface.group(HuaweiConfParser.IF_VLANID));
			}
			if (matchInterface.group(HuaweiConfParser.IF_FRAMERELAY_IF) != null) {
				this.context.logDebug2("frame-relay interface: " + matchInterface.group(HuaweiConfParser.IF_FRAMERELAY_IF));
				ec_iInterface.setDlci(matchInterface.group(HuaweiConfParser.IF_DLCI));
			}
			// Text after the last dot, e.g. "10" for "GigabitEthernet1/0/0.10". Without a dot
			// lastIndexOf gives -1, so the whole name is returned.
			String subinterface = ec_iInterface.getName().substring(ec_iInterface.getName().lastIndexOf('.') + 1);
			ec_iInterface.setUsagestate("Reserved");
			String am = matchInterface.group(HuaweiConfParser.IF_VLANID) != null ? matchInterface.group(HuaweiConfParser.IF_VLANID) : matchInterface.group(HuaweiConfParser.IF_DLCI);
			this.context.logDebug2("IndexName: " + am + " subinterface: " + subinterface);
			// When the subinterface number differs from the VLAN or DLCI, a sibling named after
			// that index is reserved or created. For "GigabitEthernet1/0/0.10" with vid 20 it is
			// "GigabitEthernet1/0/0.20" under the same parent. For a name without a dot, e.g.
			// "Serial1/0/0" with dlci 100, it is "Serial1/0/0.100" with this interface as parent.
			if (!am.equals(subinterface)) {
				String sInterfaceName;
				String sParentInterface;
				if (ec_iInterface.getName().lastIndexOf('.') != -1) {
					sInterfaceName = ec_iInterface.getName().substring(0, ec_iInterface.getName().lastIndexOf('.') + 1) + am;
					sParentInterface = ec_iInterface.getParentif();
				}
				else {
					sInterfaceName = ec_iInterface.getName() + "." + am;
					sParentInterface = ec_iInterface.getTerminationpointid();
				}
				Interface sie[] = (Interface[])Interface.findByName(con, sInterfaceName, "ne_id = " + ec_iInterface.getNe_id());
				if (sie != null) {
					sie[0].setUsagestate("Reserved");
					sie[0].update(con);
				}
				else {
					Interface iSi = new Interface();
					iSi.setName(sInterfaceName);
					iSi.setState("Unknown");
					iSi.setActivationstate("Ready");
					iSi.setNe_id(ec_iInterface.getNe_id());
					iSi.setEc_id(ec_iInterface.getEc_id());
					iSi.setType(ec_iInterface.getType());
					iSi.setParentif(sParentInterface);
					iSi.setUsagestate("Reserved");
					if (matchInterface.group(HuaweiConfParser.IF_VLANID) != null) {
						iSi.setVlanid(matchInterface.group(HuaweiConfParser.IF_VLANID));
					}
					else {
						iSi.setDlci(matchInterface.group(HuaweiConfParser.IF_DLCI));
					}
					this.context.logDebug2("Create subinterface: " + sInterfaceName);
					iSi.store(con);
				}
			}
		}

		// Bundle information, where a later clause overwrites an earlier one: sBundleType decides
		// the linking at the end and sBundleKey is the shared key that joins a bundle and its
		// members.
		String sBundleType = "";
		String sBundleKey = "";
		String sBundleid = "";
		// The bundle interface itself: "Eth-Trunk1" gets key "eth-trunk 1" and id "1". An MFR
		// interface gets its own name as key and its termination point id as bundle id.
		if (matchInterface.group(HuaweiConfParser.IF_SINGLE_TYPE) != null && matchInterface.group(HuaweiConfParser.IF_SINGLE_SUBINTERFACE) == null) {
			if ("Eth-Trunk".equals(matchInterface.group(HuaweiConfParser.IF_SINGLE_TYPE))) {
				sBundleKey = "eth-trunk " + matchInterface.group(HuaweiConfParser.IF_SINGLE_ID);
				String bm = matchInterface.group(HuaweiConfParser.IF_SINGLE_ID);
				ec_iInterface.setBundlekey(sBundleKey);
				ec_iInterface.setBundleid(bm);
				sBundleid = ec_iInterface.getBundleid();
				sBundleType = "Eth-Trunk";
			} else if ("MFR".equals(matchInterface.group(HuaweiConfParser.IF_SINGLE_TYPE))) {
					sBundleKey = matchInterface.group(HuaweiConfParser.IF_SINGLE_NAME);
					String bm = ec_iInterface.getTerminationpointid();
					ec_iInterface.setBundlekey(sBundleKey);
					ec_iInterface.setBundleid(bm);
					sBundleid = ec_iInterface.getBundleid();
					sBundleType = "MFR";
					ec_iInterface.setSubtype("FrameRelay");
			}
		} else if ("Mp-group".equals(matchInterface.group(HuaweiConfParser.IF_SLOT-1))) {

					// For an Mp-group bundle the key has no space, e.g. "Mp-group1/0/0", the same
					// text that a member's "bundle Mp-group1/0/0" line captures.
					sBundleKey = "Mp-group"+matchInterface.group(HuaweiConfParser.IF_SLOT)+"/"+matchInterface.group(HuaweiConfParser.IF_CARD)+"/"+
					matchInterface.group(HuaweiConfParser.IF_PORT);
					String bm = ec_iInterface.getTerminationpointid();
					ec_iInterface.setBundlekey(sBundleKey);
					ec_iInterface.setBundleid(bm);
					sBundleid = ec_iInterface.getBundleid();
					ec_iInterface.setSubtype("PPP");
					sBundleType = "Mp-group";
		}
		// A member port with "eth-trunk 1" gets the same key "eth-trunk 1" as the trunk interface
		// "Eth-Trunk1".
		if (matchInterface.group(HuaweiConfParser.CHANNEL_GROUP_LINE) != null) {
			ec_iInterface.setBundlekey("eth-trunk " + matchInterface.group(HuaweiConfParser.CHANNEL_GROUP_ID));
			sBundleKey = ec_iInterface.getBundlekey();
			ec_iInterface.setBundleid(matchInterface.group(HuaweiConfParser.CHANNEL_GROUP_ID));
			sBundleid = ec_iInterface.getBundleid();
			sBundleType = "Eth-Trunk";
		}
		// An "MFR n" name in a frame relay link-protocol line makes this a member of that MFR
		// bundle.
		if (matchInterface.group(HuaweiConfParser.MFR) != null) {
			ec_iInterface.setBundlekey(matchInterface.group(HuaweiConfParser.MFR));
			sBundleKey = ec_iInterface.getBundlekey();
			sBundleType = "MFR";
					}


		//Set Encapsulation ( FR, PPP, HDLC)
		if (matchInterface.group(HuaweiConfParser.IF_FRAMERELAY) != null) {
			// The link-protocol clause matches only one of fr, hdlc or ppp, so at most one
			// encapsulation is set.
			ec_iInterface.setEncapsulation(HuaweiConfParser.FR_ENCAPS_STRING);
			this.context.logDebug2(ec_iInterface.getName() + " Encapsulation is : " + HuaweiConfParser.FR_ENCAPS_STRING);

		}
		if (matchInterface.group(HuaweiConfParser.IF_HDLC) != null) {
			ec_iInterface.setEncapsulation(HuaweiConfParser.HDLC_ENCAPS_STRING);
			this.context.logDebug2(ec_iInterface.getName() + " Encapsulation is : " + HuaweiConfParser.HDLC_ENCAPS_STRING);

		}
		if (matchInterface.group(HuaweiConfParser.IF_PPP) != null) {
			ec_iInterface.setEncapsulation(HuaweiConfParser.PPP_ENCAPS_STRING);
			this.context.logDebug2(ec_iInterface.getName() + " Encapsulation is : " + HuaweiConfParser.PPP_ENCAPS_STRING);
		}
		// An mfr link-name line gives the bundle id; if no key was set yet, the interface's own
		// name becomes its key.
		if (matchInterface.group(HuaweiConfParser.BID_LINE) != null) {
						ec_iInterface.setBundleid(matchInterface.group(HuaweiConfParser.BID));
						sBundleid = ec_iInterface.getBundleid();
						sBundleType = "MFR";
						if("".equals(sBundleKey))
					{
						sBundleKey = ec_iInterface.getName();
						ec_iInterface.setBundlekey(sBundleKey);
					}
		}
		// The ppp chap hostname becomes the bundle id of an Mp-group.
		if(matchInterface.group(HuaweiConfParser.PPP_HOST_LINE) != null) {
			ec_iInterface.setBundleid(matchInterface.group(HuaweiConfParser.PPP_HOST));
			sBundleid = ec_iInterface.getBundleid();
			sBundleType = "Mp-group";
		}


		// A "bundle" line makes this a member of the Mp-group it names.
		if (matchInterface.group(HuaweiConfParser.MULTILINK_GROUP_LINE) != null) {
			ec_iInterface.setBundlekey(matchInterface.group(HuaweiConfParser.MULTILINK_GROUP));
			sBundleKey = ec_iInterface.getBundlekey();
			sBundleType = "Mp-group";
		}

		// Frame relay LMI type and interface type are stored as given in the configuration.
		if (matchInterface.group(HuaweiConfParser.LMI_TYPE_LINE) != null) {
			ec_iInterface.setLmitype(matchInterface.group(HuaweiConfParser.LMI_TYPE));
		}
		if (matchInterface.group(HuaweiConfParser.INTF_TYPE_LINE) != null) {
			ec_iInterface.setIntftype(matchInterface.group(HuaweiConfParser.INTF_TYPE));
		}
		if (matchInterface.group(HuaweiConfParser.INTF_TYPE_LINE) != null) {
			this.context.logDebug2("intf-type: " + matchInterface.group(HuaweiConfParser.INTF_TYPE));
		}
		this.context.logDebug2("Interface, interfaceMask: " + ec_iInterface.getName() + ", " + sBundleType);

		// Bundle linking: an interface whose name starts with the bundle type, e.g. "Eth-Trunk1"
		// with type "Eth-Trunk", is treated as the bundle; any other interface is treated as a
		// member.
		if (!"".equals(sBundleType)) {
			if (ec_iInterface.getName().startsWith(sBundleType)) {
				// Every record of this element already stored with the same key becomes a child of
				// the bundle with usage "InBundle". The bundle takes the first child's element
				// component id if it has none.
				Interface subi[] = (Interface[]) Interface.findByNe_id(con, ec_iInterface.getNe_id(), "Interface.bundlekey = '" + quoteLiteral(ec_iInterface.getBundlekey()) + "'");
				if (subi != null) {
					for (int i=0;i<subi.length;i++) {
						subi[i].setParentif(ec_iInterface.getTerminationpointid());
						subi[i].setUsagestate("InBundle");
						subi[i].update(con);
					}
					if (subi[0].getEc_id() != null && ec_iInterface.getEc_id() == null) {
						ec_iInterface.setEc_id(subi[0].getEc_id());
					}
				}
			}
			else {
				// A member links only when exactly one parentless record carries its key, which is
				// taken to be the bundle.
				Interface subi[] = (Interface[]) Interface.findByNe_id(con, ec_iInterface.getNe_id(), "Interface.bundlekey = '" + quoteLiteral(sBundleKey) + "' and Interface.parentif is null");
				if (subi != null && subi.length == 1) {
					boolean bUpdate = false;
					ec_iInterface.setParentif(subi[0].getTerminationpointid());
					ec_iInterface.setUsagestate("InBundle");
					// The bundle's type is switched from "Aggregated" to "Ethernet" and from
					// "Multilink" to "Serial" with HDLC encapsulation; it is written back only
					// when something changed.
					if ("Aggregated".equals(subi[0].getType())) {
						subi[0].setType("Ethernet");
						bUpdate = true;
					}
					if ("Multilink".equals(subi[0].getType())) {
						subi[0].setType("Serial");
						subi[0].setEncapsulation("HDLC");
						bUpdate = true;
					}
					if (ec_iInterface.getEc_id() != null && subi[0].getEc_id() == null) {
						subi[0].setEc_id(ec_iInterface.getEc_id());
						bUpdate = true;
					}
					if (bUpdate) {
						subi[0].update(con);
					}
				}
			}
		}
	}
	/**
	 * Doubles single quotes for use inside a SQL string literal, e.g. "a'b" becomes "a''b"; null
	 * is returned as null.
	 */
	private static String quoteLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}
	/**
	 * Sets the network element id used to scope every lookup and record.
	 */
	public void setParam0(int neId) {
		this.neId = neId;
	}
	/**
	 * Sets the slot filter; SLOT_REQUESTED_DEFAULT_VALUE (-1) selects all slots.
	 */
	public void setParam1(int slotRequested) {
		this.slotRequested = slotRequested;
	}

	/**
	 * Has to be called before parseConf, which logs through this context right away.
	 */
	@Override
	public void setContext(WFContext context) {
		this.context = context;
	}

}
