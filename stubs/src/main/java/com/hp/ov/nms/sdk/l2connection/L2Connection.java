package com.hp.ov.nms.sdk.l2connection;

import java.util.ArrayList;
import java.util.List;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Stand-in for the bean of the network management server's SDK that describes a layer 2 connection
 * between interfaces, which can't be had here: the getters that this project calls. The request
 * module stand-in (NNMRequestModule) fills the fields from its network file and filters on the
 * getters.
 */
public class L2Connection {

	private String id;
	private String uuid;
	private String name;
	private List<String> interfaces = new ArrayList<String>();
	private String status;
	private String notes;
	private XMLGregorianCalendar created;
	private XMLGregorianCalendar modified;

	public String getId() {
		return id;
	}

	public String getUuid() {
		return uuid;
	}

	public String getName() {
		return name;
	}

	public List<String> getInterfaces() {
		return interfaces;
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
}
