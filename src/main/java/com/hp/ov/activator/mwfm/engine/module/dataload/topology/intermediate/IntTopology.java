/*
 * Binds the generic StdNRTopology to the intermediate bean and object types. Its constructors
 * accept a topology data source, a DatabaseModule or a javax.sql DataSource. The last two are
 * wrapped in the matching IBRequester adapter and then delegate to the first.
 */
package com.hp.ov.activator.mwfm.engine.module.dataload.topology.intermediate;

import com.hp.ov.activator.inventory.CRModel.CommonBean;
import com.hp.ov.activator.mwfm.engine.module.DatabaseModule;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.ib.IBRequester;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.stdnr.StdNRTopology;
import com.hp.ov.activator.nnmi.dl.inventory.DL_Interface;
import com.hp.ov.activator.nnmi.dl.inventory.DL_Link;
import com.hp.ov.activator.nnmi.dl.inventory.DL_Network;
import com.hp.ov.activator.nnmi.dl.inventory.DL_NetworkElement;

import javax.sql.DataSource;

public class IntTopology extends StdNRTopology<CommonBean, DL_Network, DL_NetworkElement, DL_Interface, DL_Link, IntNetwork, IntNetworkElement, IntTerminationPoint, IntLink, Requester, IntFactory> {
	public IntTopology( IBRequester.TopologyDataSource tds ){
		// The topology and its factory each receive their own Requester instance, both built over
		// the same data source.
		super( new Requester(tds), new IntFactory( new Requester(tds) ) );
	}
	public IntTopology( DatabaseModule db ) {
		this( new IBRequester.DBModuleTopologyDataSource(db) );
	}
	public IntTopology( DataSource ds ) {
		this( new IBRequester.DataSourceTopologyDataSource(ds) );
	}
}
