/*
 * Holds the form state for placing a channel on an E1 and works out which positions, E1s,
 * timeslots and channel groups are still free on an element component. GetAu4List, GetTug3List,
 * GetTug2List and GetE1List walk the position hierarchy down to E1HasRoom. E1HasRoom builds a
 * regex for interface names on one E1 and hands it to FindE1Room, which scans the existing
 * interfaces, fills the caller's free-slot map and picks the next free channelGroup for the
 * selected position. BuildInterfaceName produces names in the same shapes those regexes match.
 * Before any room query, slotsnumber must be set (through setRateLimit, setRateLimitKbps or
 * setSlotsnumber) and init must have run.
 */
package com.hp.ov.activator.cr.inventory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.struts.util.LabelValueBean;

public class ChannelizedInterface implements Serializable {
	private static final long serialVersionUID = 42L;
	private String createchannel;
    private String neId;
    private String name;
    private String e1;
    private String e1_number;
    private String ec_name;
    private String ec_id;
    private String location;
    private String rateLimit;
    private String slotsnumber;
    private String timeslots;
    private String au_4;
    private String tug_2;
    private String tug_3;
    private String id;
    private String framing;
    private String clockSource;
    private String channelGroup;
    /**
     * Group numbers at or above this are refused by FindE1Room; it stays 0 until init sets it to
     * 32.
     */
    private int channelGroupLimit;
    /**
     * Highest index scanned at each level by the room and list methods; positions start at 1, and
     * init sets these to 4, 3, 7 and 3.
     */
    private int au_4_range;
    private int tug_3_range;
    private int tug_2_range;
    private int e1_range;
    /**
     * When true, the requested timeslots must form one consecutive block; the constructor sets it
     * to true.
     */
    private boolean contiguoues;
    /**
     * Derived value: set to true exactly when slotsnumber parses to 32, meaning the whole E1 is
     * used.
     */
    private boolean unframed;
    private boolean doCreate;
    private boolean sonet;
    /**
     * Option values supplied from outside; they are only read by the matching getters, which wrap
     * them for select lists.
     */
    private List<String> au4Set = new ArrayList<String>();
    private List<String> tug3Set = new ArrayList<String>();
    private List<String> tug2Set = new ArrayList<String>();
    private List<String> e1Set = new ArrayList<String>();
    /**
     * One flag per timeslot index 0 to 31.
     */
    boolean[] freeSlots = new boolean[32]; 
    
    public static final int TIMESLOTS_COUNT = 32;
    public static final int CHANNEL_GROUP_LIMIT = 32;
    
    public boolean ShowChecked = true;
    
    /**
     * Exposed as the bean property showchecked, because the accessor names do not follow the
     * field's capitalisation.
     */
    public boolean getShowchecked() {return this.ShowChecked; }
    public void setShowchecked(boolean show) {this.ShowChecked = show; }
    
    /**
     * Leaves the position fields null and the ranges and group limit at zero, so init must run
     * before the room queries; otherwise Integer.parseInt(e1) fails on null.
     */
    public ChannelizedInterface() {
    	super();
        ec_name = "";
        ec_id = "";
        location = "";
        neId = "";
        contiguoues = true;
        rateLimit = "";
        slotsnumber = "";
    }
    /**
     * Resets the selection to the first AU-4, TUG-3, TUG-2 and E1 position and restores the
     * default ranges; setEC_ID and setLocation call it too.
     */
    public void init () {
        createchannel = "false";
        timeslots = "";
        e1 = "1";
        e1_number = "0";
        au_4 = "1";
        tug_2 = "1";
        tug_3 = "1";
        id = "";
        framing = "";
        clockSource = "";
        channelGroup = "";
        channelGroupLimit = 32;
        au_4_range = 4;
        tug_3_range = 3;
        tug_2_range = 7;
        e1_range = 3;
        unframed = false;
        doCreate = false;
        sonet = false;
    }
	/**
	 * Builds a new list on each call, with each string used as both label and value of a
	 * LabelValueBean.
	 */
	public ArrayList<Object> getTug3Set() {
		ArrayList<Object> tug3;
		tug3 = new ArrayList<Object>();
		for (int i = 0; i < tug3Set.size(); i++) {
			tug3.add(new LabelValueBean(tug3Set.get(i).toString(), tug3Set.get(i).toString()));
	    }
		return tug3;
	}

