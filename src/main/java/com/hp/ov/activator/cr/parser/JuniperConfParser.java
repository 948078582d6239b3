/*
 * Loads the interface inventory of one network element from a single block of command output into
 * database records, using three regex passes over the same string. The controller pass stores slot
 * and controller components, then cuts the text after its last match. The interface pass finds or
 * stores ports, interfaces and subinterfaces and sets their usage state. The description pass
 * applies configuration statements such as bundles, timeslots, units, VLAN ids and encapsulation.
 * A final cleanup deletes Unconfigured termination points and orphaned ports. setContext,
 * setParam0 and setParam1 must run before parseConf, which keeps the connection in a field for the
 * helpers.
 */
package com.hp.ov.activator.cr.parser;

import com.hp.ov.activator.cr.inventory.ChannelizedInterface;
import com.hp.ov.activator.cr.inventory.ElementComponent;
import com.hp.ov.activator.cr.inventory.Interface;
import com.hp.ov.activator.cr.inventory.InterfaceType;
import com.hp.ov.activator.mwfm.component.WFContext;
import com.hp.ov.activator.mwfm.component.WFException;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Every field below is instance state that parseConf writes while it runs, so two concurrent
 * parses on one instance would overwrite each other's values.
 */
public class JuniperConfParser implements ExecParser {

    /**
     * Path suffix that uploadProperties appends to <MWFM home>/solutions/CRModel to find the
     * property file; it is built with the platform separator.
     */
    public static String JUNIPER_PROPERTY_FILE = File.separator + "etc" + File.separator + "config" + File.separator + "interfaceupload" + File.separator + "juniper.properties";

    /**
     * Must be set through setContext before parseConf is called, because parseConf logs through it
     * on its first line.
     */
    public WFContext    context                 = null;
    /**
     * Network element id set by setParam0; it appears in every lookup filter and on every record
     * this class stores.
     */
    private int iNE_ID                 =   0;
    /**
     * Slot filter set by setParam1; SLOT_REQUESTED_DEFAULT_VALUE (-1) means every slot is
     * processed.
     */
    private int iSlotRequested        =   SLOT_REQUESTED_DEFAULT_VALUE;
    private static final String PPP_ENCAPS_STRING = "PPP";
    private static final String DOT1Q_ENCAPS_STRING = "dot1Q";
    private static final String FR_ENCAPS_STRING = "FR";
    private static final String HDLC_ENCAPS_STRING = "HDLC";
    private static final String NONE_ENCAPS_STRING = "none";
    /**
     * The unit number that stands for the physical interface itself. It is compared with
     * String.matches, where "0" matches only the exact string "0".
     */
    private static final String UNIT_VALUE = "0";
    private static final String RESERVED_STATE = "Reserved";
    private static final String UPLINK_STATE = "Uplink";
    private static final String ASBRLINK_STATE = "ASBRLink";
    private static final String SUBIFPRESENT_STATE = "SubIfPresent";
    private static final String UNKNOWN_STATE = "Unknown";
    private static final String READY_STATE = "Ready";
	
    
    /**
     * When this text appears anywhere in a unit description, the unit is marked as an ASBR link;
     * the ASBRLINK pattern is checked as well.
     */
    public static String ASBRLINK_DESC = "** ASBRLink **";



  
  /**
   * Set by parseConf and read by createSubInterface, so that helper only works while a parse is
   * running.
   */
  Connection con = null;
	
    /**
     * Matches one interface block: a physical or a logical header, then optional ifIndex,
     * description, destination, DLCI, VLAN-tag and LMI lines; the constants below are its group
     * numbers. For "Physical interface: ge-1/0/2, Enabled, Physical link is Up", group 3 is "ge",
     * 6 is "-", 7 is "1/0/2" and 8 is "1". For "Logical interface ge-1/0/2.100 (SNMP ifIndex
     * 530)", group 12 is "ge", 16 is "1/0/2", 17 is "1", 18 is ".100" and 19 is "530".
     */
    public static String INTERFACE="((^Physical interface:\\s*(([a-z]+)([0-9]+(?=\\-))?)(\\-?)((\\d{0,1})[\\d{1}\\/{1}]*\\:?\\d*\\:?\\d*)\\W*(\\w+).*Physical\\s*link\\s*is\\s*(\\w+).*$)|(\\s*Logical\\s*interface\\s*(([a-z]+)([0-9]+(?=\\-))?)(\\-?)((\\d{0,1})[\\d{1}\\/{1}]*\\:?\\d*\\:?\\d*)(\\.\\d+).*ifIndex\\s*(\\d+).*$))(\\s+Interface\\s*index.*ifIndex:\\s*(\\d+).*$)?(\\s*Description:\\s*(.*)$)?((\\s*Destination:\\s*(\\S*$))|(\\s*Destination:\\s*(\\S*)\\s*Local:.*$))*(\\s*DLCI\\s*(\\d+).*$)?(\\s*Flags:.*VLAN-Tag\\s*\\[\\s*0x\\d+\\.(\\d+)\\s*\\]$)?(\\s*(.*)LMI\\s*settings:.*$)?";
    public static int IF_PORTTYPE = 3;
    public static int IF_TYPE = 4;
    public static int IF_TYPETOSLOT = 6;
    public static int IF_SLOTPORT = 7;
    public static int IF_SLOT = 8;
    public static int IF_INDEX = 9;
    public static int SUBIF_PORTTYPE = 12;
    public static int SUBIF_TYPETOSLOT = 15;
    public static int SUBIF_SLOTPORT = 16;
    public static int SUBIF_SLOT = 17;
    public static int SUBIF_INDEX = 18;
    public static int SUBIF_IFINDEX = 19;
    /**
     * Number from the "Interface index ... ifIndex:" line, used for physical interfaces; logical
     * interfaces take SUBIF_IFINDEX from their own header line.
     */
    public static int IF_IFINDEX = 21;
    public static int IF_DESCRIPTION = 23;
    /**
     * Covers two destination forms: one that ends the line and one followed by Local:.
     * setUsagestate prefers the first when both are present.
     */
    public static int IF_IPADDR1 = 26;
    public static int IF_IPADDR2 = 28;
    public static int IF_DLCI = 30;
    /**
     * From "VLAN-Tag [ 0x8100.100 ]" this group is "100", the digits after the dot.
     */
    public static int IF_VLANID = 32;
    public static int IF_LMI_LINE = 33;
    /**
     * Text before "LMI settings:" on that line; setUsagestate searches it for ANSI or Q.933 Annex
     * A.
     */
    public static int IF_LMI = 34;
    /**
     * Group indices chosen for each match in parseConf: the physical or the logical variant of the
     * ifIndex and port-type groups.
     */
    private int ifindex_ix;
    private int porttype_ix;

    /**
     * Matches either a slot line or a PIC line. For "Slot 1 Online", groups 2, 3 and 4 are "Slot
     * 1", "1" and "Online". For "PIC 0 Online 4x GE", group 6 is "0", 8 is "4x", 9 is "4" and 10
     * is "GE".
     */
    public static String CONTROLLER="(^\\s*(Slot\\s*(\\d+))\\s*(Online|Offline).*$)|(^\\s*PIC\\s*(\\d+)\\s*(Online)?\\s*((\\d+)x)\\s*([\\w/-]+).*$)";
    public static int C_SLOT_LINE = 1;
    public static int C_SLOT = 2;
    public static int C_SLOT_NUMBER = 3;
    public static int C_ONLINE = 4;
    public static int C_PIC_LINE = 5;
    public static int C_PIC_NUMBER = 6;
    public static int C_PORTS = 8;
    public static int C_PORTS_NUMBER = 9;
    public static int C_PORT_NAME = 10;

