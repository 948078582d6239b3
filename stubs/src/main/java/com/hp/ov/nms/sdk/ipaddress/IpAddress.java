package com.hp.ov.nms.sdk.ipaddress;

import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Stand-in for the bean of the network management server's SDK that describes an IP address of a
 * node, on one of its interfaces, which can't be had here: the getters that this project calls.
 * The request module stand-in (NNMRequestModule) fills the fields from its network file and
 * filters on the getters.
 */
public class IpAddress {

	private String id;
	private String uuid;
	private String hostedOnId;
	private String inInterfaceId;
	private String ipSubnetId;
	private String ipValue;
	private int prefixLength;
	private String managementMode;
	private String notes;
	private XMLGregorianCalendar created;
	private XMLGregorianCalendar modified;

	public String getId() {
		return id;
	}

	public String getUuid() {
		return uuid;
	}

	public String getHostedOnId() {
		return hostedOnId;
	}

	public String getInInterfaceId() {
		return inInterfaceId;
	}

	public String getIpSubnetId() {
		return ipSubnetId;
	}

	public String getIpValue() {
		return ipValue;
	}

	public int getPrefixLength() {
		return prefixLength;
	}

	public String getManagementMode() {
		return managementMode;
	}

	public String getNotes() {
		return notes;
	}

	public XMLGregorianCalendar getCreated() {
		return created;
	}

	public XMLGregorianCalendar getModified() {
		return modified;
	}
}
