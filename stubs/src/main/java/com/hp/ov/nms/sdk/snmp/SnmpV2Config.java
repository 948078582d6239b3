package com.hp.ov.nms.sdk.snmp;

/**
 * Stand-in for the SNMP v1/v2c settings in the SDK's {@link SnmpConfigResponse}; this project
 * only prints them.
 */
public class SnmpV2Config {

	private String readCommunity;
	private String writeCommunity;

	@Override
	public String toString() {
		return "{readCommunity=" + readCommunity + "; writeCommunity=" + writeCommunity + "}";
	}
}
