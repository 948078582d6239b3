/*
 * An abstract base for standard topology objects that adds no members to IBTopologyObject, only
 * narrowing its requester to a StdNRRequester and its factory to an IBFactory.
 */
package com.hp.ov.activator.mwfm.engine.module.dataload.topology.stdnr;

import com.hp.ov.activator.inventorybuilder.data.Bean;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.ib.IBFactory;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.ib.IBTopologyObject;

public abstract class StdNRTopologyObject<CB extends Bean, MB extends CB, R extends StdNRRequester<CB, ? extends CB, ? extends CB, ? extends CB, ? extends CB>, F extends IBFactory<CB, R>> 
	extends IBTopologyObject<CB, MB, R, F>
{
}
