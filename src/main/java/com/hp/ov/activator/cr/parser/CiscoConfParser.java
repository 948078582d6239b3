/*
 * Turns a Cisco configuration text into inventory records: element components for slots, ports and
 * controllers, and Interface rows for physical, channelized, bundle and sub-interfaces. parseConf
 * makes three passes over the text. The SONET pattern builds controller components and Serial
 * channel interfaces. The INTERFACE pattern builds slots, ports and interfaces, which
 * setUsagestate, setTrunkState and updateEncapsulation fill from the matched groups.
 * processVlanList then creates one Ethernet subinterface per VLAN collected from trunk ports.
 * Instance fields hold the context, connection, network element, NE id, slot filter and collected
 * VLAN lists, so setContext and setParam0 (and optionally setParam1) are expected before
 * parseConf.
 */
package com.hp.ov.activator.cr.parser;

import com.hp.ov.activator.cr.inventory.ChannelizedInterface;
import com.hp.ov.activator.cr.inventory.ElementComponent;
import com.hp.ov.activator.cr.inventory.Interface;
import com.hp.ov.activator.cr.inventory.InterfaceType;
import com.hp.ov.activator.cr.inventory.NetworkElement;
import com.hp.ov.activator.mwfm.component.WFContext;
import com.hp.ov.activator.mwfm.component.WFException;

