package com.hp.ov.nms.sdk.phys;

/**
 * Stand-in for the bean of the network management server's SDK that describes a card of a node,
 * which can't be had here: the getters that this project calls. The request module stand-in
 * (NNMRequestModule) fills the fields from its network file and filters on the getters.
 */
public class Card {

	private String id;
	private String hostedOnId;
	private String type;

	public String getId() {
		return id;
	}

	public String getHostedOnId() {
		return hostedOnId;
	}

	public String getType() {
		return type;
	}
}
