/*
 * Only getters are declared, with no setters and no constructor that takes values, so a new Node
 * gives null for every string and date, false for every flag and empty lists for its capabilities
 * and custom attributes.
 */
package com.hp.ov.nms.sdk.node;

import java.util.ArrayList;
import java.util.List;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Stand-in for the bean of the network management server's SDK that describes a managed device
 * (node), which can't be had here: the getters that this project calls. The request module stand-
 * in (NNMRequestModule) fills the fields from its network file and filters on the getters.
 */
public class Node {

	private String id;
	private String uuid;
	private String name;
	private String longName;
	private String deviceCategory;
	private String deviceDescription;
	private String deviceFamily;
	private String deviceModel;
	private String deviceVendor;
	private String discoveryState;
	private String managementMode;
	private String notes;
	private String snmpVersion;
	private String status;
	private String systemContact;
	private String systemDescription;
	private String systemLocation;
	private String systemName;
	private String systemObjectId;
	private XMLGregorianCalendar created;
	private XMLGregorianCalendar modified;
	private List<String> capabilities = new ArrayList<String>();
	private List<String> customAttributes = new ArrayList<String>();
	private boolean endNode;
	private boolean iPv4Router;
	private boolean lanSwitch;
	private boolean snmpSupported;

	public String getId() {
		return id;
	}

	public String getUuid() {
		return uuid;
	}

	public String getName() {
		return name;
	}

	public String getLongName() {
		return longName;
	}

	public String getDeviceCategory() {
		return deviceCategory;
	}

	public String getDeviceDescription() {
		return deviceDescription;
	}

	public String getDeviceFamily() {
		return deviceFamily;
	}

	public String getDeviceModel() {
		return deviceModel;
	}

	public String getDeviceVendor() {
		return deviceVendor;
	}

	public String getDiscoveryState() {
		return discoveryState;
	}

	public String getManagementMode() {
		return managementMode;
	}

	public String getNotes() {
		return notes;
	}

	public String getSnmpVersion() {
		return snmpVersion;
	}

	public String getStatus() {
		return status;
	}

	public String getSystemContact() {
		return systemContact;
	}

	public String getSystemDescription() {
		return systemDescription;
	}

	public String getSystemLocation() {
		return systemLocation;
	}

	public String getSystemName() {
		return systemName;
	}

	public String getSystemObjectId() {
		return systemObjectId;
	}

	public XMLGregorianCalendar getCreated() {
		return created;
	}

	public XMLGregorianCalendar getModified() {
		return modified;
	}

	public List<String> getCapabilities() {
		return capabilities;
	}

	public List<String> getCustomAttributes() {
		return customAttributes;
	}

	public boolean isEndNode() {
		return endNode;
	}

	public boolean isIPv4Router() {
		return iPv4Router;
	}

	public boolean isLanSwitch() {
		return lanSwitch;
	}

	public boolean isSnmpSupported() {
		return snmpSupported;
	}
}
