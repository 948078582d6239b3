/*
 * Common base for the CR topology objects: it fixes the generic types of StdNRTopologyObject to
 * CommonBean beans, the CR Requester and CRFactory, and supplies a LinkedBean variant bound to its
 * owning object.
 */
package com.hp.ov.activator.mwfm.engine.module.dataload.topology.cr;

import com.hp.ov.activator.inventory.CRModel.CommonBean;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.stdnr.StdNRTopologyObject;

/**
 * Base class for the topology objects.
 * 
 */
abstract class CRTopologyObject<MB extends CommonBean>
extends StdNRTopologyObject<CommonBean, MB, Requester, CRFactory>
{
    public CRTopologyObject() {
    }

    /**
     * A non-static inner class, so each linked bean reaches the requester of the object that
     * declares it; subclasses supply the link type and the relation logic.
     */
    protected abstract class LinkedBean<LB extends CommonBean> extends com.hp.ov.activator.mwfm.engine.module.dataload.topology.ib.LinkedBean<CommonBean, LB, Requester> {

        public LinkedBean(int linktype, boolean migrationForOutgoingNeeded) {
            super(linktype, migrationForOutgoingNeeded);
        }

        public LinkedBean(int linktype) {
            super(linktype);
        }

        @Override
        protected Requester getRequester() {
            // Casts the outer object's requester to the CR Requester that the generic parent
            // expects.
            return (Requester)CRTopologyObject.this.getRequester();
        }
    }
}
