package com.hp.ov.nms.sdk.snmp;

/**
 * Stand-in for the SNMP v3 settings in the SDK's {@link SnmpConfigResponse}; this project only
 * prints them.
 */
public class SnmpV3Config {

	private String userName;
	private String authProtocol;
	private String privProtocol;

	@Override
	public String toString() {
		return "{userName=" + userName + "; authProtocol=" + authProtocol + "; privProtocol=" + privProtocol + "}";
	}
}
