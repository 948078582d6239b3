/*
 * Builds the intermediate termination point from the NNMi source, using the neighbouring
 * translator context for the source point, the intermediate network element and the final CR
 * point. It first takes over the CR description when that extends the current one. It then
 * resolves the HPSA interface type through a regex-matching query on the interface mapping table,
 * failing the translation when no row matches. Finally it sets the slot type from the element
 * component mapping. Each database lookup borrows its own pooled connection and returns it in a
 * finally block.
 */
package com.hp.ov.activator.mwfm.engine.module.dataload;

import com.hp.ov.activator.cr.inventory.DL_ElementCompTypeMapping;
import com.hp.ov.activator.mwfm.engine.module.dataload.enrichment.EquivalentsFactory;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.TopologyObject;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.cr.CRTerminationPoint;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.intermediate.IntNetworkElement;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.intermediate.IntTerminationPoint;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.nnmi.NNMITerminationPoint;
import com.hp.ov.activator.mwfm.engine.module.dataload.util.Strings;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class NNMIIntTerminationPointTransformationTranslator
		extends NNMIIntEnrichmentTransformationTranslator {

	public static final String DL_INTERFACEMAPPING_TABLE = "DL_InterfaceTypeMapping";

	/*
	 * 
	 * SELECT * FROM DL_InterfaceTypeMapping 
	 * WHERE ifType = "ethernetCsmacd" 
	 * AND Vendor = "HP"
	 * AND REGEXP_LIKE(ifDescr, ifDescr_Regexp)
	 * AND (
	 * 		REGEXP_LIKE(ElementType, ElementType_Regexp) 
	 * 		OR REGEXP_LIKE(OSVersion, OSVersion_Regexp)
	 *      OR (
	 *      		ElementType_Regexp IS NULL 
	 *      		AND OSVersion_Regexp IS NULL
	 *      )
	 * )
	 */

	public static final String DL_IFMAP_TABLEFIELD_ID = "Id";
	public static final String DL_IFMAP_TABLEFIELD_IFTYPE = "ifType";
	public static final String DL_IFMAP_TABLEFIELD_VENDOR = "Vendor";
	public static final String DL_IFMAP_TABLEFIELD_ELEMENTTYPE_REGEXP = "ElementType_Regexp";
	public static final String DL_IFMAP_TABLEFIELD_OSVERSION_REGEXP = "OSVersion_Regexp";
	public static final String DL_IFMAP_TABLEFIELD_IFDESCR_REGEXP = "ifDescr_Regexp";
	public static final String DL_IFMAP_TABLEFIELD_HPSATYPE = "HPSAType";
	public static final String DL_IFMAP_TABLEFIELD_DESCRIPTION = "Description";
	
	/**
	 * Column order here fixes the SELECT list of the query below; getString later reads by name,
	 * so reordering is harmless.
	 */
	public static final String[] DL_IFMAP_TABLEFIELDS = {
		DL_IFMAP_TABLEFIELD_ID,
		DL_IFMAP_TABLEFIELD_IFTYPE,
		DL_IFMAP_TABLEFIELD_VENDOR,
		DL_IFMAP_TABLEFIELD_ELEMENTTYPE_REGEXP,
		DL_IFMAP_TABLEFIELD_OSVERSION_REGEXP,
		DL_IFMAP_TABLEFIELD_IFDESCR_REGEXP,
		DL_IFMAP_TABLEFIELD_HPSATYPE,
		DL_IFMAP_TABLEFIELD_DESCRIPTION
	};
	

	/**
	 * Placeholders bind in order ifType, vendor, ifDescr, elementType, OSVersion; in each
	 * REGEXP_LIKE the bound value is the subject and the table column is the pattern. ROW_NUMBER
	 * ordered by the two regexp columns keeps only one candidate (RN=1); rows with both regexps
	 * NULL act as a catch-all for the vendor and ifType.
	 */
	public static final String INTERFACETYPE_MAP_QUERY = "SELECT * FROM ( " 
			+ "SELECT " + Strings.getSeparatedList(", ", DL_IFMAP_TABLEFIELDS) + ", "
			+ "ROW_NUMBER() OVER (order by " 
				+ DL_IFMAP_TABLEFIELD_OSVERSION_REGEXP + ", " 
				+ DL_IFMAP_TABLEFIELD_ELEMENTTYPE_REGEXP + ") AS RN " 
			+ " FROM " + DL_INTERFACEMAPPING_TABLE + " "
			+ "WHERE " + DL_IFMAP_TABLEFIELD_IFTYPE + " =? " 
			+ "AND "
			+ DL_IFMAP_TABLEFIELD_VENDOR + " =? " 
			+ "AND " 
			+ "REGEXP_LIKE(?, " + DL_IFMAP_TABLEFIELD_IFDESCR_REGEXP + ") "
			+ "AND " 
			+ "("
			+ "REGEXP_LIKE(?, " + DL_IFMAP_TABLEFIELD_ELEMENTTYPE_REGEXP + ") "
			+ "OR REGEXP_LIKE(?, " + DL_IFMAP_TABLEFIELD_OSVERSION_REGEXP + ") "
			+ "OR"
			+ "("
			+ DL_IFMAP_TABLEFIELD_ELEMENTTYPE_REGEXP + " IS NULL " 
			+ "AND "
			+ DL_IFMAP_TABLEFIELD_OSVERSION_REGEXP + " IS NULL) "
			+ ")"
			+ ") "
			+ "WHERE RN=1";

	/**
	 * Returns the HPSAType of the single surviving mapping row, or null when none matches; the
	 * caller must pass arguments in the placeholder order above.
	 */
	public static String hpsaTypeForNNMiType(Connection dbConnection, String ifType, String vendor, String ifDescr, String elementType, String OSVersion)
			throws SQLException {

		String hpsaType = null;
		
		ResultSet rs = null;
		PreparedStatement pstmt = null;
		try {
			pstmt = dbConnection.prepareStatement(INTERFACETYPE_MAP_QUERY);
			pstmt.setString(1, ifType);
			pstmt.setString(2, vendor);
			pstmt.setString(3, ifDescr);
			pstmt.setString(4, elementType);
			pstmt.setString(5, OSVersion);

			rs = pstmt.executeQuery();
			// Only the first row is read, which the RN=1 filter already limits to at most one.
			if (rs.next()) {
				hpsaType = rs.getString(DL_IFMAP_TABLEFIELD_HPSATYPE);
			}
		}
		finally {
			if (rs != null)
				rs.close();
			if (pstmt != null)
				pstmt.close();
		}

		return hpsaType;
	}

	/**
	 * Mutates and returns the same object, which must be an IntTerminationPoint.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public <T extends TopologyObject> T translate(T obj) throws Exception {
		
		
		NNMITerminationPoint srcTp = getSrcTerminationPoint();
		IntTerminationPoint tp = (IntTerminationPoint)obj;
		
		IntNetworkElement targetNE = getIntNetworkElement();
		
		CRTerminationPoint finTP = getFinTerminationPoint();

		if (finTP != null) {
			if ((tp.getDescription() != null) && (finTP.getDescription() != null)){
				// Adopts the longer CR description only if it extends the current one, e.g.
				// current "Gi0/1" and CR "Gi0/1 uplink" gives "Gi0/1 uplink"; any other CR text is
				// ignored.
				if (finTP.getDescription().startsWith(tp.getDescription())) {
					tp.setDescription(finTP.getDescription()); 
				}
			}
		}

		// The connection is held only for this lookup and released in finally, even when the query
		// throws.
		Connection dbConnection = getRequester().getDataSource().getConnection();

		String hpsaType;
		try {
			hpsaType = hpsaTypeForNNMiType(dbConnection, srcTp.getIfType(), targetNE.getVendor(),
					srcTp.getIfDescr(), targetNE.getElementtype(), targetNE.getOsversion());
		}
		finally {
			// return the database pool connection
			getRequester().getDataSource().releaseConnection(dbConnection);
		}

		// A missing type is fatal for this point; the reason string records every input the query
		// used, so the unmatched combination can be added to the mapping table.
		if (hpsaType == null) {
			EquivalentsFactory.CantTranslateObjectInfo info = new EquivalentsFactory.CantTranslateObjectInfo();
			
			info.failedObject = srcTp;
			info.reason = "Can't calculate type of interface "
					+ srcTp.getIfDescr() +
					" on node " + srcTp.getOwnerNetworkElement().getLongName() + ".";
			info.reason += "IF Type: " + srcTp.getIfType() 
					+ "; OS Version Vendor: " + targetNE.getOsversionvendor()
					+ "; OS Version: " + targetNE.getOsversion()
					+ "; ifDesc: " + srcTp.getIfDescr()
					+ "; Element Type: " + targetNE.getElementtype();
			
			throw new DataloadException("Can't translate Object", EquivalentsFactory.CANT_TRANSLATE_OBJECT, info);
		}
		else
			tp.setType(hpsaType);
		
		// We take the slot type from the mapping table based on card type and element type group
		DL_ElementCompTypeMapping dl_ElCompTypeMap;
		// A second connection is taken because the first was already returned to the pool.
		dbConnection = getRequester().getDataSource().getConnection();
		try {
			dl_ElCompTypeMap = DL_ElementCompTypeMapping.findByCardtypeelementtypegroupnameectype(
				dbConnection,
				srcTp.getCardType(), targetNE.getElementtypegroup(),
					"Slot");
		}
		finally {
			// return the database pool connection
			getRequester().getDataSource().releaseConnection(dbConnection);
		}

		// Without a "Slot" mapping for this card type and element type group, the slot type keeps
		// whatever value it already had.
		if(dl_ElCompTypeMap != null)
			tp.setSlotType(dl_ElCompTypeMap.getElementcomptype());
		
		return obj;
	}

}