import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CiscoConfParser implements ExecParser {


	/**
	 * Relative location of the properties file; uploadProperties appends it to the solution
	 * directory derived from the MWFM_BIN system property.
	 */
	public static String CISCO_PROPERTY_FILE=File.separator+"etc"+File.separator+"config"+File.separator+"interfaceupload"+File.separator+"cisco.properties";
	
	/**
	 * Encapsulation values written by updateEncapsulation; the none value is the starting point
	 * before any matched line overrides it.
	 */
	private static final String PPP_ENCAPS_STRING = "PPP";
	private static final String DOT1Q_ENCAPS_STRING = "dot1Q";
	private static final String FR_ENCAPS_STRING = "FR";
	private static final String HDLC_ENCAPS_STRING = "HDLC";
	private static final String NONE_ENCAPS_STRING = "none";
	/**
	 * Multiline pattern for one interface block. The first alternative covers names with slot/port
	 * such as GigabitEthernet1/2.100 (type, slot, port, extra port text, SDH path, E1 channel,
	 * subinterface); the second covers names without a slash such as Port-channel5 or Vlan100. The
	 * optional groups after the interface line are captured only in exactly this order, and the
	 * match simply ends at the first line that fits none of them. Every group constant below
	 * depends on this layout, so adding or removing a parenthesis shifts them all.
	 */
	public static String INTERFACE =
		"((^interface\\s+(\\D+)" +
		"(\\d+)/" +
		"(\\d+)" +
		// for 7600 like Gi2/2.210/1/1 - to start look for FE/Gi on module installed on that NE.
		"([^ \t\n\r\f\\.:]*)" +
		"(\\.[0-9]{1,3}/[1-3]/[1-7]/[1-3]:[0-9]{1,2})?" +
		// for GSR like S1/1.2/1/0:1 (VoATM IMA standard for cisco)
		"(:[0-9]{1,2})?" +
		"(\\.\\d+)?.*$)|" +
		"(^interface (([^ 0-9]+)\\s*(\\d+))(\\.\\d+)?.*$))" +
		"(\\s*description\\s+(.*)$)?" +
		// capture the description
		"(\\s*bandwidth.*)?" +
		"(\\s*(ip\\s*)*vrf.*)?" +
		"(\\s*ip(v6)? address (\\S+).*(\\/\\d{0,})?$)?" +
		// capture the IP address
		"(\\s*no.*)*" +
		"(\\s*encapsulation ppp)?" +
		"(\\s*clock rate.*)?" +
		"(\\s*ip\\s*(pim|flow|tcp|access-group).*)*" +
		"(\\s*no.*)*" +
		"(\\s*shutdown.*)?" +
		"(\\s*no.*)?" +
		"(\\s*mpls l2transport route \\d+.\\d+.\\d+.\\d+ (\\d+).*$)?" +
		// capture vlanid
		"(\\s*encapsulation dot1Q (\\d+).*$)?" +
		// capture dot1Q vlanid
		"(\\s*ip(v6)? address (\\S+).*(\\/\\d{0,})?$)?" +
		// alternate place for IP
		"(\\s*ip\\s*(pim|flow|tcp|access-group).*)*" +
		"(\\s*xconnect.*$)?" +
		// L2TPv3 Xconnect
		"(\\s*frame-relay interface-dlci (\\d+).*$)?" +
		// capture the discover subinterface
		// Switchports 
		"(\\s*switchport\\s*$)?" +
		"(\\s*switchport trunk encapsulation.*)?" +
		"(\\s*switchport mode.*)?" +
		"(\\s*switchport trunk allowed vlan\\s+(.*)$)?" +
		"(\\s*switchport access vlan\\s+(.*)$)?" +
		"(\\s*switchport trunk allowed vlan\\s+(.*)$)?" +
		"(\\s*switchport mode.*)?" +
		"(\\s*speed.*)?" +
		"(\\s*duplex.*)?" +
		"(\\s*(channel-group\\s+(\\d+)).*$)?" +
		//GROUP:57,58,59
		"(\\s*encapsulation\\s+frame-relay\\s+((MFR\\s*\\d+)|(IETF\\s*)).*$)?" +
		//GROUP:60,61,62
		"(\\s*frame-relay multilink [lb]id (\\S+)+.*$)?" +
		// GROUP: 63,64,65
		"(\\s*ppp chap hostname (\\S+).*$)?" +
		//GROUP:66,67
		"(\\s*ppp multilink$)?" +
		"(\\s*(ppp)? multilink\\s?(interleave$|fragment.*|((\\-)?(\\s)?group\\s(\\d+))))*"+   
		//GROUP: 72
		"(\\s*no cdp.*)?" +
		"(\\s*service-policy.*)*" +
		"(\\s*ip rtp.*)*" +
		"(\\s*serial.*)?" +
		"(\\s*frame-relay lmi-type (\\S+).*$)?" +
		//GROUP:80,81
		"(\\s*frame-relay intf-type (\\S+).*$)?" +
		//GROUP:82,83
		"(\\s*encapsulation ppp.*)?" +
		//GROUP:84
		"(\\s*encapsulation hdlc.*)?";
		//GROUP:85
		
	
	// Group 3 is the interface type (required)
	public static int IF_IFTYPE = 3;
	// Group 4 is the slot (optional)
	public static int IF_SLOT = 4;
	// Group 5 is the port (optional)
	public static int IF_PORT = 5;
	// Group 6 is the port2 (optional)
	public static int IF_PORT2 = 6;
	// Group 7 is the SDH (optional)
	public static int IF_SDH = 7;
	// Group 8 is the E1 (optional)
	public static int IF_E1 = 8;
	// Group 9 is the subinterface (optional)
	public static int IF_SUBINTERFACE = 9;
	// Group 10 is the non-slot interface name (optional)
	public static int IF_SINGLE_IF = 10;
	// Group 11 is the non-slot interface name (optional)
	public static int IF_SINGLE_NAME = 11;
	// Group 12 is the non-slot interface type (optional)
	public static int IF_SINGLE_TYPE = 12;
	// Group 13 is the non-slot interface id (optional)
	public static int IF_SINGLE_ID = 13;
	// Group 14 is the non-slot interface subinterface (optional)
	public static int IF_SINGLE_SUBINTERFACE = 14;
	// GROUP: 16 Description of the interface (optional)
	public static int IF_DESCRIPTION = 16;
	// Group 20 is whole line text
	public static int IF_IPADDR_LINE = 20;
	// Group 22 is the IP address (optional)
	public static int IF_IPADDR = 22;
	// Group 25 is an encapsulation ppp line right after the IP address
	public static int IF_ENCAPS_PPP_LINE = 25;
	// GROUP: 32 mpls l2transport
	public static int IF_L2TRANSPORT = 32;
	// Group 34 indicates a  dot1Q
	public static int IF_DOT1Q = 34;
	// Group 35 is the vlanid for dot1Q
	public static int IF_VLANID = 35;
	// Group 36 is an alternate place for the IP address
	public static int IF_IPADDR_LINE2 = 36;
	// Group 38 is an alternate place for the IP address
	public static int IF_IPADDR2 = 38;
	// GROUP: 42 xconnect
	public static int IF_XCONNECT = 42;
	/**
	 * Groups 43 and 44 come from the frame-relay interface-dlci line: 43 is the whole line and 44
	 * the DLCI number; updateEncapsulation needs both to choose FR.
	 */
	public static int IF_FRAMERELAY_IF = 43;
	public static int IF_DLCI = 44;
	// Group 48 is the trunk allowed vlan line
	public static int TRUNK_VLAN = 48;
	// Group 49 is the trunk allowed vlan list
	public static int TRUNK_VLAN_ID = 49;
	// Group 50 is the access vlan line
	public static int ACCESS_VLAN = 50;
	// Group 51 is the access vlan id
	public static int ACCESS_VLAN_ID = 51;
	// Group 52 is the alternate trunk allowed vlan line
	public static int TRUNK_VLAN2 = 52;
	// Group 53 is the alternate trunk allowed vlan list
	public static int TRUNK_VLAN_ID2 = 53;
	// GROUP: 57
	public static int CHANNEL_GROUP_LINE = 57;
	// GROUP: 58
	public static int CHANNEL_GROUP = 58;
	// GROUP: 59
	public static int CHANNEL_GROUP_ID = 59;
	// GROUP: 60
	public static int MFR_LINE = 60;
	// GROUP: 62
	public static int MFR = 62;
	// GROUP: 64
	public static int BID_LINE = 64;
	// GROUP: 65
	public static int BID = 65;
	// GROUP: 66
	public static int PPP_HOST_LINE = 66;
	// GROUP: 67
	public static int PPP_HOST = 67;
	//GROUP: 72
	public static int MULTILINK_GROUP_LINE = 72;
	//GROUP: 75
	public static int MULTILINK_GROUP = 75;
	//GROUP: 80
	public static int LMI_TYPE_LINE = 80;
	//GROUP: 81
	public static int LMI_TYPE = 81;
	//GROUP: 82
	public static int INTF_TYPE_LINE = 82;
	//GROUP: 83	
	public static int INTF_TYPE = 83;
	//GROUP: 84
	public static int ENCAPS_PPP_LINE = 84;
	//GROUP: 85
	public static int ENCAPS_HDLC_LINE = 85;
	/**
	 * Controller-section pattern with six alternatives tried per line: SONET controller, E1
	 * controller, AU-4-TUG-3 controller, au-4/tug-3 line, tug-2 e1 channel line and plain
	 * channel-group line. parseConf walks the matches in order and carries controller, device, au4
	 * and tug3 values from header lines to the channel lines after them. For example, controller
	 * SONET 1/0/0 gives slot 1, port 0, name SONET 1/0/0 and device 1/0/0.
	 */
	public static String SONET =
		"(^\\s*controller\\s*(SONET\\s*((\\d+)/\\d+/(\\d+))).*$)|" +
		"(^\\s*controller\\s*(E1\\s*((\\d+)/\\d+(/\\d+)*)).*$)|" +
		"(^\\s*controller\\sAU-4-TUG-3\\s*((\\d+)/\\d+/(\\d+))\\.(\\d+)/(\\d+).*$)|" +
		"(^\\s*au-4\\s*(\\d+)\\s*tug-3\\s*(\\d+).*$)|" +
		"(^\\s*tug-2\\s*(\\d+)\\s*e1\\s*(\\d+)\\s*((channel-group\\s*(\\d+)\\s*timeslots\\s*([\\d\\-\\,]+))|(unframed)).*$)|" +
		"(^\\s*channel-group\\s*(\\d+)\\s*((timeslots\\s*([\\d\\-\\,]+))|(unframed)).*$)";
	// Group 1 match SONET line without AU-4 TUG-3
	public static int SO_SONET = 1;
	/**
	 * Groups 2 to 5 split a SONET header: 2 is the name with its keyword, 3 the slot/x/port text,
	 * 4 the slot and 5 the port.
	 */
	public static int SO_SONAME = 2;
	public static int SO_SODEVICE = 3;
	public static int SO_SONETSLOT = 4;
	public static int SO_SONETPORT = 5;
	// Group 6 match E1 line without SDH
	public static int SO_E1 = 6;
	/**
	 * Groups 7 to 10 split an E1 header; group 10 repeats, so it holds only the last /n piece, and
	 * parseConf drops its leading slash (E1 2/0/1 gives port 1, E1 2/0 gives none).
	 */
	public static int SO_E1NAME = 7;
	public static int SO_E1DEVICE = 8;
	public static int SO_E1SLOT = 9;
	public static int SO_E1PORT = 10;
	// Group 11 match SONET line with AU4 TUG3
	public static int SO_AU4TUG3 = 11;
	/**
	 * Name and device both map to group 12, so an AU-4-TUG-3 controller uses the same slot/x/port
	 * text for both; groups 15 and 16 are the au4 and tug3 numbers after the dot.
	 */
	public static int SO_AU4TUG3_NAME = 12;
	public static int SO_AU4TUG3_DEVICE = 12;
	public static int SO_AU4TUG3_SLOT = 13;
	public static int SO_AU4TUG3_PORT = 14;
	public static int SO_AU4TUG3_AU4VALUE = 15;
	public static int SO_AU4TUG3_TUG3VALUE = 16;
	// sonet has au4/tug3-
	public static int SO_AU4 = 17;
	/**
	 * Groups 18 and 19 are the au-4 and tug-3 numbers of a standalone au-4 line; parseConf keeps
	 * them for the tug-2 lines that follow.
	 */
	public static int SO_AU4VALUE = 18;
	public static int SO_TUG3VALUE = 19;
	// TUG2 does not have tug3/2/1-
	public static int SO_TUG2 = 20;
	/**
	 * Group 21 is the tug-2 number and group 22 the e1 number, both used to build the Serial
	 * channel name.
	 */
	public static int SO_TUG2VALUE = 21;
	// E1 does not have 1/1/1:
	public static int SO_E1VALUE = 22;
	/**
	 * Groups 24 to 27 describe a tug-2 channel: 24 set means a channel-group whose timeslot list
	 * is in 26, 27 set means unframed, and 25 is the channel number, replaced by 0 in the name
	 * when absent.
	 */
	public static int SO_CHANNEL = 24;
	public static int SO_CHANNELVALUE = 25;
	public static int SO_TIMESLOTS = 26;
	public static int SO_UNFRAMED = 27;
	/**
	 * Groups 28 to 33 describe a plain channel-group line: 29 is the channel number, 32 the
	 * timeslot list and 33 set means unframed.
	 */
	public static int SO_E1CHANNEL = 28;
	public static int SO_E1CHANNELVALUE = 29;
	public static int SO_E1TIMESLOTS = 32;
	public static int SO_E1_UNFRAMED = 33;


	/**
	 * A description such as UPLINK-core, or the same text after a leading double quote, matches
	 * and makes the interface Uplink.
	 */
	public static String UPLINK = "^(\")?UPLINK.*";
	/**
	 * A description starting with RESERVED, optionally after a double quote, makes the interface
	 * Reserved.
	 */
	public static String RESERVED = "^(\")?RESERVED.*";	
	/**
	 * The description must begin with asterisks, a space, ASBRLINK, a space and asterisks, e.g. **
	 * ASBRLINK ** peer; setUsagestate then reserves the interface and marks its parent ASBRLink.
	 */
	public static String ASBRLINK = "([*]+\\sASBRLINK\\s[*]+).*";
	
	/**
	 * Sentinel meaning no slot filter: every slot gets slot and port components.
	 */
	private static final int SLOT_REQUESTED_DEFAULT_VALUE = -1;

	/**
	 * Workflow context used for all logging and handed to the properties loader; set by
	 * setContext.
	 */
	public WFContext context = null;

	/**
	 * Connection kept by parseConf for updateEncapsulation, which takes no connection parameter.
	 */
	private Connection con = null;
	
	/**
	 * Trunk interfaces mapped to their raw allowed-VLAN text (e.g. 10,20-22); filled during the
	 * interface pass and expanded by processVlanList afterwards.
	 */
	private java.util.HashMap<Interface,String> vlan_list_map= new HashMap<Interface,String>();

	/**
	 * Network element loaded at the start of parseConf; setTrunkState reads its role.
	 */
	private NetworkElement ne = null;

	/**
	 * NE id set by setParam0; used in every lookup filter and stored on each created record.
	 */
	private int iNE_ID = 0;

	/**
	 * Slot filter set by setParam1; the default -1 keeps all slots.
	 */
	private int iSlotRequested = SLOT_REQUESTED_DEFAULT_VALUE;

	/**
	 * Picks one encapsulation from the matched lines, with later checks overriding earlier ones:
	 * none, then HDLC for Serial or Multilink types, then dot1Q, FR, PPP and finally an explicit
	 * hdlc line. For example a Serial interface with encapsulation ppp ends as PPP, and a
	 * subinterface with encapsulation dot1Q 100 ends as dot1Q. The value is only set on the
	 * interface here; the caller stores or updates it.
	 */
	private void updateEncapsulation(Interface iface, MatchResult mr) throws SQLException
	{
		context.logDebug2("Inside getEncapsulation method for : " + iface.getName()); 
		
		String strEncapsulation = NONE_ENCAPS_STRING;
		
		// The type test ignores case and matches substrings, so any type containing serial or
		// multilink defaults to HDLC when no later line overrides it.
		if (iface.getType() != null && (iface.getType().toLowerCase().indexOf("serial") != -1 || iface.getType().toLowerCase().indexOf("multilink") != -1))
		{
			context.logDebug2("Serial type default encapsulation is set none: "); 
			strEncapsulation = HDLC_ENCAPS_STRING;
		}

		// get the encapsulation
		if (mr.group(IF_DOT1Q) != null)
		{
			context.logDebug2("encapsulation dot1Q: " + mr.group(IF_DOT1Q));
			strEncapsulation = DOT1Q_ENCAPS_STRING;
		}

		// FR needs both the interface-dlci line and its DLCI number.
		if (mr.group(IF_FRAMERELAY_IF) != null && mr.group(IF_DLCI) != null)
		{
			context.logDebug2("frame-relay interface: " + mr.group(IF_FRAMERELAY_IF));
			strEncapsulation = FR_ENCAPS_STRING;
		}

		// Either of the two encapsulation ppp positions in the pattern counts.
		if (mr.group(ENCAPS_PPP_LINE) != null || mr.group(IF_ENCAPS_PPP_LINE) != null) 
		{
			context.logDebug2("encapsulation PPP: " + mr.group(ENCAPS_PPP_LINE));
			strEncapsulation = PPP_ENCAPS_STRING;
		}

		
		// Checked last, so an explicit hdlc line wins over every earlier choice.
		if (mr.group(ENCAPS_HDLC_LINE) != null) 
		{
			context.logDebug2("encapsulation HDLC: " + mr.group(ENCAPS_HDLC_LINE));
			strEncapsulation = HDLC_ENCAPS_STRING;
		}
		
		context.logDebug("encapsulation to be set is: " + strEncapsulation);
		iface.setEncapsulation(strEncapsulation);

		// The parent, found by primary key from parentif, receives the same encapsulation and is
		// written at once, but only when it already has a non-null encapsulation.
		String parentInterface = iface.getParentif();
		if (parentInterface != null)
		{
			Interface parentIf = Interface.findByPrimaryKey(con, parentInterface);
			if (parentIf != null && parentIf.getEncapsulation() != null)
			{
				context.logDebug2("Updating the \t for the parentif for : " + iface.getName());
				parentIf.setEncapsulation(strEncapsulation);
				parentIf.update(con);
			}
		}
	}

	/**
	 * Decides trunk or access status for switch ports and returns the trunk allowed-VLAN text, or
	 * null when there is none. It acts only when the network element's role is AccessSwitch or
	 * AggregationSwitch (any case), and leaves interfaces already SubIfPresent or Trunk untouched.
	 * parseConf calls it after setUsagestate, so the state set here overrides the one chosen
	 * there.
	 */
	private String setTrunkState(Connection con, Interface iface,
			MatchResult mr) throws SQLException {
		String tvlanid = null;
		context.logDebug2("Start of setTrunkState : Current usage state is   "	+ iface.getUsagestate() + " for interface " + iface.getName());

		// Interfaces already marked as parent of subinterfaces or as trunk keep their state and
		// yield no VLAN list.
		if ("SubIfPresent".equals(iface.getUsagestate())	|| "Trunk".equals(iface.getUsagestate())) {
			// Do nothing
			return tvlanid;
		}

		if (!ne.getRole().equalsIgnoreCase("AccessSwitch")	&& !ne.getRole().equalsIgnoreCase("AggregationSwitch")) {
			return tvlanid;
		}

		// Runs only when a trunk allowed vlan or access vlan line matched; a list at the first
		// trunk position wins over the second position.
		if (mr.group(TRUNK_VLAN) != null || mr.group(TRUNK_VLAN2) != null
				|| mr.group(ACCESS_VLAN) != null) {
			if (mr.group(TRUNK_VLAN_ID) != null
					|| mr.group(TRUNK_VLAN_ID2) != null) {
				iface.setUsagestate("Trunk");
				if (mr.group(TRUNK_VLAN_ID) != null){
					context.logDebug2("Setting Usagestate to Trunk for interface "+ iface.getName() + " and VlanId "+ mr.group(TRUNK_VLAN_ID));
					// Adding in a new Map for later processing of vlan ids 
					// This method is executes before Interface creation
					tvlanid = mr.group(TRUNK_VLAN_ID);
				}
				else
				{
					context.logDebug2("Setting Usagestate to Trunk for interface "+ iface.getName() + " and VlanId "+ mr.group(TRUNK_VLAN_ID2));
					// Adding in a new Map for later processing of vlan ids 
					// This method is executes before Interface creation
					tvlanid = mr.group(TRUNK_VLAN_ID2);
				}
			}
			// Checked after the trunk lines, so an access vlan id turns the state to Reserved even
			// when a trunk list was captured; the list is still returned.
			if (mr.group(ACCESS_VLAN_ID) != null) {
				iface.setUsagestate("Reserved");
				context.logDebug2("Access Vlan: "	+ mr.group(ACCESS_VLAN_ID));
			}

		// This test sits inside the vlan-line block, so UPLINK or RESERVED descriptions override
		// the state only on ports that have a switchport vlan line.
		if (iface.getDescription() != null) {
			if (iface.getDescription().matches(UPLINK)) {
				iface.setUsagestate("Uplink");
			}
			if (iface.getDescription().matches(RESERVED)) {
				iface.setUsagestate("Reserved");
			}
		}
		}

		return tvlanid;
	}

	/**
	 * Fills a new or existing interface from one INTERFACE match: description, IP address, usage
	 * state, VLAN or DLCI, sibling subinterface, bundle membership and finally encapsulation. It
	 * starts from Available. A description marked UPLINK, RESERVED or ASBRLINK ends processing
	 * early after setting encapsulation, skipping the IP, subinterface and bundle steps.
	 * Interfaces already SubIfPresent, Trunk or SwitchPort are left unchanged, encapsulation
	 * included.
	 */
	private void setUsagestate(Connection con, Interface iface, MatchResult mr)  throws SQLException {
		context.logDebug2("Inside setUsageState for  " + iface.getName());
		context.logDebug2("Start of setUsageState : Current usage state is   "	+ iface.getUsagestate());
		if ("SubIfPresent".equals(iface.getUsagestate()) || "Trunk".equals(iface.getUsagestate()) || "SwitchPort".equals(iface.getUsagestate())) {
			//Do nothing
			return;
		}
		
		// set the usage state to available
		iface.setUsagestate("Available");
		// get the description
		if (mr.group(IF_DESCRIPTION) != null) {
			// Descriptions of 200 characters or more are cut to their first 199, e.g. a
			// 250-character text keeps characters 0 to 198; the markers below are tested on the
			// uncut group text.
			int MAX_DESCRIPTION_LENGTH = 200;
			String desc = mr.group(IF_DESCRIPTION);
			if (desc.length() > (MAX_DESCRIPTION_LENGTH-1))
			{
				context.logDebug("Truncating description "+desc+" to "+MAX_DESCRIPTION_LENGTH + " characters");
				desc = desc.substring(0,MAX_DESCRIPTION_LENGTH-1);
			}
			iface.setDescription(desc);

			// set usage state to uplink if description matches
			if (mr.group(IF_DESCRIPTION).matches(UPLINK)) {
				iface.setUsagestate("Uplink");
				updateEncapsulation(iface,mr);
				return;
			}

			// set usage state to Reserved if description matches
			if (mr.group(IF_DESCRIPTION).matches(RESERVED)) {
				iface.setUsagestate("Reserved");
				updateEncapsulation(iface,mr);
				return;
			}

			// set usagestate to reserved if description matches
			if (mr.group(IF_DESCRIPTION).matches(ASBRLINK)) {
				iface.setUsagestate("Reserved");
				
				// Interface is used as Asbrlink, set the usagestate of parent interface
				if (iface.getName().indexOf('.') != -1) {
					Interface tempIf = Interface.findByTerminationpointid(
							con, iface.getParentif());
					if (tempIf != null) {
						tempIf.setUsagestate("ASBRLink");
						tempIf.setState("Unknown");
						tempIf.setActivationstate("Ready");
						tempIf.update(con);
					}
				}
				updateEncapsulation(iface,mr);
				return;
			}
		}

		// capture the IP address
		if (mr.group(IF_IPADDR) != null) {
			iface.setIpaddr(mr.group(IF_IPADDR));
		} else {
			iface.setIpaddr(mr.group(IF_IPADDR2));
		}

		// set usage state
		if (mr.group(IF_IPADDR) != null || mr.group(IF_IPADDR2) != null
				|| mr.group(IF_L2TRANSPORT) != null
				|| mr.group(IF_XCONNECT) != null || mr.group(TRUNK_VLAN) != null
				|| mr.group(TRUNK_VLAN2) != null || mr.group(ACCESS_VLAN) != null) {
			iface.setUsagestate("Reserved");
			if (mr.group(IF_IPADDR) != null) {
				context.logDebug2("ip address1: " + mr.group(IF_IPADDR));
			}
			if (mr.group(IF_IPADDR2) != null) {
				context.logDebug2("ip address2: " + mr.group(IF_IPADDR2));
			}
			if (mr.group(IF_L2TRANSPORT) != null) {
				context.logDebug2("mpls l2transport: "
						+ mr.group(IF_L2TRANSPORT));
			}
			if (mr.group(IF_XCONNECT) != null) {
				context.logDebug2("xconnect vfi: " + mr.group(IF_XCONNECT));
			}
			if (mr.group(TRUNK_VLAN) != null) {
				context.logDebug2("trunk vlan1: " + mr.group(TRUNK_VLAN));
			}
			if (mr.group(TRUNK_VLAN2) != null) {
				context.logDebug2("trunk vlan2: " + mr.group(TRUNK_VLAN2));
			}
			if (mr.group(ACCESS_VLAN) != null) {
				context.logDebug2("access vlan: " + mr.group(ACCESS_VLAN));
			}
		}

		// see if we need to create a subinterface if vlan/DLCI is different
		if (mr.group(IF_DOT1Q) != null || mr.group(IF_FRAMERELAY_IF) != null) {
			if (mr.group(IF_DOT1Q) != null) {
				context.logDebug2("encapsulation dot1Q: " + mr.group(IF_DOT1Q));
				iface.setVlanid(mr.group(IF_VLANID));
			}
			if (mr.group(IF_FRAMERELAY_IF) != null) {
				context.logDebug2("frame-relay interface: "
						+ mr.group(IF_FRAMERELAY_IF));
				iface.setDlci(mr.group(IF_DLCI));

			}
			// With no dot in the name, lastIndexOf gives -1, so the whole name becomes the id.
			String sSubinterfaceId = iface.getName().substring(
					iface.getName().lastIndexOf('.') + 1);

			iface.setUsagestate("Reserved");
			// The VLAN id is preferred over the DLCI. Example: GigabitEthernet1/2.100 with
			// encapsulation dot1Q 200 gives id 100 and indexed name 200, so GigabitEthernet1/2.200
			// is looked up, with its parent taken from this interface's parentif.
			String sIndexedName = ((mr.group(IF_VLANID) != null) ? mr
					.group(IF_VLANID) : mr.group(IF_DLCI));
			context.logDebug2("IndexName: " + sIndexedName + " subinterface: " + sSubinterfaceId);
			if (!sIndexedName.equals(sSubinterfaceId)) {
				// does subinterface exist?
				String sSubinterfaceName = "";
				String sSuperIfName = "";
				if (iface.getName().lastIndexOf('.') != -1) {
					sSubinterfaceName = iface.getName().substring(0,
							iface.getName().lastIndexOf('.') + 1)
							+ sIndexedName;
					sSuperIfName = iface.getParentif();
				} else {
					// Without a dot, e.g. Serial0/0 with DLCI 16, the sibling Serial0/0.16 hangs
					// under this interface's own termination point id.
					sSubinterfaceName = iface.getName() + "." + sIndexedName;
					sSuperIfName = iface.getTerminationpointid();
				}
				Interface[] subifArray = (Interface[]) Interface.findByName(con,
						sSubinterfaceName, "ne_id = " + iface.getNe_id());
				// When several interfaces share the name, only the first is reserved.
				if (subifArray != null) {
					subifArray[0].setUsagestate("Reserved");
					subifArray[0].update(con);
				}

				// create subinterface
				else {
					// The new subinterface copies NE, element component and type from this
					// interface and carries either the VLAN id or the DLCI.
					Interface newSubIf = new Interface();
					newSubIf.setName(sSubinterfaceName);
					newSubIf.setState("Unknown");
					newSubIf.setActivationstate("Ready");
					newSubIf.setNe_id(iface.getNe_id());
					newSubIf.setEc_id(iface.getEc_id());
					newSubIf.setType(iface.getType());
					newSubIf.setParentif(sSuperIfName);
					newSubIf.setUsagestate("Reserved");
					if (mr.group(IF_VLANID) != null) {
						newSubIf.setVlanid(mr.group(IF_VLANID));
					} else {
						newSubIf.setDlci(mr.group(IF_DLCI));
					}
					context.logDebug2("Create subinterface: " + sSubinterfaceName);
					newSubIf.store(con);
				}
			}
		}

		// bundle
		String sInterfaceType = "";
		String sBundlekey = "";
		String sInterfaceMask = "";

		if (mr.group(IF_SINGLE_TYPE) != null) {
			// A Port-channel bundle, e.g. Port-channel5, gets key channel-group 5 and id 5, the
			// same key its members capture from their channel-group 5 line.
			if ("Port-channel".equals(mr.group(IF_SINGLE_TYPE))) {
				sBundlekey = "channel-group " + mr.group(IF_SINGLE_ID);
				sInterfaceType = mr.group(IF_SINGLE_ID);

				iface.setBundlekey(sBundlekey);
				iface.setBundleid(sInterfaceType);
				iface.setSubtype("Ethernet");
			} else if ("MFR".equals(mr.group(IF_SINGLE_TYPE))) {
				// An MFR bundle uses its full name, e.g. MFR1, as key and its own termination
				// point id as id.
				sBundlekey = mr.group(IF_SINGLE_NAME);
				sInterfaceType = iface.getTerminationpointid();

				iface.setBundlekey(sBundlekey);
				iface.setBundleid(sInterfaceType);
				iface.setSubtype("FrameRelay");
			} else if ("Multilink".equals(mr.group(IF_SINGLE_TYPE))) {
				// A Multilink bundle, e.g. Multilink3, gets key multilink-group 3, matching
				// members that carry ppp multilink group 3.
				sBundlekey = "multilink-group " + mr.group(IF_SINGLE_ID);
				sInterfaceType = iface.getTerminationpointid();

				iface.setBundlekey(sBundlekey);
				iface.setBundleid(sInterfaceType);
				iface.setSubtype("PPP");
			}
		}
		// Member-side lines below overwrite key and id and set the mask of the bundle type they
		// point to; when several match, later blocks win.
		if (mr.group(CHANNEL_GROUP_LINE) != null) {
			iface.setBundlekey(mr.group(CHANNEL_GROUP));
			sBundlekey = iface.getBundlekey();
			iface.setBundleid(mr.group(CHANNEL_GROUP_ID));
			sInterfaceType = iface.getBundleid();
			sInterfaceMask = "Port-channel";
		}
		if (mr.group(MFR_LINE) != null) {
			iface.setBundlekey(mr.group(MFR));
			sBundlekey = iface.getBundlekey();
			sInterfaceMask = "MFR";
		}
		// A frame-relay multilink bid or lid line sets the bundle id; if no key came from an MFR
		// line, the interface's own name becomes the key.
		if (mr.group(BID_LINE) != null) {
			iface.setBundleid(mr.group(BID));
			sInterfaceType = iface.getBundleid();
			sInterfaceMask = "MFR";
			if ("".equals(sBundlekey)) {
				sBundlekey = iface.getName();
				iface.setBundlekey(sBundlekey);
			}
		}
		// The ppp chap hostname becomes the bundle id for Multilink members.
		if (mr.group(PPP_HOST_LINE) != null) {
			iface.setBundleid(mr.group(PPP_HOST));
			sInterfaceType = iface.getBundleid();
			sInterfaceMask = "Multilink";
		}
		if (mr.group(MULTILINK_GROUP_LINE) != null) {
			iface.setBundlekey("multilink-group "+ mr.group(MULTILINK_GROUP));
			sBundlekey = iface.getBundlekey();
			sInterfaceMask = "Multilink";
		}
		
		if (mr.group(LMI_TYPE_LINE) != null) {
			iface.setLmitype(mr.group(LMI_TYPE));
		}
		if (mr.group(INTF_TYPE_LINE) != null) {
			iface.setIntftype(mr.group(INTF_TYPE));
		}
		
		if (mr.group(INTF_TYPE_LINE) != null)
		{
			context.logDebug2("intf-type: " + mr.group(INTF_TYPE));
		}
		
		context.logDebug2("Interface, interfaceMask: " + iface.getName() + ", " + sInterfaceMask);
		// is it a Port-channel?
		if (!"".equals(sInterfaceMask)) {
			if (iface.getName().startsWith(sInterfaceMask)) {
				Interface[] ifaceChannelArray = (Interface[]) Interface.findByNe_id(con, iface
						.getNe_id(), "CRModel#Interface.bundlekey = '"
						+ escapeLiteral(iface.getBundlekey()) + "'");

				if (ifaceChannelArray != null) {
					for (int i = 0; i < ifaceChannelArray.length; i++) {
						ifaceChannelArray[i].setParentif(iface
								.getTerminationpointid());
						ifaceChannelArray[i].setUsagestate("InBundle");
						ifaceChannelArray[i].update(con);
					}
					// copy over the element component id value if it is not set yet
					if (ifaceChannelArray[0].getEc_id() != null
							&& iface.getEc_id() == null) {
						iface.setEc_id(ifaceChannelArray[0].getEc_id());
					}
				}
			} else {
				// see if we can find the interface that we belong to
				Interface[] ifaceChannelArray = (Interface[]) Interface.findByNe_id(con, iface
						.getNe_id(), "CRModel#Interface.bundlekey = '"
						+ escapeLiteral(sBundlekey)
						+ "' and CRModel#Interface.parentif is null");

				if (ifaceChannelArray != null
						&& ifaceChannelArray.length == 1) {
					iface.setParentif(ifaceChannelArray[0]
							.getTerminationpointid());
					iface.setUsagestate("InBundle");
					// I am bundle, make sure bundle type is not Aggregation
					boolean update = false;
					// The bundle found by a member has its type reset from Aggregated to Ethernet
					// or from Multilink to Serial, and is saved only when one of these changed.
					if ("Aggregated".equals(ifaceChannelArray[0].getType())) {
						ifaceChannelArray[0].setType("Ethernet");
						update = true;
					}
					if ("Multilink".equals(ifaceChannelArray[0].getType())) {
						ifaceChannelArray[0].setType("Serial");
						update = true;
					}
					if (update) {
						ifaceChannelArray[0].update(con);
					}
				}
			}
		}
		
		// Encapsulation is set last on this path; the early description-marker returns above call
		// it themselves.
		updateEncapsulation(iface,mr);
	}


	/**
	 * Doubles single quotes so a value can sit inside a quoted literal in the lookup filter, e.g.
	 * a'b becomes a''b; null stays null.
	 */
	private static String escapeLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	@Override
	public void setContext(WFContext context) {
		this.context = context;
	}

	public String getPrimaryKey() {
		return "";
	}

	/**
	 * Network element id for all lookups; parseConf turns it into text to find the element.
	 */
	public void setParam0(int i) {
		this.iNE_ID = i;
	}

	/**
	 * Slot to restrict port creation to; -1 keeps the default of all slots.
	 */
	public void setParam1(int i) {
		this.iSlotRequested = i;
	}

	/**Parses the configuration of specified ne and creates correspondent CR
	 * ElementComponent and Interface objects.
	 */
	@Override
	public void parseConf(String confText, Connection con)
	throws WFException {
		
		// A null connection is rejected before anything runs; otherwise it is kept in a field for
		// updateEncapsulation.
		if (con == null) {
			throw new WFException("Parameter 'con' can't be null");
		}
		this.con = con;
	
		// Properties are loaded into this instance on every call; a failure is only logged.
		uploadProperties(this,context);
		
		// Carries the port component of the current interface into the create and update steps; it
		// stays empty for names without a slot and for slots filtered out.
		String portComponentId = "";
		String mytext = confText;
		// The full text is kept in a second variable because the controller pass consumes mytext,
		// and the interface pass restarts from the whole configuration.
		String originalConf = mytext;
		try {
			context.logDebug2("Start CiscoConfParser");
			// network element associated with this configuration
			ne = NetworkElement.findByNetworkelementid(con, (new Integer(iNE_ID)).toString());
			
			// These values persist across controller-pass matches: a header line sets controller,
			// device and slot, and the channel lines after it reuse them together with au4 and
			// tug3.
			String controllerName = "";
			String deviceName = "";
			boolean bIsSonet = true;
			String slotNum = "";
			String controllerNum = "";
			String controllerId = "";
			String au4 = "";
			String tug3 = "";
			Pattern pat = Pattern.compile(SONET, Pattern.MULTILINE);
			Matcher mat = pat.matcher(mytext);
			// After each match the text is cut at the match end and a new matcher is built, so
			// each search starts just after the previous match and ^ also matches at that new
			// start.
			while (mat.find())
			{
				MatchResult mr = mat.toMatchResult();
				if (mr == null) {
					context.logDebug2("No match found");
					break;
				}
				context.logDebug2("Match controller: " + mr.toString());
				if (mr.group(SO_SONET) != null || mr.group(SO_E1) != null || mr.group(SO_AU4TUG3) != null) {
					// SONET
					if (mr.group(SO_SONET) != null) {
						slotNum = mr.group(SO_SONETSLOT);
						controllerNum = mr.group(SO_SONETPORT);
						controllerName = mr.group(SO_SONAME);
						deviceName = mr.group(SO_SODEVICE);
						bIsSonet = true;
					}
					// E1
					if (mr.group(SO_E1) != null) {
						controllerName = mr.group(SO_E1NAME);
						deviceName = mr.group(SO_E1DEVICE);
						slotNum = mr.group(SO_E1SLOT);
						if (mr.group(SO_E1PORT) != null)
							controllerNum = mr.group(SO_E1PORT).substring(1);
						else controllerNum = "";
						bIsSonet = false;
					}
					// SONET AU4 TUG3
					if (mr.group(SO_AU4TUG3) != null) {
						slotNum = mr.group(SO_AU4TUG3_SLOT);
						controllerNum = mr.group(SO_AU4TUG3_PORT);
						controllerName = "SONET " + mr.group(SO_AU4TUG3_NAME);
						deviceName = mr.group(SO_AU4TUG3_DEVICE);
						au4 = mr.group(SO_AU4TUG3_AU4VALUE);
						tug3 = mr.group(SO_AU4TUG3_TUG3VALUE);
						bIsSonet = true;
						context.logDebug2(mr.group(SO_AU4TUG3));
						context.logDebug2("Controller:: " + controllerName
								+ " Slot:: " + slotNum + " Port:: "
								+ controllerNum + " Device:: " + deviceName
								+ " au4:: " + au4 + " tug3:: " + tug3);
					}
					// The slot component is named by technology and slot, e.g. SONET 1 or E1 2,
					// and is created once per NE.
					String slotName = (bIsSonet?"SONET ":"E1 ") + slotNum;
					ElementComponent[] trSlot = ElementComponent
							.findByName(con, slotName, "ne_id = " + iNE_ID);
					if (trSlot == null)
					{
						// Create the slot
						ElementComponent trSlotObj = new ElementComponent();
						trSlotObj.setState("Added");
						trSlotObj.setNe_id((new Integer(iNE_ID)).toString());
						trSlotObj.setComponentnumber(slotNum);
						trSlotObj.setEctype("Slot");
						trSlotObj.setName(slotName);
						trSlotObj.store(con);
						context.logInfo("Create slot: " + slotName);
					}

					else
					{
						context.logInfo("Slot: " + slotName
								+ " already exists");
					}

					// find the container (parent) slot
					String trParentSlotName =  controllerName.substring(0, controllerName.lastIndexOf('/'));
					
					ElementComponent[] trParentSlot = ElementComponent
							.findByName(con, trParentSlotName, "ne_id = " + iNE_ID);
					if (trParentSlot == null)
					{
						// Create the slot
						ElementComponent trSlotObj = new ElementComponent();
						trSlotObj.setState("Added");
						trSlotObj.setNe_id((new Integer(iNE_ID)).toString());
						trSlotObj.setComponentnumber(slotNum);
						trSlotObj.setEctype("Slot");
						trSlotObj.setName(trParentSlotName);
						trSlotObj.store(con);
						controllerId = trSlotObj.getElementcomponentid();
						context.logInfo("Create slot: " + slotName);
					}

					else
					{
						controllerId = trParentSlot[0]
								.getElementcomponentid();
						context.logInfo("Slot: " + slotName
								+ " already exists");
					}

					

					// After this step controllerId holds the controller's id, which later channel
					// lines use as their element component.
					ElementComponent[] trController = ElementComponent
							.findByName(con, controllerName, "ne_id = " + iNE_ID);
					if (trController == null) {
						ElementComponent trControllerObj = new ElementComponent();
						trControllerObj.setName(controllerName);
						trControllerObj.setNe_id((new Integer(iNE_ID)).toString());
						if (controllerNum != "") {
							trControllerObj.setComponentnumber(controllerNum);
						}
						trControllerObj.setState("Added");
						trControllerObj.setParentec_id(controllerId);
						trControllerObj.setEctype("Controller");
						trControllerObj.store(con);
						controllerId = trControllerObj
								.getElementcomponentid();
						context.logInfo("Create port: "	+ controllerName);
					}

					else
					{
						controllerId = trController[0].getElementcomponentid();
						context.logInfo("Port: " + controllerName	+ " already exists");
					}
				}

				// A standalone au-4 tug-3 line updates the au4 and tug3 values used by later tug-2
				// lines.
				if (mr.group(SO_AU4) != null) {
					au4 = mr.group(SO_AU4VALUE);
					tug3 = mr.group(SO_TUG3VALUE);
				}
				// Example: device 1/0/0, au-4 1, tug-3 2, tug-2 3, e1 4, channel-group 0 gives
				// Serial1/0/0.1/2/3/4:0; without a channel number the suffix is :0.
				if (mr.group(SO_TUG2) != null) {
					String interfaceName = "Serial" + deviceName + "."
							+ au4 + "/" + tug3 + "/"
							+ mr.group(SO_TUG2VALUE) + "/"
							+ mr.group(SO_E1VALUE) + ":"
							+ ((mr.group(SO_CHANNELVALUE) == null) ? "0" : mr.group(SO_CHANNELVALUE));

					Interface[] trInterface = (Interface[]) Interface.findByName(con,
							interfaceName, "ne_id = " + iNE_ID);
					if (trInterface == null) {
						long ifBandwidth = 0;
						// no interface found
						// create a new one
						Interface newInterface = new Interface();
						newInterface.setName(interfaceName);
						newInterface.setState("Up");
						newInterface.setActivationstate("Ready");
						newInterface.setUsagestate("Available");
						newInterface.setNe_id((new Integer(iNE_ID)).toString());
						newInterface
								.setEc_id(controllerId);
						newInterface.setType("Serial");
						// Bandwidth is 64000 bit/s per timeslot: a list yielding 31 slots gives
						// 1984000, and unframed is fixed at 32 slots, 0-31, and 2048000.
						if (mr.group(SO_CHANNEL) != null) {
							String timeslots = mr
									.group(SO_TIMESLOTS);
							newInterface
									.setTimeslots(timeslots);
							int len = ChannelizedInterface
									.getTimeslots(timeslots).length;
							newInterface.setNumberofslots(
									(new Integer(len)).toString()); 
							ifBandwidth = 64 * 1000 * len;
						}

						else if (mr.group(SO_UNFRAMED) != null) {
							newInterface.setTimeslots("0-31");
							newInterface.setNumberofslots("32");
							ifBandwidth = 64 * 1000 * 32;
						}
						newInterface.setBandwidth((new Long(ifBandwidth))
								.toString());
						newInterface.store(con);
						context.logDebug2("Create SONET interface: " + interfaceName);
					} else {
						// An existing channel interface is rebuilt only when its current component
						// exists and is not a Controller; interfaces already under a controller
						// keep their values.
						ElementComponent tempEc = ElementComponent
								.findByPrimaryKey(con, trInterface[0].getEc_id());
						if (tempEc != null
								&& ("Controller".equals(tempEc.getEctype()) == false)) {
							trInterface[0].setEc_id(controllerId);
							long ifBandwidth = 0;
							if (mr.group(SO_CHANNEL) != null) {
								String timeslots = mr.group(SO_TIMESLOTS);
								trInterface[0].setTimeslots(timeslots);
								int len = ChannelizedInterface.getTimeslots(
										timeslots).length;
								trInterface[0]
										.setNumberofslots((new Integer(len))
												.toString()); 
								ifBandwidth = 64 * 1000 * len;
							}

							else if (mr.group(SO_UNFRAMED) != null) {
								trInterface[0].setTimeslots("0-31");
								trInterface[0].setNumberofslots("32");
								ifBandwidth = 64 * 1000 * 32;
							}
							trInterface[0].setBandwidth((new Long(ifBandwidth))
									.toString());
							trInterface[0].update(con);
							context.logDebug2("update SONET interface: " + interfaceName);
						}
					}
				}
				// serial ports like S1/1:0
				if (mr.group(SO_E1CHANNEL) != null) {
					String interfaceName = "Serial" + deviceName + ":"
							+ mr.group(SO_E1CHANNELVALUE);
					// Check if interface exists
					Interface[] trInterface = (Interface[]) Interface.findByName(con,
							interfaceName, "ne_id = " + iNE_ID);
					if (trInterface == null) {
						long ifBandwidth = 0;
						// no interface found
						// create a new one
						Interface newInterface = new Interface();
						newInterface.setName(interfaceName);
						newInterface.setState("Up");
						newInterface.setActivationstate("Ready");
						newInterface.setUsagestate("Available");
						newInterface.setNe_id((new Integer(iNE_ID)).toString());
						newInterface
								.setEc_id(controllerId);
						newInterface.setType("Serial");
						// Without the unframed marker the timeslot list sets slot count and
						// bandwidth; unframed uses all 32 slots.
						if (mr.group(SO_E1_UNFRAMED) == null) {
							// in case channel group - single channel (channel
							// group 0 timeslot 1-31)
							String timeslots = mr
									.group(SO_E1TIMESLOTS);
							newInterface
									.setTimeslots(timeslots);
							int len = ChannelizedInterface
									.getTimeslots(timeslots).length;
							newInterface.setNumberofslots(
									(new Integer(len)).toString()); 
							ifBandwidth = 64 * 1000 * len;
						} else {
							// serial 1/1:0
							newInterface.setTimeslots("0-31");
							newInterface.setNumberofslots("32");
							ifBandwidth = 64 * 1000 * 32;
						}
						newInterface.setBandwidth((new Long(ifBandwidth))
								.toString());
						newInterface.store(con);
						context.logDebug2("Create E1 interface: " + interfaceName);
					} else {
						ElementComponent tempEc = ElementComponent
								.findByPrimaryKey(con, trInterface[0].getEc_id());
						if (tempEc != null
								&& ("Controller".equals(tempEc.getEctype()) == false)) {
							trInterface[0].setEc_id(controllerId);
							long ifBandwidth = 0;
							if (mr.group(SO_E1_UNFRAMED) == null) {
								// in case channel group - single channel
								// (channel group 0 timeslot 1-31)
								String timeslots = mr.group(SO_E1TIMESLOTS);
								trInterface[0].setTimeslots(timeslots);
								int len = ChannelizedInterface.getTimeslots(
										timeslots).length;
								trInterface[0]
										.setNumberofslots((new Integer(len))
												.toString()); 
								ifBandwidth = 64 * 1000 * len;
							} else {
								// serial 1/1:0
								trInterface[0].setTimeslots("0-31");
								trInterface[0].setNumberofslots("32");
								ifBandwidth = 64 * 1000 * 32;
							}
							trInterface[0].setBandwidth((new Long(ifBandwidth))
									.toString());
							trInterface[0].update(con);
							context.logDebug2("update E1 interface: " + interfaceName);
						}
					}
				}
				mytext = mytext.substring(mr.end());
				mat = pat.matcher(mytext);
			}

			// Second pass over the whole configuration, one INTERFACE match per interface block.
			pat = Pattern.compile(INTERFACE, Pattern.MULTILINE);
			mytext = originalConf;
			mat = pat.matcher(mytext);
			while (mat.find()) {
				// Per-block values, reset for each interface: for GigabitEthernet1/2.100 the port
				// name is GigabitEthernet1/2, the full name GigabitEthernet1/2.100, the super name
				// GigabitEthernet1/2, the subinterface id 100 and the slot name GigabitEthernet1.
				String parentInterfaceId = "";
				String sSubinterfaceName = "";
				String sSubinterfaceId = "";
				String sSuperIfName = "";
				String sInterfaceName = "";
				String sInterfaceType = "";
				long ifBandwidth = 0;
				MatchResult mr = mat.toMatchResult();
				context.logInfo("Match interface: " + mr.toString());
				String grps = "";
				// Lists every captured group with its number in the debug log, which helps when
				// checking the group constants against the pattern.
				for (int jj = 1; jj < mr.groupCount(); jj++) {
					if (mr.group(jj) != null) {
						grps = grps + Integer.toString(jj) + ": "
								+ mr.group(jj) + ", ";
					}
				}
				context.logDebug2(grps);
				String tmpStr = mytext;
				// tmpStr is the line right after the match, from the newline ending it to the next
				// newline, and offset 1 skips that newline. If it does not start with interface
				// and more than two lines remain, the block had lines the pattern did not consume;
				// an error is logged but parsing goes on.
				int tmpIdx = (0 > (tmpStr.indexOf('\n', mat.end() + 1)) ? mat
						.end() : tmpStr.indexOf('\n', mat.end() + 1));
				tmpStr = tmpStr.substring(mat.end(), tmpIdx);
				InterfaceType ifaceType = null;
				String[] Lines = mytext.substring(mat.end()).split("\n");
				if (!tmpStr.startsWith("interface", 1) && Lines.length > 2) {
					context.logError("Parsing does not match: \"" + tmpStr + "\"");

				}
				// Names without a slash use no slot or port component, and only the interface type
				// lookup decides whether the block is kept.
				if (mr.group(IF_SINGLE_IF) != null) {
					// interface without slot and port e.g. cpm1
					portComponentId = "";
					sSubinterfaceName = mr.group(IF_SINGLE_NAME);
					// For Port-channel5.10 the super name is Port-channel5, the full name
					// Port-channel5.10 and the id 10, with the dot dropped.
					if (mr.group(IF_SINGLE_SUBINTERFACE) != null) {
						sSubinterfaceId = (mr.group(IF_SINGLE_SUBINTERFACE)).substring(1);
						sSuperIfName = sSubinterfaceName;
						// create the interface and subinterface
						sSubinterfaceName += mr
								.group(IF_SINGLE_SUBINTERFACE);
					}
					context.logDebug2("Single if name: " + sSubinterfaceName + " Single Id: " + mr.group(IF_SINGLE_ID));
					ifaceType = InterfaceType.findByInterfacetypename(con, mr
							.group(IF_SINGLE_TYPE));
					// if we could not find the interface type, the whole
					// interface should be ignored
					if (ifaceType == null) {
						continue;
					}
					if (mr.group(CHANNEL_GROUP) != null) {
						context.logDebug2("Channel group: " + mr.group(CHANNEL_GROUP_LINE));
					}
					if (mr.group(MULTILINK_GROUP) != null) {
						context.logDebug2("Multilink group: " + mr.group(MULTILINK_GROUP_LINE));
					}
					if (mr.group(MFR_LINE) != null) {
						context.logDebug2("MFR: " + mr.group(MFR));
					}
					if (mr.group(LMI_TYPE_LINE) != null) {
						context.logDebug2("lmi-type: " + mr.group(LMI_TYPE));
					}
					if (mr.group(INTF_TYPE_LINE) != null) {
						context.logDebug2("intf-type: " + mr.group(INTF_TYPE));
					}
					
					String sSlotNum = "-1";
				} else {
					// Slot number text from the name, parsed below for the slot filter.
					String sSlotNum = mr.group(IF_SLOT);

					// determine bandwidth if not a subinterface or SDH or
					// serial
					if (mr.group(IF_SDH) == null && mr.group(IF_E1) == null
							&& mr.group(IF_SUBINTERFACE) == null) {
						// Only plain ports get a bandwidth, chosen by type name: Ethernet 10 Mb/s,
						// FastEthernet or Ethernet 100 100 Mb/s, Gigabit or GigabitEthernet 1
						// Gb/s, TenGigabitEthernet 10 Gb/s; other types stay 0.
						String Tmp = mr.group(IF_IFTYPE);
						if (Tmp.compareTo("Ethernet") == 0) {
							ifBandwidth = 10000000;
						} else if (Tmp.compareTo("FastEthernet") == 0) {
							ifBandwidth = 100000000;
						} else if (Tmp.compareTo("Ethernet 100") == 0) {
							ifBandwidth = 100000000;
						} else if (Tmp.compareTo("Gigabit") == 0) {
							ifBandwidth = 1000000000;
						} else if (Tmp.compareTo("TenGigabitEthernet") == 0){
							// 10000000000 does not fit in an int literal, so the value is parsed
							// as a long.
							ifBandwidth = Long.parseLong("10000000000");
						} else if (Tmp.compareTo("GigabitEthernet") == 0) {
							ifBandwidth =1000000000;
						} 
						// NOTE MISSING: ATM, FrameRelay and Serial - cannot
						// calculate
					}
					// slot and port e.g. 1/1 or 1/1/1/1
					sInterfaceName = mr.group(IF_IFTYPE) + mr.group(IF_SLOT)
							+ "/" + mr.group(IF_PORT) + mr.group(IF_PORT2);
					sSubinterfaceName = sInterfaceName;
					sSuperIfName = sInterfaceName;
					sInterfaceType = mr.group(IF_IFTYPE)
							+ mr.group(IF_SLOT);
					// SDH and E1 names swap the port and slot names to SONET or E1 ones; e.g.
					// Serial1/0/0.1/2/3/4:0 uses port SONET 1/0/0 and slot SONET 1, and its full
					// name equals the one the controller pass builds.
					if (mr.group(IF_SDH) != null) {
						sSubinterfaceName += mr.group(IF_SDH);
						sInterfaceName	= "SONET "
							+ mr.group(IF_SLOT) + "/"
							+ mr.group(IF_PORT) + mr.group(IF_PORT2);
						sInterfaceType = "SONET "		+ mr.group(IF_SLOT);
					}
					if (mr.group(IF_E1) != null) {
						sSubinterfaceName += mr.group(IF_E1);
						sInterfaceName	= "E1 "
							+ mr.group(IF_SLOT) + "/"
							+ mr.group(IF_PORT) + mr.group(IF_PORT2);
						sInterfaceType = "E1 "		+ mr.group(IF_SLOT);
					}
					if (mr.group(IF_SUBINTERFACE) != null) {
						sSubinterfaceId = (mr.group(IF_SUBINTERFACE)).substring(1);
						sSuperIfName = sSubinterfaceName;
						// create the interface and subinterface
						sSubinterfaceName += mr.group(IF_SUBINTERFACE);
					}
					context.logDebug2("Port: " + sInterfaceName + " Interface: " + sSubinterfaceName);

					// With the default filter of -1 every slot passes; otherwise only the
					// requested slot gets slot and port components.
					int nSlotInt = (new Integer(sSlotNum)).intValue();
					String sPortNum = mr.group(IF_PORT);
					ifaceType = InterfaceType.findByInterfacetypename(con, mr
							.group(IF_IFTYPE));
					// if we could not find the interface type, the whole
					// interface should be ignored
					if (ifaceType == null) {
						continue;
					}
					// An interface on a slot other than the requested one is stored without a port.
					portComponentId = "";
					// The slot (named type plus slot, e.g. GigabitEthernet1) and the port (looked
					// up under that slot's id) are found or created; any failure is rethrown as
					// WFException and ends the parse.
					if ((this.iSlotRequested == SLOT_REQUESTED_DEFAULT_VALUE)
							|| (nSlotInt == this.iSlotRequested)) {
						// in order to add an interface we need to made sure we
						// have a slot and a port object
						// if the port exists, the slot exists
						String elementcomponentid;
						try {
							ElementComponent[] trSlot = ElementComponent
							.findByName(con, sInterfaceType,
									"ne_id = " + iNE_ID);
							if (trSlot == null) {
								// Create the slot
								ElementComponent trSlotObj = new ElementComponent();
								trSlotObj.setState("Added");
								trSlotObj.setNe_id((new Integer(iNE_ID))
										.toString());
								trSlotObj.setComponentnumber(sSlotNum);
								trSlotObj.setEctype("Slot");
								trSlotObj.setName(sInterfaceType);
								trSlotObj.store(con);
								elementcomponentid = trSlotObj.getElementcomponentid();
								context.logDebug2("Create slot: " + sInterfaceType);
							}

							else {
								elementcomponentid = trSlot[0]
								                            .getElementcomponentid();
								context.logDebug2("Slot: " + sInterfaceType + " already exists");
							}
						} catch (Exception e) {
							e.printStackTrace();
							context.logInfo("Exception from create slot: " + e.getMessage());
							throw new WFException("Exception from create slot: " + e.getMessage());
						}
						try {
							
							ElementComponent[] trPort = ElementComponent
									.findByName(con, sInterfaceName, "parentec_id = '"+ elementcomponentid +"'");
							if (trPort == null) {
								ElementComponent newPort = new ElementComponent();
								newPort.setName(sInterfaceName);
								newPort.setNe_id((new Integer(iNE_ID))
										.toString());
								newPort.setComponentnumber(sPortNum);
								newPort.setState("Added");
								newPort.setParentec_id(elementcomponentid);
								newPort.setEctype("Port");
								try {
									newPort.store(con);
									portComponentId = newPort.getElementcomponentid();
								} catch (Exception e) {
									e.printStackTrace();
									context.logInfo("Exception from create port: " + e.getMessage());
									throw new WFException("Exception from create port: " + e.getMessage());
								}
								context.logDebug2("Create port: " + sInterfaceName);
							}

							else {
								portComponentId = trPort[0]
								                         .getElementcomponentid();
								context.logDebug2("Port: " + sInterfaceName + " already exists");
							}
						} catch (Exception e) {
							e.printStackTrace();
							context.logInfo("Exception from update port: " + e.getMessage());
							throw new WFException("Exception from update port: " +  e.getMessage());
						}
					}
				}

				// A lookup of the full name on this NE decides between creating the interface,
				// plus its parent if needed, and refreshing the existing record.
				Interface[] tmpInterface = (Interface[]) Interface.findByName(con,
						sSubinterfaceName, "ne_id = " + iNE_ID);

				context.logInfo("sInterfaceName: " + sSubinterfaceName + ", sSubinterfaceName: " + sSubinterfaceId + ", parentInterfaceName: " + sSuperIfName);

				if (tmpInterface == null) {
					// Do we have a super interface
					if (sSubinterfaceId != "") {
						// see if super exists
						Interface[] superInterface = (Interface[]) Interface.findByName(
								con, sSuperIfName, "ne_id = " + iNE_ID);

						// A missing parent is created as SubIfPresent with the port component and
						// the type's generic type; an existing parent becomes SubIfPresent unless
						// it is Trunk or SwitchPort, and is saved either way.
						try {
							
							if (superInterface == null) {
								Interface newSuperInterface = new Interface();
								newSuperInterface.setName(sSuperIfName);
								newSuperInterface.setState("Unknown");
								newSuperInterface.setActivationstate("Ready");
								newSuperInterface.setNe_id((new Integer(iNE_ID))
										.toString());
								if (!"".equals(portComponentId))
									newSuperInterface
											.setEc_id(portComponentId);
								// ifaceType is never null here: both branches skip with continue
								// when the type lookup fails.
								newSuperInterface
										.setType(ifaceType.getGenerictype());
								newSuperInterface
										.setUsagestate("SubIfPresent");

								newSuperInterface.store(con);
								parentInterfaceId = newSuperInterface.getTerminationpointid();
								context.logDebug2("Create parent interface: " + sSuperIfName);
							}

							else {
								parentInterfaceId = superInterface[0]
								                                     .getTerminationpointid();
								if (!"Trunk".equals(superInterface[0]
								                                   .getUsagestate()) && !"SwitchPort".equals(superInterface[0].getUsagestate())) {
									superInterface[0]
									               .setUsagestate("SubIfPresent");
								}
								superInterface[0].update(con);
							}
						} catch (Exception e) {
							e.printStackTrace();
							context.logInfo("Exception from create/update parent interface: " + e.getMessage());
							throw new WFException("Exception from create/update parent interface: " + e.getMessage());
						}
					}

					// New interfaces start Unknown and Ready with the computed bandwidth, the port
					// component and, when present, the parent's termination point id.
					Interface newInterface = new Interface();
					newInterface.setName(sSubinterfaceName);
					newInterface.setState("Unknown");
					newInterface.setActivationstate("Ready");
					newInterface.setBandwidth((new Long(ifBandwidth))
							.toString());
					context.logDebug2("Setting bandwidth of " + sSubinterfaceName + "to: " + ifBandwidth);
					newInterface.setNe_id((new Integer(iNE_ID)).toString());
					if (!"".equals(portComponentId))
						newInterface
								.setEc_id(portComponentId);

					newInterface.setType(ifaceType.getGenerictype());
					if (parentInterfaceId != "") {
						newInterface.setParentif(parentInterfaceId);
					}
					// For Vlan100 the VLAN id 100 comes straight from the name.
					if (mr.group(IF_SINGLE_ID) != null
							&& "Vlan".equals(mr.group(IF_SINGLE_TYPE))) {
						newInterface.setVlanid(mr.group(IF_SINGLE_ID));
					}

					// Usage first, then trunk state so trunk results override; the VLAN list is
					// queued only after the store succeeds.
					setUsagestate(con, newInterface, mr);
					String tvlan = setTrunkState(con, newInterface, mr);
					context.logDebug2("Create interface: " + sSubinterfaceName);
					try {
						newInterface.store(con);
						if (tvlan != null)
							this.vlan_list_map.put(newInterface, tvlan);
						
					} catch (Exception e) {
						e.printStackTrace();
						context.logInfo("Exception from create interface: " + e.getMessage());
						throw new WFException("Exception from create interface: " + e.getMessage());
					}
				} else {
					// Existing interfaces are refreshed only when Ready or Undefined; Activated
					// ones keep their usage state.
					if ("Ready".equals(tmpInterface[0].getActivationstate()) || "Undefined".equals(tmpInterface[0].getActivationstate())) {
						setUsagestate(con, tmpInterface[0], mr);
						String tvlan = setTrunkState(con, tmpInterface[0], mr);
						tmpInterface[0].update(con);
						if (tvlan != null)
							this.vlan_list_map.put(tmpInterface[0], tvlan);

					}
					// interface already exists
					if (("Activated".equals(tmpInterface[0].getActivationstate()) || "Undefined".equals(tmpInterface[0].getActivationstate()))
							&& tmpInterface[0].getEc_id() == null) {
						// Activated or Undefined interfaces without a component receive the
						// current port component, which may be empty.
						tmpInterface[0].setEc_id(portComponentId);
						tmpInterface[0].update(con);
					}
					context.logInfo("Interface: " + sSubinterfaceName + " already exists");
				}
				mytext = mytext.substring(mr.end());
				mat = pat.matcher(mytext);
			}
			
			// Third pass, run after every interface has been stored or updated, expands each
			// queued trunk VLAN list.
			context.logDebug2("Start Processing the Vlan list for ports");
			// Process the vlan id list for each of the port
			for (Interface processed_ifaces : this.vlan_list_map.keySet()) {
				processVlanList(con, processed_ifaces, this.vlan_list_map.get(processed_ifaces));

			}
			
		} catch (Exception e) {
			// Any exception caught here is rewrapped with an Exception: prefix and stops the
			// parse.
			e.printStackTrace();
			context.logInfo("Exception: " + e.getMessage());
			throw new WFException("Exception: " +  e.getMessage());
		}
	}

	/**
	 * Expands a trunk's allowed-VLAN text and creates, for each VLAN without a record, an Ethernet
	 * subinterface named port.vlan that is Up, Ready and Reserved and parented to the trunk's
	 * termination point id. Existing subinterfaces are left unchanged. For GigabitEthernet1/2 with
	 * 10,20-21 it checks GigabitEthernet1/2.10, .20 and .21.
	 */
	void processVlanList(Connection con, Interface iface, String vlanid) throws SQLException

	{
		for (Integer vlan_id : getids(vlanid)) {
			context.logDebug2("Processing vlan : " + vlan_id);
			String sSubinterfaceName = iface.getName() + "." + vlan_id;
			context.logDebug2("Process Vlan list: Check if the interface  : " + sSubinterfaceName + "Exists");
			Interface[] tmpInterface = (Interface[]) Interface.findByName(con, sSubinterfaceName,	"ne_id = " + iface.getNe_id());
			if (tmpInterface == null) {

				context.logDebug2("Process Vlan list: interface does not exist  : " + sSubinterfaceName);
				Interface newInterface = new Interface();
				newInterface.setName(sSubinterfaceName);
				newInterface.setState("Up");
				newInterface.setActivationstate("Ready");
				newInterface.setUsagestate("Reserved");
				newInterface.setVlanid(vlan_id.toString());
				newInterface.setNe_id(iface.getNe_id());
				newInterface.setType("Ethernet");
				newInterface.setParentif(iface.getTerminationpointid());

				context.logDebug2("Process Vlan list:Storing interface : "	+ newInterface);
				newInterface.store(con);
			}

		}
	}

	/**
	 * Turns a comma list with ranges into VLAN numbers: 10,20-22 gives 10, 20, 21, 22. Each item's
	 * first number is hi and its second low, and the range runs from hi up to low, so 5-3 gives
	 * only 5. An item whose first part is not a number, or is 0, adds nothing; a bad second part
	 * leaves just the first number. Text such as all or none yields an empty list.
	 */
	java.util.ArrayList<Integer> getids(String vlanid) {
		String[] vtmp = vlanid.split(",");
		java.util.ArrayList<Integer> tmp_arraylist = new ArrayList<Integer>();
		for (int x = 0; x < vtmp.length; x++) {

			// parse ranges for vlan and create list
			int hi = 0;
			int low = 0;
			String[] range;
			range = vtmp[x].split("-");
			try {
				hi = Integer.parseInt(range[0]);
				low = hi;
			} catch (NumberFormatException e) {
				context.logDebug2("Ciscoconfparser:getids :not a number : " + range[0]);
			}

			if (range.length > 1) {
				try {
					low = Integer.parseInt(range[1]);
				} catch (NumberFormatException e) {
					context.logDebug2("Ciscoconfparser:getids :not a number : " + range[1]);
				}

			}
			// loop and create the vlan range
			if (hi != 0) {
				tmp_arraylist.add(hi);
				for (int y = hi + 1; y <= low; y++)
					tmp_arraylist.add(y);
			}

		}
		return tmp_arraylist;
	}
	
	/**
	 * Builds the properties path from the MWFM_BIN system property and loads values into the given
	 * object through PropertiesLoader, passing the cisco molecule prefix. The install directory is
	 * the text before the first bin, e.g. /opt/act/bin gives /opt/act/, and solutions, CRModel and
	 * CISCO_PROPERTY_FILE are appended. Any failure, an unset MWFM_BIN included, is only logged,
	 * and the object keeps its current values.
	 */
	public static void uploadProperties(Object o, WFContext context) {
		String propertyFile = null;
		try {
			String molecule = "com.hp.ov.activator.cr.parser.cisco.";
			
			String mwfmBin = System.getProperty("MWFM_BIN");
			String solInstallLoc = mwfmBin.substring(0,
					mwfmBin.indexOf("bin"));
			
			String solutionLoc = solInstallLoc + File.separator
			    + "solutions" + File.separator + "CRModel";

			propertyFile = solutionLoc+CISCO_PROPERTY_FILE;
			
			PropertiesLoader.setContext(context);
			PropertiesLoader.loadProperties(propertyFile, o, molecule);
			context.logInfo("Successfully uploaded properties from property file " + propertyFile);
			
		} catch (Exception e) {
			
			context.logError("Error Uploading Properties from property file " + propertyFile + e.getMessage()+ " default properties will be used" );
		}
		
	}
	
}