    /**
     * Each find matches one configuration statement. It can be an interface header such as
     * "ge-1/0/2 {" (groups 1-7), an 802.3ad or bundle member line, or a family, fpc, pic, e1,
     * channel-group, timeslots, encapsulation, vlan-id, unit or description statement. The {0}
     * quantifier keeps group 17 from ever taking part, so group 18 holds the keyword, e.g. "ppp"
     * from "encapsulation ppp;".
     */
    public static String DESCRIPTION="((([a-z]+)([0-9]+(?=\\-))?)(\\-?)((\\d{0,1})[\\d{1}\\/{1}]+\\:?\\d*\\:?\\d*))\\s\\{$|.*802\\.3ad\\s(.*);|.*bundle\\s(.*);.*|family\\s(\\w+)|fpc (\\d+)|.*pic (\\d+)|.*e1 (\\d+)|.*channel-group (\\d+)|.*timeslots ([\\d\\-\\,]+);.*|.*(encapsulation (multilink){0}([a-z\\-]+)).*|.*(vlan\\-id (\\d+)).*|.*(unit (\\d+)).*|\\s*(description\\s(.*))";
    public static int D_INTERFACE = 1;
    public static int D_PORTTYPE = 2;
    public static int D_SLOT = 7;
    public static int D_AGGREGATED = 8;
    public static int D_MULTILINK = 9;
    public static int D_FAMILY = 10;
    public static int D_FPC = 11;
    public static int D_PIC = 12;
    public static int D_E1 = 13;
    public static int D_CHANNEL = 14;
    public static int D_TIMESLOTS = 15;
    public static int D_ENCAPSULATION = 16;
    public static int D_ENCAPSULATION_VALUE = 18;
    public static int D_VLANID = 19;
    public static int D_VLANID_VALUE = 20;
    public static int D_UNIT = 21;
    public static int D_UNIT_VALUE = 22;
    public static int D_DESCRIPTION = 23;
    public static int D_DESCRIPTION_VALUE = 24;

    /**
     * Case-sensitive prefix checks that allow an optional leading double quote, so both "UPLINK-1"
     * and "\"UPLINK\"" match.
     */
    public static String UPLINK="^(\")?UPLINK.*";
    public static String RESERVED="^(\")?RESERVED.*";
    /**
     * Matches descriptions that start with asterisks, " ASBRLINK ", then more asterisks, e.g. "**
     * ASBRLINK ** pe2". It is case-sensitive, while ASBRLINK_DESC uses different case and is
     * checked separately.
     */
    public static String ASBRLINK="([*]+\\sASBRLINK\\s[*]+).*";
    /**
     * Means no slot filter. parseConf also turns an empty slot into -1, so such interfaces are
     * kept only when no filter is set.
     */
    public static int SLOT_REQUESTED_DEFAULT_VALUE = -1;
/**
* This method is used to set the usage state of the interface accordingly.
*/
    private void setUsagestate(Connection con, Interface pIntf, MatchResult result) throws SQLException
    {
        context.logDebug2(" result port is "+result.toString());
       
		// interfaces that carry subinterfaces keep their usage state
		if(SUBIFPRESENT_STATE.equals(pIntf.getUsagestate()))
		{
			// Returns before Available is set, so a parent marked SubIfPresent by parseConf keeps
			// that state when its block is read again.
			return;
		}
        // Default state; the checks below can override it, so an address or a DLCI/VLAN id turns
        // it into Reserved.
        pIntf.setUsagestate("Available");
	        // Update description and usagestate
        if( result.group(IF_DESCRIPTION)!=null )
        {
            pIntf.setDescription(result.group(IF_DESCRIPTION));
            // Uplink and Reserved descriptions return at once, so LMI, address, DLCI and VLAN data
            // in the same block are not recorded for such interfaces.
            if( result.group(IF_DESCRIPTION).matches(UPLINK))
            {
                pIntf.setUsagestate("Uplink");
                return;
            }
            if( result.group(IF_DESCRIPTION).matches(RESERVED))
            {
                pIntf.setUsagestate("Reserved");
                return;
            }
        }
        if( result.group(IF_LMI_LINE)!=null )
        {
            String lmitype = result.group(IF_LMI);
            context.logDebug2( "lmi-type: " + lmitype);
            // Only ANSI and Q.933 Annex A are mapped; any other LMI text leaves lmitype as it was.
            if( lmitype.contains("ANSI"))
            {
                pIntf.setLmitype("ansi");
            }
            else if(lmitype.contains("Q.933 Annex A"))
            {
                pIntf.setLmitype("q933a");
            }
        }
        // Group 26 (an address that ends the line) is preferred over group 28 (an address followed
        // by Local:).
        if( result.group(IF_IPADDR1)!=null || result.group(IF_IPADDR2)!=null )
        {
            String ipaddr="";
            if( result.group(IF_IPADDR1)!=null )
            {
                ipaddr=result.group(IF_IPADDR1);
            }
            else
            {
                ipaddr=result.group(IF_IPADDR2);
            }
            if(ipaddr.endsWith(","))
            {
                ipaddr = ipaddr.replaceAll(",", "");
            }
            context.logDebug2( "IpAddr: " + ipaddr);
            pIntf.setUsagestate("Reserved");
            pIntf.setIpaddr(ipaddr);
        }

	 // A DLCI or VLAN tag reserves the interface. When both matched, DLCI wins for the value that
	 // is stored.
	 if( result.group(IF_DLCI)!=null || result.group(IF_VLANID)!=null )
	 {
	     pIntf.setUsagestate("Reserved");
	     String indexSub="";
	     Interface[] intfArr = null;
	     boolean parentIntf = false;
	     // A name without a dot is a parent and never creates a sibling below; for "so-0/0/0.5",
	     // indexSub is "5".
	     if( pIntf.getName().indexOf('.')==-1)
	     {
		     parentIntf = true;
	     }
	     else
	     {
		     indexSub = pIntf.getName().substring(pIntf.getName( ).lastIndexOf('.')+1);		     
	     }

		String indexName = "";
	        if( result.group(IF_DLCI)!=null )
		{
			indexName=result.group(IF_DLCI);
		}
		else
		{
			indexName=result.group(IF_VLANID);
		}
		if( result.group(IF_DLCI)!=null )
		{
			pIntf.setDlci(indexName);
		}
		else
		{
			pIntf.setVlanid(indexName);
		}
		context.logDebug2("IndexName: "+indexName+" subinterface: "+indexSub);

		// If a unit carries a DLCI/VLAN id that differs from its unit number, a sibling named
		// after that id is reserved or created. For example, unit "so-0/0/0.5" with DLCI 100 leads
		// to "so-0/0/0.100".
		if(!indexName.equals(indexSub) && !parentIntf)
		{
		     String ifName = pIntf.getName().substring(0,pIntf.getName().lastIndexOf('.')+1)+indexName;
		     // A null result from findByName selects the create branch; otherwise only the first
		     // match is used.
		     intfArr = (Interface[]) Interface.findByName(con,ifName,"ne_id = "+pIntf.getNe_id());		     
		     if(intfArr!=null)
			 { // update the interface.
			intfArr[0].setUsagestate("Reserved");
			intfArr[0].update(con);
			// pIntf itself is not written here; callers store or update it after this method
			// returns.
			return;
		} else {
			// The new sibling copies the NE, EC, type and parent link of pIntf and is written at
			// once with store.
			Interface intf = new Interface();
			intf.setName(ifName);
			intf.setState("Unknown");
			intf.setActivationstate("Ready");
			intf.setNe_id(pIntf.getNe_id());
			intf.setEc_id(pIntf.getEc_id());
			intf.setType(pIntf.getType());
			// for DS interfaces, the parsing is the same as serial interface
			// so set subinterface as serial
			if("Channelized".equals(intf.getType()))
			{
				intf.setType("Serial");
			}
			intf.setParentif(pIntf.getParentif());
			intf.setUsagestate("Reserved");
			if(result.group(IF_DLCI)!=null)
			{
				intf.setDlci(indexName);
			}
			else
			{
				intf.setVlanid(indexName);
			}
			context.logDebug2("Create subinterface: " + ifName);
			intf.store(con);
                    }
                }
            }
        }

