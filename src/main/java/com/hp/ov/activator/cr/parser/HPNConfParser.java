/*
 * Reads interface blocks from a device configuration text and records them as inventory for one
 * network element. parseConf matches each block with INTERFACE, skips unknown interface types and
 * names already stored for the element, then fills a new Interface through updateEncapsulation,
 * setUsagestate, setTrunkState and populateElementComponent before storing it. Trunk ports with a
 * permitted VLAN list are remembered in vlan_list_map. Once the match loop ends, processVlanList
 * creates one child interface per VLAN id. setContext and setParam0 must be called before
 * parseConf, because logging and every lookup depend on the context and the element id.
 */
package com.hp.ov.activator.cr.parser;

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
import java.util.Iterator;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HPNConfParser implements ExecParser {
	
    /**
     * Path below the CRModel solution directory; uploadProperties appends it to the directory
     * derived from the MWFM_BIN system property.
     */
    public static String HPN_PROPERTY_FILE =  File.separator + "etc" + File.separator + "config"+ File.separator + "interfaceupload" + File.separator + "hpn.properties";

	/**
	 * Used with String.matches, so the whole description is tested: it must start with UPLINK or
	 * RESERVED, optionally after a double quote, so "UPLINK to core" matches and "to UPLINK" does
	 * not.
	 */
	public static String UPLINK="^(\")?UPLINK.*";
	public static String RESERVED ="^(\")?RESERVED.*";
	/**
	 * The description must begin with asterisks, a whitespace, ASBRLINK, a whitespace and more
	 * asterisks, as in "*** ASBRLINK *** peer"; unlike UPLINK, a leading quote is not allowed.
	 */
	public static String ASBRLINK ="([*]+\\sASBRLINK\\s[*]+).*";
	private static final String DOT1Q_ENCAPS_STRING = "dot1Q";
	private static final String NONE_ENCAPS_STRING = "none";

    // stores interface-vlanIds for establishing parent-child relationship
    private HashMap<Interface, String> vlan_list_map = new HashMap<Interface, String>();

    /**
     * Matches the interface line and then, only if they follow directly and in this order, the
     * description, ip address, link-type trunk, permit vlan and shutdown lines; any other line in
     * between ends the optional part, so later lines are not captured. The type group stops at the
     * first space, digit or slash, so "interface GigabitEthernet1/0/1" gives name
     * GigabitEthernet1/0/1 and type GigabitEthernet. It needs MULTILINE so that ^ and $ work per
     * line.
     */
    public static String INTERFACE =
									"(^interface\\s+(([^ 0-9/]+)\\S+).*$"+					//INTERFACE_NAME=2, INTERFACE_TYPE=3
        							"(\\s*description \\s*(.*)$)?" +						//DESCRIPTION=5
									"(\\s*ip address \\s*(\\S+)\\s+(\\S+)?\\s*$)?" +		//IP_ADDRESS=7, MASK=8	(IP_ADDRESS_LINE=6)
									"(\\s*port link-type trunk\\s*$)?" +					//PORT_TRUNK=9
									"(\\s*port trunk permit vlan (.*)\\s*$)?" +				//PORT_TRUNK_VLAN=10, PORT_TRUNK_VLAN_VALUES=11
									"(\\s*shutdown\\s*$)?" +								//SHUTDOWN=12
									")";
    
    /**
     * Capture group numbers in INTERFACE; adding or removing a capturing group before one of them
     * shifts the numbering, and these constants must be shifted with it.
     */
    public static int INTERFACE_NAME = 2;
    public static int INTERFACE_TYPE = 3;

    public static int DESCRIPTION = 5;
    
    public static int IP_ADDRESS_LINE = 6;
    public static int IP_ADDRESS = 7;
    public static int MASK = 8;

    public static int PORT_TRUNK = 9;
    public static int PORT_TRUNK_VLAN = 10;
    public static int PORT_TRUNK_VLAN_VALUES = 11;
    
    public static int SHUTDOWN = 12;
    
    /**
     * Splits an interface name into its leading type and up to three slash-separated numbers.
     * GigabitEthernet1/0/1 fills all three positions with 1, 0 and 1, while Ten-GigabitEthernet1/5
     * fills only the first two.
     */
    public static String INTERFACE_SLOT_PORT =
    				      "(\\s*" +
    				      	"(([^ 0-9/]+)" +		//INTERFACE_SLOT_PORT_FULL_NAME=2, INTERFACE_SLOT_PORT_TYPE=3
    				      	"([0-9]+)?/?" +			//INTERFACE_SLOT_PORT_POS1=4
    				      	"([0-9]+)?/?" +			//INTERFACE_SLOT_PORT_POS2=5
    				      	"([0-9]+)?)" +			//INTERFACE_SLOT_PORT_POS3=6
    				      "\\s*)";
    public static int INTERFACE_SLOT_PORT_FULL_NAME = 2;
    public static int INTERFACE_SLOT_PORT_TYPE = 3;
    public static int INTERFACE_SLOT_PORT_POS1 = 4;
    public static int INTERFACE_SLOT_PORT_POS2 = 5;
    public static int INTERFACE_SLOT_PORT_POS3 = 6;
    
	public WFContext context = null;
	private Connection con = null;
	private NetworkElement ne = null;
    /**
     * Element id from setParam0, used as the ne_id filter of every lookup and stored on every
     * created interface and component; it stays 0 if setParam0 is never called.
     */
    private int iNE_ID = 0;
	private static final int SLOT_REQUESTED_DEFAULT_VALUE = -1;
	/**
	 * A value of -1 means no slot filter; any other value, set by setParam1, limits component
	 * creation to names with that slot number.
	 */
	private int iSlotRequested = SLOT_REQUESTED_DEFAULT_VALUE;
    
    public HPNConfParser()
    {
    }
    
    public void setContext(WFContext ctx)
    {
        context = ctx;
    }

    public String getPrimaryKey()
    {
        return "";
    }

    public void setParam0(int iNE_ID)
    {
    	this.iNE_ID = iNE_ID;
    }

	public void setParam1(int iNE_SLOT)
	{
		this.iSlotRequested = iNE_SLOT;
	}

    /**
     * Requires a non-null connection, which is also kept in con. Any exception in the match loop,
     * including a failed store, is rethrown as a WFException and ends parsing; this method does
     * not remove interfaces stored earlier in the loop.
     */
    public void parseConf(String config, Connection con) throws WFException
    {  
        if(con == null)
            throw new WFException("Parameter 'con' can't be null");

    	this.con = con;
		
        Interface[] ifaces;

        uploadProperties();

        try
        {
            Pattern p = Pattern.compile(INTERFACE, Pattern.MULTILINE);
            Matcher m = p.matcher(config);

            // Get network elementId
            ne = NetworkElement.findByNetworkelementid(con,new Integer(iNE_ID).toString());
            context.logInfo("NetworkElement getted "+ne.getName());
            
            while (m.find()) {
                MatchResult mr = m.toMatchResult();
                
                context.logInfo("Match interface: "+mr.toString());
                
                String groups = "";
                // Lists every non-null group with its number, which shows which optional lines of
                // the block were recognised.
                for(int i=1; i<=mr.groupCount(); i++) {
                    if(mr.group(i) != null)
                        groups += Integer.toString(i)+": "+mr.group(i)+", ";
                }
                
                context.logInfo(groups);
                
                if (mr.group(INTERFACE_NAME) ==null|| mr.group(INTERFACE_TYPE) == null)
                    continue;            
                
                context.logInfo("output INTERFACE_NAME = '"+mr.group(INTERFACE_NAME)+"'");
                context.logInfo("output INTERFACE_TYPE = '"+mr.group(INTERFACE_TYPE)+"'");                           
                
                // Only interfaces whose type is known are processed
                InterfaceType interfaceType = InterfaceType.findByInterfacetypename(con, mr.group(INTERFACE_TYPE));
                if(interfaceType == null){
                	context.logInfo("Interface type not found "+mr.group(INTERFACE_TYPE));
                	continue;
                }
                // Check that the interface not exists
                ifaces = Interface.findByName(con, mr.group(INTERFACE_NAME), "ne_id = "+iNE_ID);

                // Only a null result leads to a new interface, so running again over the same
                // configuration adds nothing for known names.
                if(ifaces == null)
                {
                    Interface iface = new Interface();
                    iface.setName(mr.group(INTERFACE_NAME));
                    iface.setState("Unknown");
                    iface.setActivationstate("Ready");
                    iface.setNe_id(new Integer(iNE_ID).toString());

                    iface.setType(interfaceType.getGenerictype());

					// A description longer than 199 characters is cut to its first 199: for 250
					// characters, 250 > 199, so substring(0, 199) is stored.
					int maxDescriptionLength = 200;			
                    if(mr.group(DESCRIPTION) != null)
                    {
						if(mr.group(DESCRIPTION).length()>maxDescriptionLength-1){
							context.logDebug("Truncating description "+mr.group(DESCRIPTION)+" to "+maxDescriptionLength+" characters");
							iface.setDescription(mr.group(DESCRIPTION).substring(0, maxDescriptionLength-1));
						}else{
							iface.setDescription(mr.group(DESCRIPTION));
						}
					}
                    
                    if(mr.group(IP_ADDRESS) != null)
                    {
                        context.logInfo("output IP_ADDRESS = '"+mr.group(IP_ADDRESS)+"'");
                        iface.setIpaddr(mr.group(IP_ADDRESS));
                    }
                    
                    // The mask is logged but not stored.
                    if(mr.group(MASK) != null)
                    {
                        context.logInfo("output MASK = '"+mr.group(MASK)+"'");
                    }
                    
                    // setUsagestate sets the base state, and setTrunkState may then replace it and
                    // returns the VLAN list. updateEncapsulation runs first, so it only sees a
                    // parent that was set before this point, not one linked later by the ASBRLINK
                    // branch.
                    updateEncapsulation(iface,mr);
                    setUsagestate(con, iface,mr);
					String vlanList = setTrunkState(con, iface,mr);

                    context.logDebug2("Create interface: "+mr.group(INTERFACE_NAME));
                    // An early return in populateElementComponent, such as for a name without
                    // slot/port numbers, still lets the interface be stored, just without an
                    // ec_id.
                    populateElementComponent (con, iface);
                    try {                    	
                    	iface.store(con);

                        // The VLAN list is kept only after a successful store, so child interfaces
                        // always refer to parents already in the database.
                        if (vlanList !=null){
							vlan_list_map.put(iface, vlanList);
                        }
                    }
                    catch(Exception e) {
                        e.printStackTrace();
                        context.logInfo("Exception from create interface: "+e.getMessage());
                        throw new WFException("Exception from create interface: "+e.getMessage());
                    }                   
                }
                else
                {
                	// Existing interfaces are left unchanged and their VLAN lists are not
                	// collected, so no children are added for them.
                	context.logInfo("Interface '"+mr.group(INTERFACE_NAME)+"' already exists");
					// TODO may need to update interface
                }
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
            context.logInfo("Exception: "+e.getMessage());
            
            throw new WFException("Exception: "+e.getMessage());
        }
        
        //Parse vlan list and create Child interface if required
        context.logDebug2("Start Processing the Vlan list for ports");
        // This runs after the whole configuration has been matched, so every recorded parent is
        // already stored before its list is expanded into children.
        for(Iterator<Interface> it = vlan_list_map.keySet().iterator();it.hasNext();){
			Interface parentInterface = (Interface)it.next();
			String vlanList = vlan_list_map.get(parentInterface);
			processVlanList(con,parentInterface,vlanList);
        }
        
    }
    
    /**
     * Acts only when the usage state is neither SubIfPresent nor Trunk, the element role is
     * AccessSwitch or AggregationSwitch (case ignored), and the block has a link-type trunk or
     * permit vlan line. In all other cases nothing changes and null is returned.
     */
    private String setTrunkState(Connection con,Interface iface, MatchResult mr) throws SQLException {
		String vlanList = null;
        context.logDebug2("Start of setTrunkState : Current usage state is   "+iface.getUsagestate()+ " for interface "+ iface.getName());
        if(!("SubIfPresent".equals(iface.getUsagestate())) && !("Trunk".equals(iface.getUsagestate())) ){
		    if((ne.getRole().equalsIgnoreCase("AccessSwitch")|| ne.getRole().equalsIgnoreCase("AggregationSwitch")) && 
			    (mr.group(PORT_TRUNK) !=null || mr.group(PORT_TRUNK_VLAN)!=null)
			    ){
					// Only the link-type trunk line sets Trunk and takes the VLAN list; a block
					// with just a permit vlan line returns null, so no children are made for it.
					if(mr.group(PORT_TRUNK)!=null){
						iface.setUsagestate("Trunk");
						context.logDebug2("Setting Usagestate to Trunk for interface "+ iface.getName() +" and VlanId "+mr.group(PORT_TRUNK_VLAN_VALUES));
						vlanList = mr.group(PORT_TRUNK_VLAN_VALUES);
					}
					// An UPLINK or RESERVED description overrides Trunk, but the VLAN list already
					// taken is still returned, so children are created for that port as well.
					if (iface.getDescription()!= null){
						// UPLINK and RESERVED are anchored at the start and may begin with a
						// quote.
						if (iface.getDescription().matches(UPLINK)){
							iface.setUsagestate("Uplink");
						}
						if (iface.getDescription().matches(RESERVED)){
							iface.setUsagestate("Reserved");
						}
					}
			    }
        }else{
			// the encapsulation and vlan id is already set by trunk so skip everything
        }
		return vlanList;
	}
    /**
     * Encapsulation is dot1Q when a link-type trunk or permit vlan line is present and none
     * otherwise, so a plain routed port gets none.
     */
    private void updateEncapsulation(Interface iface, MatchResult mr) throws SQLException {
        context.logDebug2("Inside getEncapsulation method for : "+iface.getName());
		
		String encapsulation = NONE_ENCAPS_STRING;
        if ( mr.group(PORT_TRUNK) !=null || mr.group(PORT_TRUNK_VLAN)!=null){
            context.logDebug2("encapsulation dot1Q because it contains a trunk port: "+ mr.group(PORT_TRUNK) + " " + mr.group(PORT_TRUNK_VLAN));
			encapsulation = DOT1Q_ENCAPS_STRING;
        }
		
        context.logDebug("encapsulation to be set is: "+encapsulation);
		iface.setEncapsulation(encapsulation);
		
		// now look up the parent and also change encapsulation if needed
		String parentif = iface.getParentif();
		// A parent that is already named is loaded by that key and given the same encapsulation,
		// but only if it already has one. The change is written at once with update.
		if(parentif!=null){
			Interface piface = Interface.findByPrimaryKey(con,parentif);
			if(piface!=null && piface.getEncapsulation()!=null){
                context.logDebug2("Updating the \t for the parentif for : "+iface.getName());
				piface.setEncapsulation(encapsulation);
				piface.update(con);
			}
		}
    }
    
    /**
     * Tests the description against UPLINK, RESERVED and ASBRLINK in that order, and the first
     * match wins. The ip address line counts only when none of them matched; with no match at all
     * the state stays Available.
     */
    private void setUsagestate(Connection con,Interface iface, MatchResult mr) throws SQLException {
    	
    	context.logDebug2("Inside setUsageState for  "+iface.getName());
        context.logDebug2("Start of setUsageState : Current usage state is   "+iface.getUsagestate());
    	
        // These states are kept so that an existing subinterface, trunk or switch-port marking is
        // not reset.
        if("SubIfPresent".equals(iface.getUsagestate()) || ("Trunk".equals(iface.getUsagestate())) || "SwitchPort".equals(iface.getUsagestate())){
   		// This is the case when we have atleast a single subinterface for this main interface , we should not change the value
        }else {
    		iface.setUsagestate("Available");
    		if ( mr.group(DESCRIPTION)!=null && mr.group(DESCRIPTION).matches(UPLINK)){
    			iface.setUsagestate("Uplink");
		    }else if ( mr.group(DESCRIPTION)!=null && mr.group(DESCRIPTION).matches(RESERVED)){
    			iface.setUsagestate("Reserved");
    		}else if ( mr.group(DESCRIPTION)!=null && mr.group(DESCRIPTION).matches(ASBRLINK)){
    			iface.setUsagestate("Reserved");
    			// For a dotted name the parent is the text before the last dot, so
    			// GigabitEthernet1/0/1.100 gives GigabitEthernet1/0/1. Only the first match is
    			// used; it is marked ASBRLink and written back at once.
    			if(iface.getName().indexOf('.')!=-1){
    				Interface[] parentIfs = Interface.findByName(con, iface.getName().substring(0, iface.getName().lastIndexOf('.')), "ne_id = "+iNE_ID);
    				Interface parentIf = parentIfs == null ? null : parentIfs[0];
    				if (parentIf!=null){
    					iface.setParentif(parentIf.getTerminationpointid());
    					parentIf.setUsagestate("ASBRLink");
    					parentIf.setState("Unknown");
    					parentIf.setActivationstate("Ready");
    					parentIf.update(con);
    				}
    			}
	    	}else if(mr.group(IP_ADDRESS_LINE) !=null){
				// An interface with an ip address line and no special description ends up
				// Reserved.
				if(mr.group(IP_ADDRESS)!=null){
					iface.setIpaddr(mr.group(IP_ADDRESS));
    			}
				// NOTE set the usage state because this may be overridden later on
				iface.setUsagestate("Reserved");
	    	}
        }
	}	
	
	
	/**
	 *  Process list of accepted VLANs for this interface.
	 *  Create corresponding child interfaces.
	 *  Set the parent child relation.
	 *  NOTE  ne_id of interface MUST be set
	 *  the vlanList is a space separated list such as "2121 2131 to 2133"
	 *  and for each vlan id a subinterface must be created and the trunk parent put in parent relation
	 */
	void processVlanList(Connection con,Interface iface,String vlanList)	throws WFException {
		Interface[] vlanifs;
		Interface vlanif;
		String vlanId;
		// Each id yields a child named parent, dot and id, so GigabitEthernet1/0/1 with id 2131
		// gives GigabitEthernet1/0/1.2131, searched under the parent's ne_id.
		for(Iterator<Integer> it = getids(vlanList).iterator();it.hasNext();){
			Integer id = (Integer)it.next();
			context.logDebug2("Processing vlan : "+id);
			vlanId = iface.getName()+"." +id;
			try {
                context.logDebug2("Process Vlan list: Check if the interface  : "+vlanId + "Exists");

				vlanifs = Interface.findByName(con,vlanId,"ne_id = "+iface.getNe_id());
			} catch (SQLException e) {
				context.logError("cannot find vlan id '"+vlanId+"' in database for NE_id '"+iface.getNe_id()+"' "+e);
				throw new WFException(e);
			}
			// Only missing children are created, as Ethernet interfaces that are Up and Reserved
			// and linked by the parent's termination point id. A database error stops the
			// remaining ids with a WFException.
			if(vlanifs == null)
			{
                context.logDebug2("Process Vlan list: interface does not exist  : "+vlanId);
                vlanif = new Interface();
                vlanif.setName(vlanId);
                vlanif.setState("Up");
                vlanif.setActivationstate("Ready");
                vlanif.setUsagestate("Reserved");
                vlanif.setVlanid(id.toString());
                vlanif.setNe_id(iface.getNe_id());
                vlanif.setType("Ethernet");
                vlanif.setParentif(iface.getTerminationpointid()); 
                context.logDebug2("Process Vlan list:Storing interface : "+vlanif);
				try {
					vlanif.store(con);;					
				} catch (SQLException e) {
					context.logError("cannot save vlan id '"+vlanId+"' in database for NE_id '"+iface.getNe_id()+"' "+e);
					throw new WFException(e);
				}
			}
		}
	}

	// Expands a space separated vlan list, including "a to b" ranges, into single ids
	ArrayList<Integer> getids(String vlanList){
		// Repeated spaces yield empty tokens, which the check below skips together with stray "to"
		// tokens.
		String [] ids = vlanList.split(" ");
		ArrayList<Integer> al = new ArrayList<Integer>();
		int start =0;
		int end =0;
		for (int i=0; i< ids.length ; i++){
			start = 0;
			end=0;
			// For "2121 2131 to 2133": 2121 has no following "to" and adds 2121; 2131 is followed
			// by "to" and 2133, so it adds 2131, 2132 and 2133 and skips two tokens, giving [2121,
			// 2131, 2132, 2133].
			if (ids[i]!=null && !ids[i].trim().equals("") && !ids[i].trim().equals("to")){
				try{
				  start = Integer.parseInt(ids[i]);
				  end=start;
				}catch(NumberFormatException e){
                context.logDebug2("Ciscoconfparser:getids :not a number : "+ ids[i]);
				}
				// A range needs "to" plus a further token. If that token is not a number, end
				// stays at start and the index does not advance, so only start is added.
				if ( i+1 < ids.length && ids[i+1]!=null && ids[i+1].trim().equals("to") && (i+2 < ids.length)){
					try{
					  end = Integer.parseInt(ids[i+2]);
					  i+=2;
					}catch(NumberFormatException e){
					  context.logDebug2("Ciscoconfparser:getids :not a number : "+ ids[i+2]);
					}
				}
				// A start of 0 means a failed parse or id 0, and nothing is added; for "10 to 5"
				// only 10 is added, since end is below start.
				if(start!=0){
					al.add(start);
					for (int j=start+1;j<=end;j++){
						al.add(j);
					}
				}
			}
		}
		return al;
	}

   
   /**
    * An interface can be of the format <HARDWARE ADAPTER TYPE><SLOT NUMBER>/<PORT NUMBER>
    * or < <HARDWARE ADAPTER TYPE><SLOT NUMBER>/<ADAPTER MODULE NUMBER>/<PORT NUMBER>.
    * When parsing the interface it is also necessary to create the controller that this interface belongs to.
    * This will require a check in the ElementComponent table.
    * 
    */
	private void populateElementComponent(Connection con, Interface iface) throws WFException {
    	    	   	
    	try{
    		if(iface == null || "".equals(iface.getName())){
    			return;
            }
    		
    		Pattern p = Pattern.compile(INTERFACE_SLOT_PORT, Pattern.MULTILINE);
    		Matcher m = p.matcher(iface.getName());
    		
    		if(!m.find()){
    			context.logError("slot or port cannot be found");
                return;
    		}
    		
    		MatchResult mr = m.toMatchResult();
            
            context.logInfo("Match interface '"+iface.getName()+"' slot port: "+mr.toString());
            
            String groups = "";
            for(int i=1; i<=mr.groupCount(); i++) {
                if(mr.group(i) != null)
                    groups += Integer.toString(i)+": "+mr.group(i)+", ";
            }
            context.logInfo(groups);
            
            if (mr.group(INTERFACE_SLOT_PORT_FULL_NAME) ==null){
            	context.logError("interface name cannot be found or don't match slot/port pattern");
                return;
            }
            if (mr.group(INTERFACE_SLOT_PORT_TYPE) == null){
            	context.logError("interface type name cannot be found or don't match slot/port pattern");
                return; 
            }
            
            ElementComponent [] ec = null;
            String slotName = "";
            String pname = "";
            int slotNumber = SLOT_REQUESTED_DEFAULT_VALUE;
            int portNumber = SLOT_REQUESTED_DEFAULT_VALUE;

            // Three numbers mean slot/module/port: GigabitEthernet1/0/1 gives slot
            // GigabitEthernet1/0 numbered 0 and port GigabitEthernet1/0/1 numbered 1. With two
            // numbers, Ten-GigabitEthernet1/5 gives slot Ten-GigabitEthernet1 numbered 1 and port
            // Ten-GigabitEthernet1/5 numbered 5.
            String slotGroup = mr.group(INTERFACE_SLOT_PORT_POS2);
            String portGroup = mr.group(INTERFACE_SLOT_PORT_POS3);
            
            if ( slotGroup== null || portGroup == null ){
            	slotGroup = mr.group(INTERFACE_SLOT_PORT_POS1);
            	portGroup = mr.group(INTERFACE_SLOT_PORT_POS2);
                if ( slotGroup ==null || portGroup == null){
                	context.logError("slot '"+ slotGroup + "' or port '"+portGroup+"' cannot be found");
                    return;
                }
                // The groups hold only digits, so parsing fails only beyond int range; a failure
                // leaves -1, and the check below returns.
                try{
                	slotNumber = Integer.parseInt(slotGroup);
                	portNumber = Integer.parseInt(portGroup);
                    }catch(Exception e){
                    context.logError("slot '"+slotGroup+"' or port '"+portGroup+"' is not int "+e);
                }
                if ( slotNumber == SLOT_REQUESTED_DEFAULT_VALUE || portNumber == SLOT_REQUESTED_DEFAULT_VALUE ){
                	context.logError("slot '"+slotGroup+"' or port '"+portGroup+"' have not valid value");
                    return;
                }
                slotName = mr.group(INTERFACE_SLOT_PORT_TYPE)+ mr.group(INTERFACE_SLOT_PORT_POS1);
                pname = slotName + "/" +mr.group(INTERFACE_SLOT_PORT_POS2);
            }else{
                try{
                	slotNumber = Integer.parseInt(slotGroup);
                	portNumber = Integer.parseInt(portGroup);
                    }catch(Exception e){
                    context.logError("slot '"+slotGroup+"' or port '"+portGroup+"' is not int "+e);
                }
                if ( slotNumber == SLOT_REQUESTED_DEFAULT_VALUE || portNumber == SLOT_REQUESTED_DEFAULT_VALUE ){
                	context.logError("slot '"+slotGroup+"' or port '"+portGroup+"' have not valid value");
                    return;
                }
                    
                slotName = mr.group(INTERFACE_SLOT_PORT_TYPE)+ mr.group(INTERFACE_SLOT_PORT_POS1) + "/" + 
                           mr.group(INTERFACE_SLOT_PORT_POS2);
                pname = slotName + "/" + mr.group(INTERFACE_SLOT_PORT_POS3);
            }

        	context.logInfo("Slot '"+slotName+"' number '"+slotNumber+"' port '"+pname+"' number '"+portNumber+"'");
        	// In the three-number form the slot is the middle number, so with a requested slot,
        	// GigabitEthernet1/0/1 continues only when slot 0 was requested.
        	if(iSlotRequested!=-1 && slotNumber !=iSlotRequested ){
        		// A slot number was requested to be processed and this is not the number
				return;
			}
           
        	InterfaceType interfaceType = InterfaceType.findByInterfacetypename(con, mr.group(INTERFACE_SLOT_PORT_TYPE));
            if(interfaceType == null){
            	return; 
            }
           
            String parentec_id = null;
            
            try {                    	
                // The slot is looked up by name within the element and, when missing, stored as an
                // Added Slot. In both cases its id becomes the parent filter for the port.
                if ((ec = ElementComponent.findByName(con, slotName, "ne_id = "+iNE_ID)) == null)
            	{
                    ElementComponent e = new ElementComponent(); 
                    e.setState("Added");
                    e.setNe_id(new Integer(iNE_ID).toString());
                    e.setComponentnumber(slotNumber+"");
                    e.setEctype("Slot");
                    e.setName(slotName);
                    e.store(con);
                    parentec_id = e.getElementcomponentid();
                    context.logDebug2("Create slot: "+mr.group(INTERFACE_SLOT_PORT_FULL_NAME));
                }
                else
			{
				parentec_id = ec[0].getElementcomponentid();
				context.logDebug2("Slot: " + mr.group(INTERFACE_SLOT_PORT_FULL_NAME) + " already exists");
			}
			
            }
            catch(Exception e) {
            	e.printStackTrace();
            	context.logInfo("Exception from create slot: "+e.getMessage());
            	throw new WFException("Exception from create slot: "+e.getMessage());
            }
   		
            try {
                // The port is searched by name under that slot only and created when missing; its
                // id is set on the interface, which parseConf stores afterwards.
                if ((ec = ElementComponent.findByName(con, pname, "parentec_id = '"+parentec_id+"'")) == null){
                    ElementComponent e = new ElementComponent(); 
                    e.setName(pname);
                    e.setNe_id(new Integer(iNE_ID).toString());
                    e.setComponentnumber(portNumber+"");
                    e.setState("Added");
                    e.setParentec_id(parentec_id);
                    e.setEctype("Port");
                    String portec_id = null;
                    try{           
                        e.store(con);           
                        portec_id = e.getElementcomponentid();
                    }catch(Exception ex){
                        ex.printStackTrace();
                        context.logInfo("Exception from create port: "+ex.getMessage());
                        throw new WFException("Exception from create port: "+ex.getMessage());
                    }
    			
					// Attach the newly created port to the interface
					iface.setEc_id(portec_id);
                    context.logDebug2("Create port: "+pname);
                }else{
                    iface.setEc_id(ec[0].getElementcomponentid());
                    context.logDebug2("Port: " + pname + " already exists");
                }
            }catch(Exception e) {
                e.printStackTrace();
                context.logInfo("Exception from update port: "+e.getMessage());
                throw new WFException("Exception from update port: "+e.getMessage());
            }
        	
        }catch(Exception e){
			// Every failure, including the WFExceptions thrown above, is wrapped again, which
			// stops parseConf.
			context.logError("error populating element components "+e);
        	throw new WFException(e);
        }
    }
    
    /**
     * Keeps MWFM_BIN up to its first "bin", so X/bin gives X/, then appends solutions, CRModel and
     * HPN_PROPERTY_FILE. Any exception, such as one caused by an unset MWFM_BIN, is only logged,
     * and parsing continues.
     */
    public void uploadProperties() {
        String propertyFile = null;
        try {
            String packagePrefix = "com.hp.ov.activator.cr.parser.hpn.";
            String activatorHome = System.getProperty("MWFM_BIN");
            activatorHome = activatorHome.substring(0,activatorHome.indexOf("bin"));
            String AppPath = activatorHome+File.separator+"solutions"+File.separator+"CRModel";
            propertyFile = AppPath+HPN_PROPERTY_FILE;
            PropertiesLoader.setContext(context);
            PropertiesLoader.loadProperties(propertyFile, this, packagePrefix);
            context.logInfo("Successfully uploaded properties from property file "+ propertyFile);
        } catch (Exception e) {
            context.logError("Error Uploading Properties from property file " + propertyFile + e.getMessage() + " default properties will be used");
        }
    }
}
