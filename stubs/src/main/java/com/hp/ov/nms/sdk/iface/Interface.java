package com.hp.ov.nms.sdk.iface;

import java.util.ArrayList;
import java.util.List;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Stand-in for the bean of the network management server's SDK that describes an interface of a
 * node, which can't be had here: the getters that this project calls. The request module stand-in
 * (NNMRequestModule) fills the fields from its network file and filters on the getters.
 */
public class Interface {

	private String id;
	private String uuid;
	private String hostedOnId;
	private String name;
	private String ifName;
	private String ifDescr;
	private String ifAlias;
	private String ifType;
	private int ifIndex;
	private long ifSpeed;
	private String physicalAddress;
	private String connectionId;
	private String administrativeState;
	private String operationalState;
	private String managementMode;
	private String status;
	private String notes;
	private XMLGregorianCalendar created;
	private XMLGregorianCalendar modified;
	private List<String> capabilities = new ArrayList<String>();
	private List<String> customAttributes = new ArrayList<String>();

	public String getId() {
		return id;
	}

	public String getUuid() {
		return uuid;
	}

	public String getHostedOnId() {
		return hostedOnId;
	}

	public String getName() {
		return name;
	}

	public String getIfName() {
		return ifName;
	}

	public String getIfDescr() {
		return ifDescr;
	}

	public String getIfAlias() {
		return ifAlias;
	}

	public String getIfType() {
		return ifType;
	}

	public int getIfIndex() {
		return ifIndex;
	}

	public long getIfSpeed() {
		return ifSpeed;
	}

	public String getPhysicalAddress() {
		return physicalAddress;
	}

	public String getConnectionId() {
		return connectionId;
	}

	public String getAdministrativeState() {
		return administrativeState;
	}

	public String getOperationalState() {
		return operationalState;
	}

	public String getManagementMode() {
		return managementMode;
	}

	public String getStatus() {
		return status;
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

	public List<String> getCapabilities() {
		return capabilities;
	}

	public List<String> getCustomAttributes() {
		return customAttributes;
	}
}
