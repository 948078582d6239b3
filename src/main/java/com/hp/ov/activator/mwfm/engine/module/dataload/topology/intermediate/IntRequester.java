/*
 * A Requester subclass that cannot be created from outside, since its only constructor is private
 * and passes null to Requester.
 */
package com.hp.ov.activator.mwfm.engine.module.dataload.topology.intermediate;

public class IntRequester extends Requester {
	private IntRequester() { super(null); }
}
