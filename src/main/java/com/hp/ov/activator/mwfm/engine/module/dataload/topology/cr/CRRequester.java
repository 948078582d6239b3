package com.hp.ov.activator.mwfm.engine.module.dataload.topology.cr;

public class CRRequester extends Requester {

    // Not meant to be instantiated
    private CRRequester() {
        super(null);
    }
}
