/*
 * Sets an intermediate Network Element's vendor and element type from database mapping tables,
 * keyed by the source NNMi element's device vendor and device model. The vendor lookup must find a
 * mapping: without one, translate throws a DataloadException carrying CantTranslateObjectInfo and
 * never reaches the type lookup. The type mapping is optional. Each lookup takes its own
 * connection from the requester's data source and releases it in a finally block.
 */
package com.hp.ov.activator.mwfm.engine.module.dataload;

import com.hp.ov.activator.cr.inventory.DL_ElementTypeMapping;
import com.hp.ov.activator.cr.inventory.DL_VendorMapping;
import com.hp.ov.activator.mwfm.engine.module.dataload.enrichment.EquivalentsFactory;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.TopologyObject;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.intermediate.IntNetworkElement;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.nnmi.NNMINetworkElement;

import java.sql.Connection;
import java.sql.SQLException;

public class NNMIIntNetworkElementTransformationTranslator extends NNMIIntEnrichmentTransformationTranslator {
	
	@Override
	public <T extends TopologyObject> T translate(T object) throws Exception {
		IntNetworkElement intNetworkElement = (IntNetworkElement) object;
		NNMINetworkElement nnmiNetworkElement = getSrcNetworkElement();
		String hpsaVendor = null;
		// Releasing in finally frees the connection even when the vendor query throws
		// SQLException.
		Connection conn = getRequester().getDataSource().getConnection();
		try {
			hpsaVendor = hpsaVendorForNNMiVendor(conn, nnmiNetworkElement.getDeviceVendor());
		}
		finally {
			getRequester().getDataSource().releaseConnection(conn);
		}
		
		if(hpsaVendor != null) {
			intNetworkElement.setVendor(hpsaVendor);
		}
		else {
			// An unmapped NNMi vendor is fatal here; the failure info records the source element
			// and the vendor value that had no mapping.
			EquivalentsFactory.CantTranslateObjectInfo info = new EquivalentsFactory.CantTranslateObjectInfo();
			info.failedObject = nnmiNetworkElement;
			info.reason = String.format("Can't calculate vendor of Network Element '%s'. NNMi Vendor: '%s'.",
					nnmiNetworkElement.getLongName(), nnmiNetworkElement.getDeviceVendor());
			throw new DataloadException("Can't translate Object", EquivalentsFactory.CANT_TRANSLATE_OBJECT, info);
		}
		
		
		/** Calculating the type of device based on the NNMi device model. */
		conn = getRequester().getDataSource().getConnection();
		DL_ElementTypeMapping typeMapping = null;
		try {
			typeMapping = DL_ElementTypeMapping.findByDevicemodel(conn, getSrcNetworkElement().getDeviceModel());
		}
		finally {
			getRequester().getDataSource().releaseConnection(conn);
		}
		// With no mapping for the device model, elementtype and elementtypegroup keep whatever
		// values they already had.
		if(typeMapping != null) {
			intNetworkElement.setElementtype(typeMapping.getElementtype());
			intNetworkElement.setElementtypegroup(typeMapping.getElementtypegroup());
		}
		
		return object;
	}

	/**
	 * Returns the HPSA vendor mapped to the given NNMi vendor,
	 * or null if there is no such mapping.
	 */
	public static String hpsaVendorForNNMiVendor(Connection conn, String nnmiVendor) throws SQLException {
		DL_VendorMapping vendorMapping = DL_VendorMapping.findByPrimaryKey(conn, nnmiVendor);
		if(vendorMapping != null) {
			return vendorMapping.getHpsa_vendor();
		}
		else {
			return null;
		}
	}
}