  /**
   * Must be called before parseConf, which logs through the context and passes it to
   * uploadProperties.
   */
  public void setContext( WFContext context )
  {
    this.context = context;
  }
    
     /**
      * Always returns the empty string.
      */
     public String getPrimaryKey()
  {
    return "";
  }

  /**
   * Network element id used in every lookup and on every stored record in parseConf.
   */
  public void setParam0(int iNE_ID)
  {
    this.iNE_ID = iNE_ID;
  }

  /**
   * Slot filter; pass SLOT_REQUESTED_DEFAULT_VALUE to process all slots.
   */
  public void setParam1(int iSlotRequested)
  {
    this.iSlotRequested = iSlotRequested;
  }

    /**
     * Runs the three passes and the cleanup over sInterfaces using con, which must be non-null.
     * Records are written as each match is handled, and this method neither commits nor rolls
     * back.
     */
    public void parseConf( String sInterfaces, Connection con ) throws WFException
  {
    	
        
        context.logDebug2( "Starting JuniperConfParser");

        if (con == null)
        {
            throw new WFException( "Parameter 'con' can't be null");
        }
        // Kept in a field for createSubInterface.
        this.con = con;
        // Properties are loaded before any parsing; a failed load is only logged.
        uploadProperties(this,context);
        
        try
        {
            // Preparation
            Integer oNEID = new Integer(this.iNE_ID);
            
            String sPort = "";
            String sPortnumber = "";
            String sInterfaceName = "";
            String sController="";
            String sSlotComponentId="";
            String sSlotPortComponentId = "";
            String sParentName="";
            String sSlot="";

            // first do show controllers
            Pattern parsePattern;
            // MULTILINE makes ^ and $ in CONTROLLER match at each line of the output.
            parsePattern = Pattern.compile ( CONTROLLER,Pattern.MULTILINE );
            Matcher controllerMatcher;

            MatchResult result;
            controllerMatcher = parsePattern.matcher(sInterfaces);
            // After each match the text is cut at the match end and a new matcher is built. When
            // this loop ends, sInterfaces holds only the text after the last slot or PIC line, and
            // the two later passes read that remainder.
            while (controllerMatcher.find()) {
                result = controllerMatcher.toMatchResult();
                if( result==null )
		{
                    context.logDebug2( "No match found");
                    break;
		}
                context.logDebug2( "Match controller: " + result.toString());
                // A slot line sets the slot that the following PIC lines belong to; sController
                // keeps it until the next slot line.
                if( result.group(C_SLOT_LINE)!=null )
                {
                    sSlot=result.group(C_SLOT);
                    sController = result.group(C_SLOT_NUMBER);
                    int sctrlSlot = (sController.equals("")?-1:Integer.parseInt(sController));
                }
                if( result.group(C_PIC_LINE)!=null)
                {
                    String sPic=result.group(C_PIC_NUMBER);
                    String ports=result.group(C_PORTS_NUMBER);
                    // For PIC 0 under slot 1 with port name GE, sParentName is "GE 1/0" (the
                    // controller) and pParentName is "GE 1" (the slot).
                    sParentName=result.group(C_PORT_NAME)+" "+sController+"/"+sPic;
                    String pParentName=result.group(C_PORT_NAME)+" "+sController;
                    // CSTM1 controllers get a fixed capacity of 63 instead of the count on the
                    // line.
                    if(sParentName.startsWith("CSTM1"))
                    {
                        ports="63";
                    }                      
                    int sctrlslot = (sController.equals("")?-1:Integer.parseInt(sController));
                    // A PIC line before any slot line has an empty sController and slot -1, so it
                    // is handled only when no slot filter is set.
                    if(iSlotRequested==SLOT_REQUESTED_DEFAULT_VALUE||sctrlslot==iSlotRequested )
		    {
                        ElementComponent[] ecsSlot;
                        String sContName= "ne_id = "+this.iNE_ID;
                        // Components are found or created by name within this NE, so running again
                        // over the same output reuses the existing slot and controller.
                        ecsSlot = ElementComponent.findByName(con,pParentName,sContName );
                        if(ecsSlot == null)
                        {
                            ElementComponent cslot = new ElementComponent();
                            cslot.setName(pParentName);
                            cslot.setNe_id(Integer.toString(this.iNE_ID));
                            cslot.setComponentnumber(sController);
                            cslot.setState("Added");
                            cslot.setEctype("Slot");
                            cslot.store(con);
                            // The slot's id becomes the parent of the controller created below.
                            sSlotComponentId = cslot.getElementcomponentid();
                            context.logDebug2("Create Slot : " + sParentName);

                        }
                        else
                        {
                            sSlotComponentId = ecsSlot[0].getElementcomponentid();
                            context.logDebug2("Slot: " + pParentName + " already exists");
                        }
                        ElementComponent[] ecs;
                        sContName= "ne_id = "+this.iNE_ID;
                        ecs = ElementComponent.findByName( con, sParentName, sContName );
                        if(ecs==null) // port doesn't exist
                        {
                            ElementComponent ec = new ElementComponent();
                            ec.setName(sParentName);
                            ec.setNe_id(Integer.toString(this.iNE_ID));
                            ec.setComponentnumber(sPic);
                            // Capacity is the port count from the PIC line, e.g. 4 for "4x".
                            ec.setCapacity(Integer.parseInt(ports));
                            ec.setState("Added");
                            ec.setParentec_id(sSlotComponentId);
                            ec.setEctype("Controller");
                            ec.store(con);
                            context.logDebug2("Create port: " + sParentName);

                        }
                        else
                        {
                            context.logDebug2("Port: " + sParentName + " already exists");
                        }
                    }
                }
                // continue with the rest of the output
                sInterfaces = sInterfaces.substring(result.end());
                
                // now match again
                controllerMatcher = parsePattern.matcher(sInterfaces);
            }
            // The interface pass reads the remainder left by the controller pass but does not cut
            // it, so the description pass sees the same text.
            parsePattern = Pattern.compile ( INTERFACE,Pattern.MULTILINE );
            Matcher interfaceMatcher;
            // sController stays null until a physical interface with a slash in its slot/port sets
            // it. The controller lookup below runs only while it is non-null.
            sController = null;
            sParentName="";
            String sFamily="";
            long bandwidth=0;
            int slotforcreate=iSlotRequested;
            int subIndex=-1;

            context.logDebug2( "Start JuniperConfParser");
			// for each interface found
            interfaceMatcher = parsePattern.matcher(sInterfaces);
            // sPort, sPortnumber, sController and bandwidth are set only by physical headers and
            // carry over between matches. Each logical interface therefore uses the values of the
            // last physical interface before it.
            while (interfaceMatcher.find()) {
                int subInterface=0;
                String sporttype;

		// reset parent values
		String sTerminationPointID="";
		String sParentEC_ID="";
		

		sInterfaceName = "";
		slotforcreate = -1;
		ElementComponent[] ec = null;
		boolean bconfigcontroller=false;

                result = interfaceMatcher.toMatchResult();
                context.logDebug2( "Match port: " + result.toString());
		// A value in group 3 means a physical header; otherwise the logical-header groups apply.
		if( result.group(IF_PORTTYPE)!=null ) 
		{
			sporttype = result.group(IF_SLOT);
			porttype_ix = IF_PORTTYPE;
			
		}
		else
		{
			sporttype = result.group(SUBIF_SLOT);
			porttype_ix = SUBIF_PORTTYPE;
		}
		InterfaceType intftype;
		// Port types without an InterfaceType record are skipped entirely.
		if((intftype=InterfaceType.findByInterfacetypename(con,result.group(porttype_ix)))==null)
		{
			continue;
		}


		// Slot number taken from the header; an empty or missing slot gives -1.
		slotforcreate = (sporttype==null || "".equals(sporttype)?-1:Integer.parseInt(sporttype));



		// Aggregated interfaces pass the slot filter whatever their slot is.
		if( iSlotRequested!=SLOT_REQUESTED_DEFAULT_VALUE  && slotforcreate!=iSlotRequested && !"Aggregated".equals(intftype.getGenerictype()))
		{
			// this is not requested slot, skip this interface
          		continue;	    
		}

		if( result.group(IF_PORTTYPE)!=null )
		{
			sParentName=""; // reset
			String ptype = result.group(IF_TYPE);
			bandwidth=0;
			// Only fe, ge and xe get a bandwidth; every other type keeps 0, which is stored as
			// "0".
			if( ptype.compareTo("fe")==0)
			{
				bandwidth=100000000;
			}
			else if( ptype.compareTo("ge")==0 )
			{
				bandwidth=1000000000;				
			}
			else if( ptype.compareTo("xe")==0 )
			{
				bandwidth=Long.parseLong("10000000000");				
			}
                    // get port name
			sPort = result.group(IF_PORTTYPE)
			+result.group(IF_TYPETOSLOT)
			+result.group(IF_SLOTPORT);

			// For slot/port "1/0/2", the port number is "2" (after the last slash, before any
			// colon) and sController is "1/0". For "1/0/2:3", the port number is still "2".
			if( result.group(IF_SLOTPORT)!=null && result.group(IF_SLOTPORT).lastIndexOf('/')!=-1)
			{
				int length = result.group(IF_SLOTPORT).lastIndexOf('/')+1;
				int slen = result.group(IF_SLOTPORT).lastIndexOf('/');
				int dpos = result.group(IF_SLOTPORT).lastIndexOf(':');
				if(dpos==-1)
				{
					dpos=result.group(IF_SLOTPORT).length();
				}
				sPortnumber = result.group(IF_SLOTPORT).substring(length,dpos);
			sController = result.group(IF_SLOTPORT).substring(0,slen);
			}
			else
			{
				// A slot/port with no slash, e.g. "0" from "ae0", takes the slot group as its port
				// number and clears sController, which skips the controller lookup.
				sPortnumber = result.group(IF_SLOT);
				sController = null;
			}

			sInterfaceName = sPort;
			sSlot = result.group(IF_SLOT);
			ifindex_ix = IF_IFINDEX;
		}
		else
		{
			sInterfaceName = result.group(SUBIF_PORTTYPE)
			+result.group(SUBIF_TYPETOSLOT)
			+result.group(SUBIF_SLOTPORT)
			+result.group(SUBIF_INDEX);
			sSlot = result.group(SUBIF_SLOT);
			// ".100" gives subIndex 100; unit 0 is handled specially further down.
			subIndex=Integer.parseInt(result.group(SUBIF_INDEX).substring(1));
			subInterface=1;
			ifindex_ix = SUBIF_IFINDEX;
		}
		context.logDebug2( "Port: "+sPort
		+" Portnumber: "+sPortnumber
		+" Interface: "+sInterfaceName);

                if( result.group(IF_DLCI)!=null )
                    context.logDebug2( "DLCI: "+result.group(IF_DLCI));
                if( result.group(IF_VLANID)!=null )
                    context.logDebug2( "VLANID: "+result.group(IF_VLANID));

                    // find or create the slot the port belongs to
				context.logDebug2(" ControllerNumber is "+sController);
               	// The controller lookup is skipped for aggregated types and while sController is
               	// null.
               	if(sController !=null &&	!"Aggregated".equals(intftype.getGenerictype())) // controller not null 			
                    {
                        ElementComponent[] ecs= null;
                        try
                        {
                            // only look for a controller of type CE1/CSTM1 if the interface there is a e1 interface.
                            String sContName= "name like '%"+sController.replace("'", "''")+"' and Ectype='Controller'";
                            ecs = ElementComponent.findByNe_id(con,oNEID+"",sContName );
                            // ec keeps this result whether or not it is a CE1/CSTM1 controller;
                            // existing interfaces are re-parented to it further down.
                            ec = ecs;
                            // e1- interfaces on a CE1 or CSTM1 controller attach directly to that
                            // controller and set bconfigcontroller. That flag later makes them
                            // Serial and, if they are still Available, Unconfigured.
                            if((ecs != null) && (ecs[0].getName().startsWith("CE1") || ecs[0].getName().startsWith("CSTM1")) && sInterfaceName.startsWith("e1-"))
                            {
                                bconfigcontroller = true;
                                sSlotComponentId = ecs[0].getElementcomponentid();
                            }
                            else
                            {
                                // Otherwise the slot is named by the interface name up to its last
                                // slash, e.g. "ge-1/0" for "ge-1/0/2" or "ge-1/0/2.100", and it is
                                // created if absent.
                                sContName=sInterfaceName.substring(0,sInterfaceName.lastIndexOf('/'));
                                ElementComponent[] ecsSlot = (ElementComponent[]) ElementComponent.findByName( con, sContName, "ne_id = "+oNEID );
                                if(ecsSlot!=null)
                                {
                                    sSlotComponentId = ecsSlot[0].getElementcomponentid();
                                    context.logDebug2("Slot: " + ecsSlot[0].getName() + " selected");
                                }
                                else
                                {
                                    context.logDebug2("No slot: " + sContName + " found. Creating new slot");
                                    ElementComponent cslot = new ElementComponent();
                                    cslot.setState("Added");
                                    cslot.setNe_id(Integer.toString(this.iNE_ID));
                                    cslot.setComponentnumber(sSlot);
                                    cslot.setEctype("Slot");
                                    cslot.setName(sContName);
                                    cslot.store(con);
                                    sSlotComponentId = cslot.getElementcomponentid();
                                }
                            }
                        }
                        catch (Exception e)
                            {
                                e.printStackTrace();
                                context.logInfo("Exception from find controller: " + e.getMessage());
                                throw new WFException("Exception from find controller: " + e.getMessage());
			}
                    }


                    try
                    {
                    	// These generic types get no port component; sSlotPortComponentId stays
                    	// null, so their interfaces are stored without a port EC.
                    	if( "Aggregated".equals(intftype.getGenerictype()) ||
                        "Channelized".equals(intftype.getGenerictype()) || 
						"LoopBack".equalsIgnoreCase(intftype.getGenerictype()))
			{
			    // channelized, aggregated and loopback interfaces - no need to create a port
			    sSlotPortComponentId = null;
			}
			else
			{
			        // The port is looked up by name under sSlotComponentId, which holds whatever
			        // the controller lookup above or an earlier iteration last set.
			        ElementComponent ecs[] = ElementComponent.findByName( con, sPort, "parentec_id = '"+sSlotComponentId+"'" );
			        if(ecs==null) // port doesn't exist
			        {
			            
				            ElementComponent ec1 = new ElementComponent();
				            ec1.setName(sPort);
				            ec1.setNe_id(Integer.toString(this.iNE_ID));
				            ec1.setComponentnumber(sPortnumber);
				            ec1.setState("Added");
				            ec1.setParentec_id(sSlotComponentId);
				            ec1.setEctype("Port");
				            context.logDebug2("Create port: " + sPort);
				            try
				            {
					        ec1.store(con);
					        sSlotPortComponentId = ec1.getElementcomponentid();
				            }
				            catch (Exception e)
				            {
				                e.printStackTrace();
				                context.logInfo("Exception from create port: " + e.getMessage());
				                throw new WFException("Exception from create port: " + e.getMessage());
				            }
			        }
			        else
			        {
				            sSlotPortComponentId = ecs[0].getElementcomponentid();
				            context.logDebug2("Port: " + sPort + " already exists");
			        }
			}
                        
                        // Now check and handle interface
			Interface [] ites;
			// Interfaces are keyed by name within this NE, so existing rows are updated below
			// rather than duplicated.
			ites = (Interface[]) Interface.findByName( con, sInterfaceName, "ne_id = "+oNEID );
			if( ites==null ) // interface doesn't exist
			{
				// need to get the parent interface
				if( subInterface!=0 )
				{
				 	 // The parent is looked up by sPort, the name of the last physical interface
				 	 // seen.
				 	 ites = (Interface[]) Interface.findByName( con, sPort, "ne_id = "+oNEID );
		                 try            
		                 {
					       if( ites!=null ) 
					       {
				       			// Unit 0 of a non-Multilink interface is folded into its parent:
				       			// the parent row is updated, and no ".0" interface is created.
				       			if(subIndex==0&&!"Multilink".equals(intftype.getGenerictype()))
						     {
            					 // unit 0: update the parent interface itself
							if(bconfigcontroller)
							{
								// Under a CE1/CSTM1 controller, the parent is simply marked
								// Reserved.
								ites[0].setUsagestate("Reserved");
								ites[0].setState("Unknown");
								ites[0].update(con);
                                continue;
							}
							// Only parents still in activation state Ready get their usage state
							// derived again from this logical block.
							if ( READY_STATE.equals(ites[0].getActivationstate()))
							{
								setUsagestate(con,ites[0],result);
								ites[0].update(con);									
							}
                            continue;
						
						}
		                                // For other units, the parent's termination point and EC
		                                // are kept for the new subinterface. The parent is marked
		                                // SubIfPresent, which setUsagestate(Connection, ...) then
		                                // leaves alone.
		                                if ( !"Multilink".equals(intftype.getGenerictype()) ) 
		                                {
							
		                                	sTerminationPointID = ites[0].getTerminationpointid( );
		                                	sParentEC_ID = ites[0].getEc_id( );
                                   			ites[0].setUsagestate("SubIfPresent");
							ites[0].setState("Unknown");
							ites[0].update(con);
		                                }
                        
                                  	}
		                 }
		                 catch (Exception e)
		                 {
		                             e.printStackTrace();
		                             context.logInfo("Exception from create/update parent interface: " + e.getMessage());
		                             throw new WFException("Exception from create/update parent interface: " + e.getMessage());
		                 }
                         
				}

			    // New interface: its bandwidth comes from the last physical header (0 unless that
			    // header was fe, ge or xe).
			    Interface ite = new Interface();
			    ite.setName(sInterfaceName);
			    ite.setState("Unknown");   
			    ite.setActivationstate("Ready"); 
			    ite.setBandwidth(new Long(bandwidth).toString());				
			    ite.setNe_id(Integer.toString(this.iNE_ID));
			    ite.setEc_id(sSlotPortComponentId);
			    ite.setType(intftype.getGenerictype());
				if(result.group(ifindex_ix)!=null)
				{
					ite.setIfindex(result.group(ifindex_ix));
                }
				// A subinterface whose parent was found links to that parent and takes the
				// parent's EC instead of the port EC.
				if( !"".equals(sTerminationPointID) && !"Multilink".equals(intftype.getGenerictype()))
				{
					ite.setParentif(sTerminationPointID);
					ite.setEc_id(sParentEC_ID);
				}

				// Usage state, description, address and DLCI/VLAN are derived before the first
				// store; a differing DLCI/VLAN may also create a sibling at this point.
				setUsagestate(con,ite,result);
				
			    try
				    {
				        // store assigns the termination point id that the Multilink bundle id
				        // below needs; the fields set afterwards are written by the update at the
				        // end.
				        ite.store(con);
					    // sTerminationPointID now holds this interface's own id, so a Multilink
					    // interface uses its own id as its bundle id.
					    sTerminationPointID = ite.getTerminationpointid( );
				    }
				    catch (Exception e)
					    {
					        e.printStackTrace();
					        context.logInfo("Exception from create interface: " + e.getMessage());
					        throw new WFException("Exception from create interface: " + e.getMessage());
					    }
				
				if( "Aggregated".equals(intftype.getGenerictype()) )
			        {
                    		// Aggregated interfaces keep their slot/port group as bundle id, e.g.
                    		// "0" for "ae0".
                    		ite.setBundleid(result.group(IF_SLOTPORT));
		           }
				if("Multilink".equals(intftype.getGenerictype()))
				{
					// Only a physical Multilink interface gets its own name as bundle key.
					if( subInterface==0)
					{
						ite.setBundlekey(sInterfaceName);
					}
					ite.setBundleid(sTerminationPointID);
				}

				// Channelized interfaces, and e1 interfaces on a CE1/CSTM1 controller, are stored
				// as Serial.
				if("Channelized".equals(intftype.getGenerictype())||bconfigcontroller)
				{
					ite.setType("Serial");
					if(subInterface == 0)
					{
						ite.setEc_id(sSlotComponentId); 
						// Whole-E1 defaults: 32 timeslots of 64000 each give 32 × 64000 = 2048000.
						// The description pass later narrows ds channels to the timeslots they are
						// configured with.
						ite.setTimeslots("0-31");
						ite.setNumberofslots("32");
						ite.setBandwidth(new Long(2048000L).toString());	
					}
					else
					{
						// for subinterface, set the EC_id to the 
						// parent's EC_id so that different channel interfaces
						// belonging to the same t1/e1 come under a common t1/e1 
						ite.setEc_id(sParentEC_ID);
					}	
				}

				context.logDebug2("Create interface: " + sPort+"/"+bconfigcontroller+"/"+ite.getUsagestate() );
				
				// An untouched physical interface attached to a controller becomes Unconfigured,
				// and the cleanup at the end deletes such interfaces.
				if(bconfigcontroller && "Available".equals(ite.getUsagestate()) && subInterface==0)
				{
					ite.setUsagestate("Unconfigured");
					context.logDebug2("Changed");
				}
				try
				    {
				        // Writes the fields set after store: type, EC, bundle data, timeslots and
				        // usage state.
				        ite.update(con);
				    }
				    catch (Exception e)
					    {
					        e.printStackTrace();
					        context.logInfo("Exception from updating interface: " + e.getMessage());
					        throw new WFException("Exception from updating interface: " + e.getMessage());
					    }
			}
			else
			{
				// Existing interface: the ifIndex is refreshed when present. Usage state is
				// derived again only for activation state Ready or Undefined; other activation
				// states keep their usage state.
				if(result.group(ifindex_ix)!=null)
				{
			        ites[0].setIfindex(result.group(ifindex_ix));
					if((READY_STATE.equals(ites[0].getActivationstate()))||("Undefined".equals(ites[0].getActivationstate())))
					{  		
						setUsagestate(con,ites[0],result);
					}
					ites[0].update(con);
					context.logInfo("Interface: "+sInterfaceName+" update ifIndex");
				}
				else
				{
					if((READY_STATE.equals(ites[0].getActivationstate()))||("Undefined".equals(ites[0].getActivationstate())))
					{  		
						setUsagestate(con,ites[0],result);
						ites[0].update(con);
					}
					context.logInfo("Interface: "+sInterfaceName+" already exists");
				}
				if(ec!=null)
				{
					// update the elementcomponent id to the controller found for this interface
					ites[0].setEc_id(ec[0].getElementcomponentid());
					ites[0].update(con);
				}
			}
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
		        context.logInfo("Exception from update port: " + e.getMessage());
		        throw new WFException("Exception from update port: " + e.getMessage());
                    }
			}// while interfaceMatcher
		
		
            // The description pass walks the same remainder. The variables below carry state
            // between matches, because each statement arrives in a match of its own.
            parsePattern = Pattern.compile ( DESCRIPTION,Pattern.MULTILINE );

            Matcher descriptionMatcher;
            sSlot="";
            String sInterface="";
            String sAggregated="";
            sFamily="";
            String sFpc="";
            String sPic="";
            String sE1="";
            String sChannel="";
            String sTimeslots="";
            String sEncapsulation=NONE_ENCAPS_STRING;
            String sUnit="";
            String sDescription="";
            String sPortType = "";

            descriptionMatcher = parsePattern.matcher(sInterfaces);
            
            // for each description found
            while (descriptionMatcher.find()) {

                result = descriptionMatcher.toMatchResult();

                context.logDebug2( "Match description: " + result.toString());

                if( result.group(D_FPC)!=null )
                {
                    sFpc = result.group(D_FPC);
                    context.logDebug2( "sFpc: " + sFpc);
                }

                if( result.group(D_PIC)!=null )
                {
                    sPic = result.group(D_PIC);
                    context.logDebug2( "sPic: " + sPic);
                }

                if( result.group(D_E1)!=null )
                {
                    sE1 = result.group(D_E1);
                    context.logDebug2( "sE1: " + sE1);
                }

                if( result.group(D_CHANNEL)!=null )
                {
                    sChannel = result.group(D_CHANNEL);
                    context.logDebug2( "sChannel: " + sChannel);
                }

                if( result.group(D_TIMESLOTS)!=null )
                {
                    sTimeslots = result.group(D_TIMESLOTS);
                    context.logDebug2( "sTimeslots: " + sTimeslots);
                }

                // A ds channel is updated only once fpc, pic, e1, channel-group and timeslots have
                // all been seen; e.g. fpc 1, pic 2, e1 3 and channel-group 4 name "ds-1/2/3:4".
                if( (!"".equals(sFpc) ) &&
                    (!"".equals(sPic) ) &&
                    (!"".equals(sE1) ) &&
                    (!"".equals(sChannel) ) && 
		    (!"".equals(sTimeslots)) )
                {
                    // we now have complete full DS interface name 
                    // now update its timeslots accordingly
			// format of DS interface is ds-FPC/PIC/E1:channel
					
			String dsIfName = "ds-"+sFpc +"/"+sPic+"/"+sE1+":"+sChannel;
			Interface ites1[] = null;
		        ites1 = (Interface[]) Interface.findByName( con, dsIfName, "ne_id = "+oNEID );
		        context.logDebug2("ds name: "+dsIfName+" timeslots= "+sTimeslots);
		        if(ites1!=null) 
		        {
				ites1[0].setTimeslots(sTimeslots);
				// Bandwidth is 64000 per slot in the array getTimeslots returns, so 10 slots give
				// 640000.
				int numSlots = ChannelizedInterface.getTimeslots(sTimeslots).length;
				ites1[0].setNumberofslots(new Integer(numSlots).toString());
				ites1[0].setBandwidth(new Integer(numSlots*64000).toString());
		
				ites1[0].update(con);
		        }
		        else 
		        {
					context.logInfo("Interface: "+dsIfName+" not found in show interfaces");
		        }

                    // Channel and timeslots are cleared, so each channel needs its own pair; fpc,
                    // pic and e1 stay set for the next channel.
                    sChannel="";
                    sTimeslots="";
                }

                // An interface header starts a new context and resets the unit to "0", so
                // statements up to the next unit line apply to the physical interface.
                if( result.group(D_INTERFACE)!=null )
                {
                    sInterface = result.group(D_INTERFACE);
                    sSlot = result.group(D_SLOT);
                    sUnit=UNIT_VALUE;
                    context.logInfo("Interface: "+sInterface);
                }
                if( result.group(D_PORTTYPE)!=null )
                {
			sPortType = result.group(D_PORTTYPE);
		}
		InterfaceType intftype = null;
		// A statement is skipped when sPortType has no InterfaceType record; the fpc/pic/timeslot
		// handling above has already run by then.
		if((intftype=InterfaceType.findByInterfacetypename(con,sPortType))==null)
		{
	            context.logDebug2( " Unsupported interface type");
            	continue;	    
		}
		
                if( result.group(D_FAMILY)!=null )
                {
                    sFamily = result.group(D_FAMILY);
                }
                // Slot of the current header; an empty slot gives -1.
                int slotchassis = (sSlot==null||"".equals(sSlot)?-1:Integer.parseInt(sSlot));
                
							
		// A statement outside the requested slot is skipped; the text is cut and matched again,
		// just as at the end of the loop.
		if( iSlotRequested!=SLOT_REQUESTED_DEFAULT_VALUE && slotchassis!=iSlotRequested )
		{
			// this is not requested slot, skip this description
			sInterfaces = sInterfaces.substring(result.end());
			descriptionMatcher = parsePattern.matcher(sInterfaces);
          		continue;	    
		}


                // sFamily holds the family seen earlier in this interface, so "family mlppp"
                // followed by "bundle ml0" gives the bundle the subtype PPP.
                if( (result.group(D_AGGREGATED)!=null) ||
                    (result.group(D_MULTILINK)!=null) )
                {
                    if( (result.group(D_AGGREGATED)!=null) )
                        sAggregated = result.group(D_AGGREGATED);
                    if( (result.group(D_MULTILINK)!=null) )
                        sAggregated = result.group(D_MULTILINK);

                    context.logDebug2( "Aggregated: " + sAggregated);

                        // A multilink/aggregated bundle name was found in this description.
                    try
                    {
                        Interface ites1[] = null;
                        Interface ites2[] = null;
                        
                        ites1 = (Interface[]) Interface.findByName( con, sInterface, "ne_id = "+oNEID );
                        ites2 = (Interface[]) Interface.findByName( con, sAggregated, "ne_id = "+oNEID );
                        if(ites1!=null) 
                        {
                            if( ites2!=null ) // bundle interface exists
                            {
				    // The member points at the bundle and becomes InBundle. A bundle without a
				    // bundle key first takes the member's type and uses its own name as key.
				    ites1[0].setParentif( ites2[0].getTerminationpointid( ) );
				    ites1[0].setUsagestate("InBundle");
				    // The bundle is written only when its EC id or bundle key was null.
				    if((ites2[0].getEc_id( )==null)|| (ites2[0].getBundlekey()==null))
				    {
					    if(ites2[0].getBundlekey()==null)
					    {
						    ites2[0].setType(ites1[0].getType());
						    ites2[0].setBundlekey(ites2[0].getName());
						    if("mlppp".equals(sFamily) )
						    {
							    ites2[0].setSubtype("PPP");
						    }
						    else if("mlfr".equals(sFamily))
						    {
							    ites2[0].setSubtype("FrameRelay");
						    }
					    }
					    ites2[0].update(con);
				    }
				    // The member copies the bundle key and id from the bundle, after any fix-up
				    // above.
				    ites1[0].setBundlekey(ites2[0].getBundlekey());
				    ites1[0].setBundleid(ites2[0].getBundleid());
                            
                            }
                            else // bundle interface not found, so set to reserved
                            {
					ites1[0].setUsagestate("Reserved");
				}
				ites1[0].update(con);
			    // Family is cleared only when the member interface exists.
			    sFamily = "";
                            
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
		        context.logInfo("Exception from find aggregated: " + e.getMessage());
		        throw new WFException("Exception from find aggregated: " + e.getMessage());
			
                    }
		}

		    // do a find to see if interface exists
		Interface ites1[] = null;
		// The current interface is looked up again for each statement, so writes made by earlier
		// statements are seen.
		ites1 = (Interface[]) Interface.findByName( con, sInterface, "ne_id = "+oNEID );
		sSlotPortComponentId="";
		if( ("Aggregated".equals(intftype.getGenerictype()) ||
                    "Channelized".equals(intftype.getGenerictype()))
                    // channelized interface - no need to create a port or 
			|| "loopback".equalsIgnoreCase(intftype.getGenerictype()))
			{					
			//don't create port
			}
		else
		{
			//first create a slot
			sParentName=sInterface.substring(0,sInterface.lastIndexOf('/'));
			// The slot is the header name up to its last slash, e.g. "ge-1/0" for "ge-1/0/2", and
			// is created if absent, as in the interface pass.
			ElementComponent[] ecsSlot = (ElementComponent[]) ElementComponent.findByName( con, sParentName, "ne_id = "+oNEID );
			if(ecsSlot!=null)
			{
				sSlotComponentId = ecsSlot[0].getElementcomponentid();	
				context.logDebug2("Slot: " + ecsSlot[0].getName() + " selected");
			}
			else
			{
				context.logDebug2("No slot: Slot "+sSlot+" found. Creating new slot");
				ElementComponent cslot = new ElementComponent();
				cslot.setState("Added");
				cslot.setNe_id(Integer.toString(this.iNE_ID));
				cslot.setComponentnumber(sSlot);
				cslot.setEctype("Slot");
				cslot.setName(sParentName);
				cslot.store(con);
				sSlotComponentId = cslot.getElementcomponentid();      	   	
			}
			
			// now handle port
			ElementComponent ecs[] = null;
			// The port component is named after the interface; its component number reuses
			// sPortnumber from the last physical header of the interface pass.
			ecs = ElementComponent.findByName( con, sInterface, "parentec_id = '"+sSlotComponentId+"'" );
			if(ecs==null) // port doesn't exist
			{
				ElementComponent ec2 = new ElementComponent();
				ec2.setName(sInterface);
				ec2.setNe_id(Integer.toString(this.iNE_ID));
				ec2.setComponentnumber(sPortnumber);
				ec2.setState("Added");   
				ec2.setParentec_id(sSlotComponentId);
				ec2.setEctype("Port");
				context.logDebug2("Create port: " + sPort);
				ec2.store(con);					
				sSlotPortComponentId = ec2.getElementcomponentid();
			}
			else
			{
				sSlotPortComponentId = ecs[0].getElementcomponentid();
				context.logDebug2("port: " + ecs[0].getName() + " is selected");
			}
		}
                // A configured interface that the interface pass did not store is created as
                // Available, Ready and Up. It is then read again so later steps have a row to
                // update.
                if(ites1==null) 
                    {
                        // now handle interface
			Interface i1 = new Interface();
			i1.setName(sInterface);
			i1.setNe_id(Integer.toString(this.iNE_ID));
			i1.setUsagestate("Available");
			i1.setType(intftype.getGenerictype());
			i1.setActivationstate("Ready");
			i1.setState("Up");
			i1.setEc_id(sSlotPortComponentId);        
			i1.store(con);
			i1.getTerminationpointid();
			ites1 = (Interface[]) Interface.findByName( con, sInterface, "ne_id = "+oNEID );
		}

		    // handle description
		if( result.group(D_DESCRIPTION)!=null )
		{
		    sDescription = result.group(D_DESCRIPTION_VALUE);
			
		    // Unit 0 descriptions go on the interface itself. Other units go on the existing
		    // subinterface "name.unit", which is not created here.
		    if(sUnit.matches(UNIT_VALUE))
		    {
			ites1[0].setDescription(sDescription);
			ites1[0].update(con);
		    }
		    else
		    {
			Interface subinterface[] = null;
			String readyinterfacestoupdateEncapsulation = sInterface + "." + sUnit;
			subinterface = (Interface[]) Interface.findByName( con, readyinterfacestoupdateEncapsulation, "ne_id = "+oNEID );
			if(subinterface != null)
			{
				subinterface[0].setDescription(sDescription);
				// An ASBR description reserves the unit and marks the parent ASBRLink, a state the
				// two-argument setUsagestate then keeps.
				if((sDescription.matches(ASBRLINK)) || (sDescription.indexOf(JuniperConfParser.ASBRLINK_DESC)!=-1))
				{
					context.logDebug(" Got a ASBR interface " + subinterface[0].getName() + " with desc " + sDescription);
					subinterface[0].setUsagestate(RESERVED_STATE);
					ites1[0].setUsagestate(ASBRLINK_STATE);
					ites1[0].setState(UNKNOWN_STATE);
					ites1[0].setActivationstate(READY_STATE);						
					ites1[0].update(con);
					context.logDebug(" Set the usage state of Parent intf " + ites1[0].getName() + " to ASBRlink.");
				}
				subinterface[0].update(con);
			}
		    }							
		}

		    
		

			// Unit
		if( result.group(D_UNIT)!=null )
		{
		    // Any unit other than 0 gets a subinterface, which is created as Reserved or, if it
		    // already exists, set to Reserved.
		    sUnit = result.group(D_UNIT_VALUE);
		    if( !sUnit.matches(UNIT_VALUE))
		    {
			    //need to create subinterface
				createSubInterface(sInterface,sUnit,ites1);
		    }
		}
		    // vlanid
		if( result.group(D_VLANID)!=null )
		{
			
			//if encapsulation was not read before vlan-id is set to default dot1q					
		    if(ites1[0].getEncapsulation() == null)
		    {
			ites1[0].setEncapsulation(DOT1Q_ENCAPS_STRING);
		    }
		    ites1[0].setType("Ethernet");
		    ites1[0].setActivationstate("Ready");                        
		    // Marks the parent SubIfPresent unless it is ASBRLink.
		    setUsagestate(ites1[0],SUBIFPRESENT_STATE);			
		    ites1[0].update(con);
				 String sVlanid = "";
			

		            sVlanid = result.group(D_VLANID_VALUE);
			    // If the VLAN id differs from the unit, ignoring case, a subinterface named after
			    // the VLAN id is created; e.g. unit 10 with vlan-id 100 gives "ge-1/0/2.100".
			    // Equal ids update the existing unit row instead.
			    if(!(sUnit.equalsIgnoreCase(sVlanid)))
			    {
				// create new interface					    
				createSubInterface(sInterface,sVlanid,ites1);	
			    }
			    else
			    {	
					Interface ites2[] = (Interface[]) Interface.findByName( con, sInterface+"."+sVlanid, "ne_id = "+oNEID );
					if(ites2!=null)
					{
						// set the vlan-id in case this sub-interface is already present in the db.
						context.logDebug2(" setting the vlanid");                       
						ites2[0].setVlanid(sVlanid);
						ites2[0].setEncapsulation(DOT1Q_ENCAPS_STRING);
						ites2[0].setDescription(sDescription);
						ites2[0].update(con);	   
					}	
			    }	

		}

            // Encapsulation
            if( result.group(D_ENCAPSULATION)!=null )
            {
                String sEnc = result.group(D_ENCAPSULATION);
                context.logDebug2( "sEncapsulation: " + sEnc);
                    // Read again so the encapsulation is written on the current row.
                    ites1 = (Interface[]) Interface.findByName( con, sInterface, "ne_id = "+oNEID );
                    
                    if(ites1!=null) 
                    {
                       String sEncValue = result.group(D_ENCAPSULATION_VALUE);
                   	   context.logDebug2("encapsulation is ::::: "+sEncValue);
                   	   if(sEncValue.length()>0)
                   	   {
						   // The first matching keyword wins, because sEncValue is replaced by an
						   // upper-case constant that the later checks cannot match. For example,
						   // "frame-relay-ppp" becomes "PPP". Values with none of the keywords are
						   // kept as written.
						   if(sEncValue.contains("ppp"))
							{
							 context.logDebug2(	"encapsulation PPP ");
								sEncValue = PPP_ENCAPS_STRING;
							}
						   if(sEncValue.contains("hdlc"))
							{
                             context.logDebug2(	"encapsulation HDLC ");
                                sEncValue = HDLC_ENCAPS_STRING;
                  			}
						   if(sEncValue.contains("frame-relay"))
							{
                            context.logDebug2(	"encapsulation frame-relay ");
                               sEncValue = FR_ENCAPS_STRING;
                   			}
						}						

                        ites1[0].setEncapsulation(sEncValue);					   
						// Encapsulation reserves the interface unless it is ASBRLink.
						setUsagestate(ites1[0],RESERVED_STATE);   				              	   	
                        ites1[0].update(con);
                    }
                    else 
                    {		
			 // With no row of that name, one is created with the raw encapsulation value,
			 // Reserved, activation state Down and type Ethernet.
			 Interface ite3 = new Interface();					
			 ite3.setName(sInterface);
			 ite3.setNe_id(Integer.toString(this.iNE_ID));
			 String sEncValue = result.group(D_ENCAPSULATION_VALUE);
			 ite3.setEncapsulation(sEncValue);				
			 setUsagestate(ite3,RESERVED_STATE);
			 ite3.setActivationstate("Down");
			 ite3.setType("Ethernet");	    
			 ite3.store(con);
			 ite3.getTerminationpointid();
                    }
            }
                
            // next description
            sInterfaces = sInterfaces.substring(result.end());
            descriptionMatcher = parsePattern.matcher(sInterfaces);
        } // description matcher
	
	// remove unconfigured interfaces and ports without termination points
						        	
	PreparedStatement ps1 = con.prepareStatement("delete from CR_TERMINATIONPOINT where NE_ID = ? and TERMINATIONPOINTID in (select TERMINATIONPOINTID from CR_Interface where USAGESTATE = 'Unconfigured')");
	// Removes termination points of this NE whose interface row is Unconfigured, such as the
	// controller-attached interfaces set that way above.
	ps1.setString(1,String.valueOf(this.iNE_ID));
	ps1.executeUpdate();
	ps1.close();
			
	// Then removes this NE's Port components that no termination point of the NE refers to by
	// EC_ID, including ports left empty by the first delete.
	PreparedStatement  ps2 = con.prepareStatement("delete from CR_ELEMENTCOMPONENT where NE_ID = ? and ECTYPE = 'Port' and ELEMENTCOMPONENTID not in (select EC_ID from CR_TERMINATIONPOINT where NE_ID = ? and EC_ID is not null)");
	ps2.setString(1,String.valueOf(this.iNE_ID));
	ps2.setString(2,String.valueOf(this.iNE_ID));
	ps2.executeUpdate();
	ps2.close();
            
        } // try
        catch (Exception e)
        {
            // Any exception from the passes is logged and rethrown as a WFException whose message
            // starts with "Exception: ".
            e.printStackTrace();
	    context.logInfo("Exception: " + e.getMessage());
	    throw new WFException("Exception: " + e.getMessage());
        }

    }
	

	/**
	* This method is used to create the subinterface if does not already exist.
	*/
	private void createSubInterface(String pInterfaceName, String pUnit, com.hp.ov.activator.cr.inventory.Interface[] pParentIntfArray) throws SQLException
	{
		// The name is the parent name plus the unit, e.g. "ge-1/0/2" and "100" give
		// "ge-1/0/2.100".
		String subInterfaceName = pInterfaceName + "."+pUnit;
		Interface[] ites2 = (Interface[]) Interface.findByName( con, subInterfaceName, "ne_id = "+this.iNE_ID );
		// An existing subinterface is only set to Reserved (unless it is ASBRLink) and keeps its
		// other fields.
		if(ites2!=null)
		{
			setUsagestate(ites2[0],RESERVED_STATE);
			ites2[0].update(con);
		}
		else
		{
			// A new subinterface copies the parent's EC, type, encapsulation and bandwidth, and
			// uses the parent's termination point as its parent link; pParentIntfArray must hold
			// the parent at index 0.
			Interface ite4 = new Interface();
			ite4.setName(subInterfaceName);
			ite4.setNe_id(Integer.toString(this.iNE_ID));
			ite4.setEc_id(pParentIntfArray[0].getEc_id());
			ite4.setType(pParentIntfArray[0].getType());
			ite4.setEncapsulation(pParentIntfArray[0].getEncapsulation());
			ite4.setParentif(pParentIntfArray[0].getTerminationpointid());
			ite4.setBandwidth(pParentIntfArray[0].getBandwidth());
			ite4.setUsagestate(RESERVED_STATE);
			ite4.setActivationstate(READY_STATE);
			// The unit becomes the VLAN id for Ethernet parents and the DLCI for Serial parents,
			// matched ignoring case; other types get neither.
			if(pParentIntfArray[0].getType().equalsIgnoreCase("ETHERNET")){ite4.setVlanid(pUnit);}								
			if(pParentIntfArray[0].getType().equalsIgnoreCase("SERIAL"))
			{ite4.setDlci(pUnit);}								
			context.logDebug2("Create subinterface: " + subInterfaceName);												
			ite4.store(con);
					
		}
			
	}
	
	/**
	* This method is used to set the given usage state unless the interface's usage state is ASBRLink.
	*/
	private void setUsagestate(Interface intf,String state)
	{
		context.logDebug (" Checking if interface " + intf.getName() + " usagestate is ASBRLink.");
		// A null usage state is overwritten; ASBRLink, in any letter case, is kept.
		if((intf.getUsagestate()==null) || (!intf.getUsagestate().equalsIgnoreCase(ASBRLINK_STATE)))
		{
			intf.setUsagestate(state);
		}
	}
  
      /**
       * Loads properties from a file under the MWFM home onto obj. Any exception is logged as an
       * error, and the caller carries on.
       */
      public static void uploadProperties(Object obj,WFContext context)
  {
      String propertyFilePath = null;

      try
      {
          // package name of the properties class
          String packageName = "com.hp.ov.activator.cr.parser.juniper.";

          // load the properties
          String mwfm_bin = System.getProperty("MWFM_BIN");
          // The MWFM home is MWFM_BIN up to its first "bin", e.g. "/opt/mwfm/bin" gives
          // "/opt/mwfm/". If MWFM_BIN is unset or has no "bin", the resulting exception is logged
          // like any other.
          int idx = mwfm_bin.indexOf("bin");
          String mwfmhome = mwfm_bin.substring(0, idx);
          //get the solutions directory
          String solutionsPath = mwfmhome+java.io.File.separator+"solutions"+java.io.File.separator+"CRModel";
          propertyFilePath = solutionsPath + JUNIPER_PROPERTY_FILE;
          
          // PropertiesLoader receives the context first; loadProperties then gets the path, the
          // target object and the package prefix.
          PropertiesLoader.setContext(context);
          PropertiesLoader.loadProperties(propertyFilePath,obj,packageName);
          context.logInfo("Successfully uploaded properties from property file " + propertyFilePath);
      }
      catch (Exception e)
      {
         context.logError("Error Uploading Properties from property file "+ propertyFilePath+e.getMessage()+" default properties will be used"); 
      }

  }

}
