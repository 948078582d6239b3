package com.hp.ov.activator.mwfm.engine.module.dataload.topology;

/**
 * 
 * 
 * Generic object type in the topology hierarchy representing the notion of
 * network
 * 
 * 
 */
public interface Network extends TopologyObject {
	/**
	 * The network name, with no declared exceptions.
	 */
	public String getName();
}
