package com.hp.ov.nms.sdk.snmp;

/**
 * Stand-in for the bean of the network management server's SDK that answers a node's SNMP
 * configuration request, which can't be had here: the getters that this project calls. The
 * request module stand-in (NNMRequestModule) fills the fields from its network file; a new
 * instance is empty.
 */
public class SnmpConfigResponse {

	private String nodeID;
	private String hostname;
	private String managementAddress;
	private int msTimeout;
	private int retries;
	private int snmpPort;
	private String snmpProxyAddress;
	private int snmpProxyPort;
	private boolean snmpProxyTargetVarbindEnabled;
	private boolean snmpSupported;
	private SnmpV2Config v2Config;
	private SnmpV3Config v3Config;

	public String getNodeID() {
		return nodeID;
	}

	public String getHostname() {
		return hostname;
	}

	public String getManagementAddress() {
		return managementAddress;
	}

	public int getMsTimeout() {
		return msTimeout;
	}

	public int getRetries() {
		return retries;
	}

	public int getSnmpPort() {
		return snmpPort;
	}

	public String getSnmpProxyAddress() {
		return snmpProxyAddress;
	}

	public int getSnmpProxyPort() {
		return snmpProxyPort;
	}

	public boolean isSnmpProxyTargetVarbindEnabled() {
		return snmpProxyTargetVarbindEnabled;
	}

	public boolean isSnmpSupported() {
		return snmpSupported;
	}

	public SnmpV2Config getV2Config() {
		return v2Config;
	}

	public SnmpV3Config getV3Config() {
		return v3Config;
	}
}