    public void setTug3Set(List<String> tug3Set) {
		this.tug3Set = tug3Set;
	}

	public ArrayList<Object> getTug2Set() {
		ArrayList<Object> tug2;
		tug2 = new ArrayList<Object>();
		for (int i = 0; i < tug2Set.size(); i++)
	        tug2.add(new LabelValueBean(tug2Set.get(i).toString(), tug2Set.get(i).toString()));
	    return tug2;
	}

	public void setTug2Set(List<String> tug2Set) {
		this.tug2Set = tug2Set;
	}

	public ArrayList<Object>  getE1Set() {
		ArrayList<Object>  e1;
		e1 = new ArrayList<Object> ();
		for (int i = 0; i < e1Set.size(); i++)
			e1.add(new LabelValueBean(e1Set.get(i).toString(), e1Set.get(i).toString()));
	    return e1;
	}

	public void setE1Set(List<String> e1Set) {
		this.e1Set = e1Set;
	}

	/**
	 * Returns the array itself, so changes the caller makes are seen by this bean.
	 */
	public boolean[] getFreeSlots() {
		return freeSlots;
	}

	public void setFreeSlots(boolean[] freeSlots) {
		this.freeSlots = freeSlots;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getE1_number() {
		return e1_number;
	}

	public void setE1_number(String e1_number) {
		this.e1_number = e1_number;
	}

	public boolean isDoCreate() {
		return doCreate;
	}

	public void setDoCreate(boolean doCreate) {
		this.doCreate = doCreate;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getChannelGroup() {
		return channelGroup;
	}

	public void setChannelGroup(String channelGroup) {
		this.channelGroup = channelGroup;
	}

	public void setContiguoues(boolean contiguoues) {
		this.contiguoues = contiguoues;
	}

	public boolean isContiguoues() {
		return contiguoues;
	}

	public void setSonet(boolean sonet) {
		this.sonet = sonet;
	}

	public boolean getSonet() {
		return sonet;
	}

	public int getChannelGroupLimit() {
		return channelGroupLimit;
	}

	public void setChannelGroupLimit(int channelGroupLimit) {
		this.channelGroupLimit = channelGroupLimit;
	}

	public String getCreatechannel() {
		return createchannel;
	}

	/**
	 * Only switches doCreate on; a value other than "true" leaves an earlier true in place.
	 */
	public void setCreatechannel(String createchannel) {
		this.createchannel = createchannel;
		if ("true".equals(createchannel)) {
            doCreate = true; 
        }
	}

	public String getNeId() {
		return neId;
	}

	public void setNeId(String neId) {
		this.neId = neId;
	}

	public String getE1() {
		return e1;
	}

	public void setE1(String e1) {
		this.e1 = e1;
	}

	public String getTimeslots() {
		return timeslots;
	}

	/**
	 * Stores the complement of the given list, so an input of "1-5" is stored as "0,6-31".
	 */
	public void setTimeslots(String timeslots) {
		this.timeslots = getTimeslotsString(timeslots);
	}

	public String getAu_4() {
		return au_4;
	}

	public void setAu_4(String au_4) {
		this.au_4 = au_4;
	}

	public String getTug_2() {
		return tug_2;
	}

	public void setTug_2(String tug_2) {
		this.tug_2 = tug_2;
	}

	public String getTug_3() {
		return tug_3;
	}

	public void setTug_3(String tug_3) {
		this.tug_3 = tug_3;
	}

	public int getAu_4_range() {
		return au_4_range;
	}

	public void setAu_4_range(int au_4_range) {
		this.au_4_range = au_4_range;
	}

	public int getTug_3_range() {
		return tug_3_range;
	}

	public void setTug_3_range(int tug_3_range) {
		this.tug_3_range = tug_3_range;
	}

	public int getTug_2_range() {
		return tug_2_range;
	}

	public void setTug_2_range(int tug_2_range) {
		this.tug_2_range = tug_2_range;
	}

	public int getE1_range() {
		return e1_range;
	}

	public void setE1_range(int e1_range) {
		this.e1_range = e1_range;
	}

	public boolean isUnframed() {
		return unframed;
	}

	public void setUnframed(boolean unframed) {
		this.unframed = unframed;
	}

    /**
     * Alias for neId, so the same value can be bound under either property name.
     */
    public String getNE_ID() {
		return neId;
	}

	public void setNE_ID(String neId) {
		this.neId = neId;
	}

	public String getEc_name() {
		return ec_name;
	}

	public void setEc_name(String ec_name) {
		this.ec_name = ec_name;
	}

	public String getEC_ID() {
		return ec_id;
	}

	/**
	 * Also clears slotsnumber and calls init, so any selection set before this call is lost; set
	 * the EC before the other fields.
	 */
	public void setEC_ID(String ec_id) {
		this.ec_id = ec_id;
		slotsnumber = "";
        init();
	}

	public String getLocation() {
		return location;
	}

	/**
	 * Calls init but keeps slotsnumber, so position and channel-group fields set earlier are
	 * reset.
	 */
	public void setLocation(String location) {
		this.location = location;
		init();
	}

	public String getRateLimit() {
		return rateLimit;
	}

	/**
	 * Takes bits per second and rounds up to 64 kb/s timeslots. For example, 100000 gives 1 full
	 * slot plus a remainder, so 2 slots, while 2048000 gives exactly 32 slots and sets unframed.
	 * An empty string keeps the old slot count, and a non-numeric value throws
	 * NumberFormatException.
	 */
	public void setRateLimit(String rateLimit) {		
		this.rateLimit = rateLimit;
		int tslimit;
		if ("".equals(rateLimit)) return;
		tslimit = 64000; // 64 kb/sec per channel timeslot
		int ratelimiti = Integer.parseInt (rateLimit);
		int ec1Number = (((ratelimiti%tslimit) > 0) ? 1 : 0);
		slotsnumber = Integer.toString(ratelimiti/tslimit + ec1Number); 
		unframed = ((Integer.parseInt(slotsnumber) == 32) ? true : false);
	}
	
	/**
	 * Converts kb/s to b/s before delegating, so "128" becomes 128000 and 2 slots; rateLimit then
	 * holds the b/s string.
	 */
	public void setRateLimitKbps (String rateLimitKbps) {
		int tslimit;
		if ("".equals(rateLimitKbps)) return;
		tslimit = 1000; // kb/sec to b/sec
		int ratelimiti = Integer.parseInt (rateLimitKbps) * tslimit;
		setRateLimit (Integer.toString(ratelimiti));
	}

	public String getSlotsnumber() {
		return slotsnumber;
	}

	/**
	 * An empty string leaves unframed unchanged instead of clearing it.
	 */
	public void setSlotsnumber(String slotsnumber) {
		this.slotsnumber = slotsnumber;
		if (!"".equals(this.slotsnumber))
		    unframed = ((Integer.parseInt(this.slotsnumber) == 32) ? true : false);
	}

	public String getFraming() {
		return framing;
	}

	public void setFraming(String framing) {
		this.framing = framing;
	}

	public String getClockSource() {
		return clockSource;
	}

	public void setClockSource(String clockSource) {
		this.clockSource = clockSource;
	}
    
    
	public String BuildInterfaceName (String slot, String pic, String e1Prefix, String vendor) {
		return BuildInterfaceName (slot, pic, e1Prefix, vendor, "");
	}
	
    /**
     * Output has the same shape that the vendor overload of E1HasRoom matches. An unknown vendor
     * yields an empty string.
     */
    public String BuildInterfaceName (String slot, String pic, String e1Prefix, String vendor, String model) {
        String controllerName = "";
        if ("Cisco".equals(vendor)) {
            // Keeps everything after the first space (the whole slot if none), so slot "X 1/0"
            // with group "3" gives "Serial1/0:3".
            int slotDigit = slot.indexOf(' ');
            controllerName = "Serial" + slot.substring(slotDigit + 1) + ":" + channelGroup;
        } else if ("Juniper".equals(vendor)) {
            String e1dsPrefix = "ds-";
            String groupSuffix = "";
            // A 32-slot channel takes the whole E1, so it is named e1- with no group suffix;
            // otherwise ds- plus ":" and the group.
            if (String.valueOf(32).equals(slotsnumber)) {
            	e1dsPrefix = "e1-";
            }
            else {
            	groupSuffix = ":" + channelGroup;
            }
            String prefixChannel = "";
            if (String.valueOf(ec_name).startsWith("CSTM1")) prefixChannel =  "0:";
            // For M320 the number after the first '-' in the slot replaces pic and e1Prefix. Slots
            // starting with "ce1" omit e1_number. Other models give, for pic "1", e1Prefix "2",
            // e1_number "5" and group "0", the name "ds-1/2/5:0".
            if (model.equals("M320")) {
            	String interfaceNumber = slot.substring(slot.indexOf('-') + 1);
            	if (slot.startsWith("ce1")) 
    				controllerName = e1dsPrefix + interfaceNumber + groupSuffix;
            	else
            		controllerName = e1dsPrefix + interfaceNumber + ":" + e1_number + groupSuffix;
    		}
            else
            	controllerName = e1dsPrefix + pic + "/" + e1Prefix + "/" + prefixChannel + e1_number + groupSuffix;
        } else if ("Huawei".equals(vendor)) {
        	 // A Cpos EC drops the first four characters of the slot and inserts "/"+e1_number
        	 // before the group separator.
        	 String slotPort = slot.substring(slot.indexOf(' ') + 1);
        	 if (String.valueOf(ec_name).startsWith("Cpos")) {
             	slotPort = slot.substring(4);
             }
        	String portNumber = String.valueOf(ec_name).startsWith("Cpos") ? ("/" + e1_number + ":") : ":";
        	controllerName = "Serial" + slotPort + portNumber + channelGroup;
        }
        return controllerName;
    }

    /**
     * SDH form that the first E1HasRoom overload matches, for example "Serial1/0.1/2/3/1:0".
     */
    public String BuildInterfaceName (String od) {
        int slotDigit = od.indexOf(' ');
        return "Serial" + od.substring(slotDigit + 1) + "." + au_4 + "/" + tug_3 + "/" + tug_2 + "/" + e1 + ":" + channelGroup;
    }
    
    /**
     * Each level returns at the first child with room, so deeper E1s are skipped once one fits.
     */
    private boolean Au4HasRoom(ElementComponent od, String au4, boolean[] freeSlots, Interface[] interfaces) {
    	for (int i = 1; i <= tug_3_range; i++) {
    		if (Tug3HasRoom(od, au4, Integer.toString(i), freeSlots, interfaces)) return true;
    	}
    	return false;
    }
    
    private boolean Tug3HasRoom(ElementComponent od, String au4, String tug3, boolean[] freeSlots, Interface[] interfaces) {
    	for (int i = 1; i <= tug_2_range; i++) {
    		if (Tug2HasRoom(od, au4, tug3, Integer.toString(i), freeSlots, interfaces)) return true;;
    	}
    	return false;
    }
    
    private boolean Tug2HasRoom(ElementComponent od, String au4, String tug3, String tug2, boolean[] freeSlots, Interface[] interfaces) {
    	for (int i = 1; i <= e1_range; i++) {
    		// The free-slot map is updated only for the E1 at the currently selected
    		// AU-4/TUG-3/TUG-2/E1 position, so other positions are only tested.
    		boolean updateFreeSlots = (i == Integer.parseInt(e1)) && au4.equals(au_4) && tug3.equals(tug_3) && tug2.equals(tug_2);
    		// Stops at the first E1 with room, so the selected E1's slots are marked only if the
    		// scan reaches it.
    		if (E1HasRoom(od, au4, tug3, tug2, Integer.toString(i), freeSlots, updateFreeSlots, interfaces)) return true;
    	}
    	return false;
    }
    
    /**
     * The nested ((Serial)) takes groups 1 and 2, so the channel-group digits are group 3, the
     * group FindE1Room reads.
     */
    public boolean E1HasRoom(ElementComponent od, String au4, String tug3, String tug2, String e1, boolean[] freeSlots, boolean updateFreeSlots, Interface[] interfaces) {
        int slotDigit = od.getName().indexOf(' ');
        String regex = "((" + "Serial" + "))" + od.getName().substring(slotDigit + 1) + "." + au4 + "/" + tug3 + "/" + tug2 + "/" + e1 + ":" + "(\\d+)";
        return FindE1Room(regex, freeSlots, updateFreeSlots, interfaces);
    }
    
    public boolean E1HasRoom(ElementComponent od, String au4, String tug3, boolean[] freeSlots, boolean updateFreeSlots, String e1, String vendor, Interface[] interfaces) {
    	return E1HasRoom(od, au4, tug3, freeSlots, updateFreeSlots, e1, vendor, interfaces, "");
    }
    
    /**
     * In the Juniper branch, au4 and tug3 take the places that pic and e1Prefix hold in
     * BuildInterfaceName. In each branch the channel-group digits are regex group 3.
     */
    public boolean E1HasRoom(ElementComponent od, String au4, String tug3, boolean[] freeSlots, boolean updateFreeSlots, String e1, String vendor, Interface[] interfaces, String model) {
        String regex = "";
        int slotDigit;
        String portNumber = "";
        String prefixChannel = "";
        
        if ("Cisco".equals(vendor)) {
            slotDigit = od.getName().indexOf(' ');
            regex = "((" + "Serial" + "))" + od.getName().substring(slotDigit + 1) + ":" + "(\\d+)";
        } else if ("Juniper".equals(vendor)) {
        	if (!model.equals("M320")) {
	            if (ec_name.startsWith("CSTM1")) prefixChannel = "0:";
	            // The group suffix is optional: an e1- name with no suffix matches with a null
	            // group 3, which FindE1Room treats as the whole E1 being taken.
	            regex = "(e1-|ds-)" + au4 + "/" + tug3 + "/" + prefixChannel + e1 + "(:" + "(\\d+))?";
        	}
        	else {
        		slotDigit = od.getName().indexOf('-');
        		String interfaceNumber = od.getName().substring(slotDigit + 1);
        		if (ec_name.startsWith("ce1")) {
            	   regex = "(e1-|ds-)" + interfaceNumber + "(:" + "(\\d+))?";
        		}
        		else
        			regex = "(e1-|ds-)" + interfaceNumber + ":" + e1 +"(:" + "(\\d+))?";
        	}
        
        } else if ("Huawei".equals(vendor)) {
        	slotDigit = od.getName().indexOf(' ');
        	String E1NumberEnd = od.getName().substring(slotDigit + 1);
        	// Strips the first four characters when the component name starts with "Cpos", and
        	// adds "/"+e1 before ":" when the EC name does.
        	if (String.valueOf(od.getName()).startsWith("Cpos")) {
        		E1NumberEnd = od.getName().substring(4);
            }
        	if (ec_name.startsWith("Cpos")) {
            	portNumber = "/" + e1;
            	portNumber +=  ":";
            }
        	else {
        		portNumber = ":";
        	}
            regex = "((" + "Serial" + "))" + E1NumberEnd + portNumber + "(\\d+)";
        }
        
        return FindE1Room(regex, freeSlots, updateFreeSlots, interfaces, model);
    }
    
    private boolean FindE1Room(String regex, boolean[] freeSlots, boolean updateFreeSlots, Interface[] interfaces) {
    	return FindE1Room(regex, freeSlots, updateFreeSlots, interfaces, "");
    }
    
    /**
     * Returns whether the requested slot count fits on the E1 that the regex selects. When
     * updateFreeSlots is set, it also marks usable start slots in freeSlots and picks
     * channelGroup. freeSlots entries are only ever set to true here, so values from earlier calls
     * remain.
     */
    private boolean FindE1Room(String regex, boolean[] freeSlots, boolean updateFreeSlots, Interface[] interfaces, String model) {
        boolean[] groups = new boolean[CHANNEL_GROUP_LIMIT];
        boolean[] slots = new boolean[CHANNEL_GROUP_LIMIT];
        int timeslotsNumber = 0;
        
        // Throws NumberFormatException while slotsnumber is still the constructor's empty string.
        int slotsnumberi = Integer.parseInt(this.slotsnumber);
        for (int i = 0; i < CHANNEL_GROUP_LIMIT; i++) {
        	slots[i] = false;
            groups[i] = false;
        }

        Pattern p = Pattern.compile(regex);
        boolean isChannelGroupFree = true;
        for (int i = 0; i < interfaces.length; i++) {
        	Matcher m = p.matcher(interfaces[i].getName());
	        if (m.matches()) {
	        	// group 3 holds the channel group number; without it the whole E1 is taken
	        	if (m.group (3) != null) {
	        		groups [Integer.parseInt (m.group (3))] = true;
	        	}
	        	else {
	        		for (int j = 0; j < groups.length; j++) {
		                groups [j] = true;
		            }
	        	}
	        	isChannelGroupFree  = false;
	        	// Each listed slot adds to timeslotsNumber, even one already counted for another
	        	// interface.
	        	int[] occupied = getTimeslots(interfaces[i].getTimeslots());
	        	for (int j = 0; j < occupied.length; j++) {
	        		slots[occupied[j]] = true;
	        		timeslotsNumber++;
	        	}
	        }
        }
        boolean isRoomFound = false;
    	// A full-E1 request fits only when no interface matches at all.
    	if (slotsnumberi == CHANNEL_GROUP_LIMIT) 
            isRoomFound = isChannelGroupFree;
        else {
        	int ChannelSplitGranularity = 1;
        	if (contiguoues) ChannelSplitGranularity = slotsnumberi;
        	// Slot 0 is never offered. For a contiguous request of 4 slots, start i runs from 1 to
        	// 28, so the last block is 28 to 31 and i + j stays within the array.
        	for (int i = 1; i <= TIMESLOTS_COUNT - ChannelSplitGranularity; i++) {
	    		if (slots[i]) {
	    			continue;
	    		}
	    		boolean timeslotsFree = true;
	    		if (contiguoues) for (int j = 1; j < slotsnumberi; j++) {
		    		if (slots[i + j]) {
		    			timeslotsFree = false;
		    			break;
		    		}
		    	}
	    		if (!timeslotsFree) continue;
	    		// Only the start of each free block is marked, not every slot in it.
	    		if (updateFreeSlots) freeSlots[i] = true;
	    		if (!isRoomFound) 
	    			isRoomFound = true;
	    	}
        }
        // Non-contiguous requests also need enough free slots overall. With 28 counted as taken
        // and 4 requested, 31 - 28 = 3 < 4, so the result is false even if some start slot was
        // marked.
        if (!contiguoues && ((TIMESLOTS_COUNT - 1) - timeslotsNumber < slotsnumberi) &&
        		(slotsnumberi != TIMESLOTS_COUNT)) return false;
        if (isRoomFound) {
    		// Takes the lowest unused group (skipping 0 on M320) and succeeds only if it is below
    		// channelGroupLimit. If every group is taken, channelGroup keeps its old value.
    		if (updateFreeSlots) for (int i = 0; i < groups.length; i++) {
                if (!(model.equals("M320") && i == 0) && !groups[i]) {
                	channelGroup = Integer.toString(i);
                	return !(i >= channelGroupLimit);
                }
            }
    		// Reached when updateFreeSlots is false or no group was picked.
    		return true;
    	}
    	else 
    		return false;
        
    }
    
    /**
     * Lists the AU-4 indices, as strings from 1 to au_4_range, that hold at least one E1 with
     * room.
     */
    public Vector<String> GetAu4List(ElementComponent od, boolean[] freeSlots, Interface[] interfaces) {
    	Vector<String> v = new Vector<String>();
    	for (int i = 1; i <= au_4_range; i++) {
    		if (Au4HasRoom(od, Integer.toString(i), freeSlots, interfaces)) v.add(Integer.toString(i));
    	}
    	return v;
    }
    
    public Vector<String> GetTug3List(ElementComponent od, String au4, boolean[] freeSlots, Interface[] interfaces) {
    	Vector<String> v = new Vector<String>();
    	for (int i = 1; i <= tug_3_range; i++) {
    		if (Tug3HasRoom(od, au4, Integer.toString(i), freeSlots, interfaces)) v.add(Integer.toString(i));
    	}
    	return v;
    }
    
    public Vector<String> GetTug2List(ElementComponent od, String au4, String tug3, boolean[] freeSlots, Interface[] interfaces) {
    	Vector<String> v = new Vector<String>();
    	for (int i = 1; i <= tug_2_range; i++) {
    		if (Tug2HasRoom(od, au4, tug3, Integer.toString(i), freeSlots, interfaces)) v.add(Integer.toString(i));
    	}
    	return v;
    }
    
    /**
     * Marks free slots only for the E1 that matches the stored au_4, tug_3, tug_2 and e1
     * selection.
     */
    public Vector<String> GetE1List(ElementComponent od, String au4, String tug3, String tug2, boolean[] freeSlots, Interface[] interfaces) {
    	Vector<String> v = new Vector<String>();
    	for (int i = 1; i <= e1_range; i++) {
    		boolean updateFreeSlots = (i == Integer.parseInt(e1)) && au4.equals(au_4) && tug3.equals(tug_3) && tug2.equals(tug_2);
    		if (E1HasRoom(od, au4, tug3, tug2, Integer.toString(i), freeSlots, updateFreeSlots, interfaces)) v.add(Integer.toString(i));
    	}
    	return v;
    }
    
    public Vector<String> GetE1List(ElementComponent od, String au4, String tug3, boolean[] freeSlots, String vendor, Interface[] interfaces) {
    	return GetE1List(od, au4, tug3, freeSlots, vendor, interfaces, "");
    }
    
    /**
     * Numbering starts at 0 for most vendors, giving 0 to 3 for capacity 4. Huawei and M320 start
     * at 1 and keep the count, giving 1 to 4. A capacity of zero or less counts as one E1.
     */
    public Vector<String> GetE1List(ElementComponent od, String au4, String tug3, boolean[] freeSlots, String vendor, Interface[] interfaces, String model) {
    	int eNumber = od.getCapacity() > 0 ? od.getCapacity() : 1;
    	
    	Vector<String> v = new Vector<String>();
    	int e1NumberI = Integer.parseInt(e1_number); 
    	int startingNumber = 0;
    	
    	if ("Huawei".equals(vendor) || "M320".equals(model)) {
    		startingNumber = 1;
    		eNumber++;
    	}
    		
    	for (int i = startingNumber; i < eNumber; i++) {    		
    		boolean updateFreeSlots = (i == e1NumberI);
    		if (E1HasRoom(od, au4, tug3, freeSlots, updateFreeSlots, Integer.toString(i), vendor, interfaces, model)) v.add(Integer.toString(i));
    	}
    	return v;
    }
    
    public static String getTimeslotsString(boolean[] freeSlots) {
    	return getTimeslotsString (freeSlots, false);
    }
    
    /**
     * Renders the indices whose flag equals TS as a comma list of single values and ranges; for
     * example, true at 0 and 6 to 31 gives "0,6-31".
     */
    public static String getTimeslotsString(boolean[] freeSlots, boolean TS) {
	    StringBuffer freeTimeslots = new StringBuffer();
	    boolean isRange = false;
	    boolean printed = false;
		for (int i = 0; i < freeSlots.length; i++) {
		    if (freeSlots[i] == TS) {
		        // Prints a value when it starts a new item, or when a range reaches the last
		        // index, which has no next slot to close it.
		        if (!isRange || i == freeSlots.length - 1) {
		            if (printed && !isRange) freeTimeslots.append(",");
		            freeTimeslots.append(i);
		            printed = true;
		        }
		        
		        // The next index has the same flag, so a range opens and the start value is
		        // followed by "-".
		        if (i != freeSlots.length - 1 && freeSlots[i+1] == TS && !isRange) {
		            freeTimeslots.append("-");
		            isRange = true;
		            printed = false;
		        }
		        
		        // The next index differs, so the current index closes the open range.
		        if (i != freeSlots.length - 1 && freeSlots[i+1] != TS && isRange) {
		            freeTimeslots.append(i);
		            isRange = false;
		            printed = true;
		        }
		    }
		}
	    return freeTimeslots.toString();
	}
    
    /**
     * The argument lists occupied slots, and the result lists the free ones.
     */
    public static String getTimeslotsString(String occupiedTimeslots) {
    	boolean[] freeSlots = new boolean[ChannelizedInterface.TIMESLOTS_COUNT];
	    int[] slots = ChannelizedInterface.getTimeslots (occupiedTimeslots);                
	    for (int i = 0; i < ChannelizedInterface.TIMESLOTS_COUNT; i++) 
	    	freeSlots[i] = true;
	    for (int i = 0; i < slots.length; i++) 
	    	freeSlots[slots[i]] = false;
	    return getTimeslotsString(freeSlots, true);
	}
    
    /**
     * Parses strings such as "1-3,7" into [1,2,3,7]. An empty or null string gives an empty array,
     * as does any value of 32 or more. Parsing stops at the first piece that is not a number or
     * range, so "1, 2" yields only [1].
     */
    public static int[] getTimeslots(String timeslotsString) {
        int i = 0;
        int[] slots = new int[ChannelizedInterface.TIMESLOTS_COUNT];
        if (timeslotsString == null || "".equals(timeslotsString)) return new int[0];
        Pattern p = Pattern.compile("^(((\\d+)(\\-\\d+)?)\\,?).*$");
        for (;;) {
            Matcher m = p.matcher(timeslotsString);
            if (!m.matches()) break;
            // Drops the consumed item and its comma, so the next pass matches the following item.
            timeslotsString = timeslotsString.substring(m.group (1).length());;
            String group = m.group (2);
            if (group == null) continue;
            if (group.indexOf("-") != -1) {
                int begin  = Integer.parseInt(group.substring(0, group.indexOf("-")));
                int end = Integer.parseInt(group.substring(group.indexOf("-") + 1));
                if (begin >= TIMESLOTS_COUNT || end >= TIMESLOTS_COUNT) return new int[0];
                for (int k = begin; k < end + 1; k++) 
                    slots[i++] = k;
            }
            else {
            	int slot = Integer.parseInt(group);
            	if (slot >= TIMESLOTS_COUNT)
            		return new int[0];
                slots[i++] = slot;
            }
        }
        int[] retSlots = new int[i];
        System.arraycopy(slots, 0, retSlots, 0, i);
        return retSlots;
    }
    

	/**
	 * The sonet flag and the option lists are not included.
	 */
	public String toString() {
		return "ChannelizedInterface{" +
				"createchannel='" + createchannel + '\'' +
				", neId='" + neId + '\'' +
				", name='" + name + '\'' +
				", e1='" + e1 + '\'' +
				", e1_number='" + e1_number + '\'' +
				", ec_name='" + ec_name + '\'' +
				", ec_id='" + ec_id + '\'' +
				", location='" + location + '\'' +
				", rateLimit='" + rateLimit + '\'' +
				", slotsnumber='" + slotsnumber + '\'' +
				", timeslots='" + timeslots + '\'' +
				", au_4='" + au_4 + '\'' +
				", tug_2='" + tug_2 + '\'' +
				", tug_3='" + tug_3 + '\'' +
				", id='" + id + '\'' +
				", framing='" + framing + '\'' +
				", clockSource='" + clockSource + '\'' +
				", channelGroup='" + channelGroup + '\'' +
				", channelGroupLimit=" + channelGroupLimit +
				", au_4_range=" + au_4_range +
				", tug_3_range=" + tug_3_range +
				", tug_2_range=" + tug_2_range +
				", e1_range=" + e1_range +
				", contiguoues=" + contiguoues +
				", unframed=" + unframed +
				", doCreate=" + doCreate +
				'}';
	}
	/**
	 * Like getTug3Set, returns a fresh list of LabelValueBean pairs with equal label and value.
	 */
	public ArrayList<Object> getAu4Set() {
		ArrayList<Object> au4;
		au4 = new ArrayList<Object>();
		for (int i = 0; i < au4Set.size(); i++) {
			au4.add(new LabelValueBean(au4Set.get(i).toString(), au4Set.get(i).toString()));
	    }
		return au4;
	}

    public void setAu4Set(List<String> au4Set) {
		this.au4Set = au4Set;
	} 
}
