/*
 * Requester subclass whose sole private constructor passes null to Requester.
 */
package com.hp.ov.activator.mwfm.engine.module.dataload.topology.nnmi;

public class NNMIRequester extends Requester {

    private NNMIRequester() {
        super(null);
    }

}
