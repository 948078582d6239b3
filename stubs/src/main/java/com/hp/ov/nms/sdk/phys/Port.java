package com.hp.ov.nms.sdk.phys;

/**
 * Stand-in for the bean of the network management server's SDK that describes a port of a node
 * (the interface it carries, the card it sits on), which can't be had here: the getters that this
 * project calls. The request module stand-in (NNMRequestModule) fills the fields from its network
 * file and filters on the getters.
 */
public class Port {

	private String id;
	private String hostedOnId;
	private String iface;
	private String card;

	public String getId() {
		return id;
	}

	public String getHostedOnId() {
		return hostedOnId;
	}

	public String getIface() {
		return iface;
	}

	public String getCard() {
		return card;
	}
}
