package com.hp.ov.activator.mwfm.engine.module.dataload.topology.cr;

import com.hp.ov.activator.cr.inventory.Interface;
import com.hp.ov.activator.cr.inventory.Link;
import com.hp.ov.activator.cr.inventory.Network;
import com.hp.ov.activator.cr.inventory.NetworkElement;
import com.hp.ov.activator.inventory.CRModel.CommonBean;
import com.hp.ov.activator.mwfm.engine.module.DatabaseModule;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.ib.IBRequester;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.stdnr.StdNRTopology;

import javax.sql.DataSource;

/**
 * Class used to access the CR database topology information.
 * 
 */
public class CRTopology
extends StdNRTopology<
    CommonBean,
    Network, NetworkElement, Interface, Link,
    CRNetwork, CRNetworkElement, CRTerminationPoint, CRLink,
    Requester,
    CRFactory
>
{
    /**
     * Constructor receiving the database access object.
     * 
     * @param topoDataSource The database access.
     */
	public CRTopology(final IBRequester.TopologyDataSource topoDataSource) {
		// The topology and its factory each receive their own Requester built on the same data
		// source.
		super(new Requester(topoDataSource), new CRFactory(new Requester(topoDataSource)));
	}
	
	/**
	 * Constructor receiving the DatabaseModule.
	 * 
	 * @param dbModule The DatabaseModule.
	 */
	public CRTopology(final DatabaseModule dbModule) {
		// A DatabaseModule is wrapped as a topology data source and passed to the main
		// constructor.
		this(new IBRequester.DBModuleTopologyDataSource(dbModule));
	}
	
	/**
	 * Constructor receiving the DataSource.
	 * 
	 * @param dataSource The DataSource.
	 */
	public CRTopology(final DataSource dataSource) {
		// A plain DataSource is wrapped as a topology data source and passed to the main
		// constructor.
		this(new IBRequester.DataSourceTopologyDataSource(dataSource));
	}
}
