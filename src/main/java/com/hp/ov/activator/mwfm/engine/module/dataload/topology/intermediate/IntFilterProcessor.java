/*
 * Supplies the findBy filter processor with its table of attribute equivalences and with the bean
 * searchers that load DL_* beans from a database connection. The constructor registers, for each
 * bean type code, how attribute names line up with column-style names and bean field names. Two
 * static maps, built once when the class loads, tie the same six codes to searchers: one set
 * queries with getWhere(), the other with getMap(). The two fromBeanType2 methods look up a
 * searcher by code for the superclass and reject codes that are not in the map.
 */
package com.hp.ov.activator.mwfm.engine.module.dataload.topology.intermediate;

import com.hp.ov.activator.inventorybuilder.data.Bean;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.ib.FilterProcessorFindBy;
import com.hp.ov.activator.nnmi.dl.inventory.DL_ElementComponent;
import com.hp.ov.activator.nnmi.dl.inventory.DL_Interface;
import com.hp.ov.activator.nnmi.dl.inventory.DL_Link;
import com.hp.ov.activator.nnmi.dl.inventory.DL_Network;
import com.hp.ov.activator.nnmi.dl.inventory.DL_NetworkAttachment;
import com.hp.ov.activator.nnmi.dl.inventory.DL_NetworkElement;

import java.sql.Connection;
import java.util.HashMap;
import java.util.Map;

public class IntFilterProcessor 
extends FilterProcessorFindBy {


	//------ Constructors ------//
	public IntFilterProcessor(){
		// Each call takes four arguments: a bean type code, an attribute name such as ID or NAME
		// (or null), a column-style name and a qualified bean field name. The codes match the keys
		// of the searcher maps below. Code 1 rows describe beans loaded by DL_Network.findAll, 11
		// by DL_NetworkAttachment, 2 by DL_NetworkElement, 12 by DL_ElementComponent, 3 by
		// DL_Interface and 4 by DL_Link.
		super();

		// Network
		putTopologyObjectAttributeBeanFealdEquivalent(1, "ID", "NETWORK.ID", "CRModel#DL_Network.Id");
		// The CRID attribute maps to the FinalId field rather than Id; ID already covers Id on the
		// row above.
		putTopologyObjectAttributeBeanFealdEquivalent(1, "CRID", "NETWORK.FINALID", "CRModel#DL_Network.FinalId");
		putTopologyObjectAttributeBeanFealdEquivalent(1, "NAME", "NETWORK.NAME", "CRModel#DL_Network.Name");
		putTopologyObjectAttributeBeanFealdEquivalent(1, "STATE", "NETWORK.STATE_NAME", "CRModel#DL_Network.StateName");

		// Network attachment
		putTopologyObjectAttributeBeanFealdEquivalent(11, null, "NETWORKATT.NETWORK", "NETWORKATTACHMENT.Network");
		// An entry with a null second argument registers only a column and bean field pair, with
		// no attribute name. Both network-attachment rows are of that kind.
		putTopologyObjectAttributeBeanFealdEquivalent(11, null, "NETWORK.NETWORKELEMENT_NNMI_ID", "NETWORKATTACHMENT.NE_NNMi_Id");

		// Network element
		putTopologyObjectAttributeBeanFealdEquivalent(2, "ID", "NETWORKELEMENT.NNMI_ID", "CRModel#DL_NetworkElement.NNMi_Id");
		// Under code 2, ID maps to the NNMi_Id field, while the UUID field is registered with no
		// attribute name.
		putTopologyObjectAttributeBeanFealdEquivalent(2, null, "NETWORKELEMENT.NNMI_UUID", "CRModel#DL_NetworkElement.NNMi_UUId");
		putTopologyObjectAttributeBeanFealdEquivalent(2, "NAME", "NETWORKELEMENT.NAME", "CRModel#DL_NetworkElement.Name");
		putTopologyObjectAttributeBeanFealdEquivalent(2, "MANAGEMENT_IP", "NETWORKELEMENT.MANAGEMENT_IP", "CRModel#DL_NetworkElement.Management_IP");
		putTopologyObjectAttributeBeanFealdEquivalent(2, "STATE", "NETWORKELEMENT.STATE_NAME", "CRModel#DL_NetworkElement.StateName");
		putTopologyObjectAttributeBeanFealdEquivalent(2, "ROLE", "NETWORKELEMENT.ROLE", "CRModel#DL_NetworkElement.Role");

		// Element component
		putTopologyObjectAttributeBeanFealdEquivalent(12, null, "ELEMENTCOMPONENT.EC_ID", "DLELEMENTCOMPONENT.EC_Id");
		// None of the element-component entries carries an attribute name, so all seven register
		// only column and bean field pairs.
		putTopologyObjectAttributeBeanFealdEquivalent(12, null, "ELEMENTCOMPONENT.NNMI_ID", "DLELEMENTCOMPONENT.NNMi_Id");
		putTopologyObjectAttributeBeanFealdEquivalent(12, null, "ELEMENTCOMPONENT.NNMI_UUID","DLELEMENTCOMPONENT.NNMi_UUId");
		putTopologyObjectAttributeBeanFealdEquivalent(12, null, "ELEMENTCOMPONENT.NE_NNMI_ID", "DLELEMENTCOMPONENT.NE_NNMi_Id");
		putTopologyObjectAttributeBeanFealdEquivalent(12, null, "ELEMENTCOMPONENT.NAME", "DLELEMENTCOMPONENT.Name");
		putTopologyObjectAttributeBeanFealdEquivalent(12, null, "ELEMENTCOMPONENT.STATE_NAME", "DLELEMENTCOMPONENT.StateName");
		putTopologyObjectAttributeBeanFealdEquivalent(12, null, "ELEMENTCOMPONENT.PARENT_EC_ID", "DLELEMENTCOMPONENT.ParentEC_Id");

		// Interface
		putTopologyObjectAttributeBeanFealdEquivalent(3, "ID", "INTERFACE.NNMIID", "DLTERMINATIONPOINT.NNMi_Id");
		// The interface rows mix two bean field prefixes, CRModel#DL_Interface and
		// DLTERMINATIONPOINT, each kept exactly as written.
		putTopologyObjectAttributeBeanFealdEquivalent(3, null, "INTERFACE.NNMIUUID", "CRModel#DL_Interface.NNMi_UUId");
		putTopologyObjectAttributeBeanFealdEquivalent(3, null, "INTERFACE.NE_NNMI_ID", "DLTERMINATIONPOINT.NE_NNMi_Id");
		putTopologyObjectAttributeBeanFealdEquivalent(3, null, "INTERFACE.EC_NNMI_ID", "DLTERMINATIONPOINT.EC_NNMi_Id");
		putTopologyObjectAttributeBeanFealdEquivalent(3, "NAME", "INTERFACE.NAME", "DLTERMINATIONPOINT.Name");	
		putTopologyObjectAttributeBeanFealdEquivalent(3, null, "INTERFACE.PARENT_IF", "CRModel#DL_Interface.ParentIf");
		putTopologyObjectAttributeBeanFealdEquivalent(3, "STATE", "INTERFACE.STATE_NAME", "DLTERMINATIONPOINT.StateName");	

		// Link
		putTopologyObjectAttributeBeanFealdEquivalent(4, null, "LINK.NE1_NNMI_ID", "CRModel#DL_Link.NE1_NNMi_Id");
		// The four endpoint fields (two network element ids and two termination point ids)
		// register without attribute names. ID and STATE map to the link's own NNMi_Id and
		// StateName.
		putTopologyObjectAttributeBeanFealdEquivalent(4, null, "LINK.TP1NNMI_ID", "CRModel#DL_Link.TP1_NNMi_Id");
		putTopologyObjectAttributeBeanFealdEquivalent(4, null, "LINK.NE2NNMI_ID", "CRModel#DL_Link.NE2_NNMi_Id");
		putTopologyObjectAttributeBeanFealdEquivalent(4, null, "LINK.TP2NNMI_ID", "CRModel#DL_Link.TP2_NNMi_Id");
		putTopologyObjectAttributeBeanFealdEquivalent(4, "ID", "LINK.NNMI_ID", "CRModel#DL_Link.NNMi_Id");
		putTopologyObjectAttributeBeanFealdEquivalent(4, null, "LINK.NNMI_UUID", "CRModel#DL_Link.NNMi_UUId");
		putTopologyObjectAttributeBeanFealdEquivalent(4, "STATE", "LINK.STATE_NAME", "CRModel#DL_Link.StateName");

	}


	//------ Implement abstract methods of super classes  ------//

	private static Map<Integer, IBSearcherFindAll> filter2IBSearcherFindAllMap;
	/**
	 * Both maps are static, so the single searcher object held for each code is shared by every
	 * IntFilterProcessor instance.
	 */
	private static Map<Integer, IBSearcherMapFindAll> filter2IBSearcherMapFindAllMap;

	static{
		// Each searcher returns DL_*.findAll(conn, getWhere()) cast to the caller's T[]. The cast
		// is unchecked, so asking for the wrong bean type throws ClassCastException in the caller
		// rather than here.
		filter2IBSearcherFindAllMap = new HashMap<Integer, IBSearcherFindAll>();
		filter2IBSearcherFindAllMap.put(1, new IBSearcherFindAll() {
			@Override
			@SuppressWarnings({"unchecked"})
			public <T extends Bean> T[] getBeans(Connection conn) throws Exception {
				return (T[]) DL_Network.findAll(conn, getWhere());
			}
		});
		filter2IBSearcherFindAllMap.put(11, new IBSearcherFindAll() {
			@Override
			@SuppressWarnings({"unchecked"})
			public <T extends Bean> T[] getBeans(Connection conn) throws Exception {
				return (T[]) DL_NetworkAttachment.findAll(conn, getWhere());
			}
		});
		filter2IBSearcherFindAllMap.put(2, new IBSearcherFindAll() {
			@Override
			@SuppressWarnings({"unchecked"})
			public <T extends Bean> T[] getBeans(Connection conn) throws Exception {
				return (T[]) DL_NetworkElement.findAll(conn, getWhere());
			}
		});
		filter2IBSearcherFindAllMap.put(12, new IBSearcherFindAll() {
			@Override
			@SuppressWarnings({"unchecked"})
			public <T extends Bean> T[] getBeans(Connection conn) throws Exception {
				return (T[]) DL_ElementComponent.findAll(conn, getWhere());
			}
		});
		filter2IBSearcherFindAllMap.put(3, new IBSearcherFindAll() {
			@Override
			@SuppressWarnings({"unchecked"})
			public <T extends Bean> T[] getBeans(Connection conn) throws Exception {
				return (T[]) DL_Interface.findAll(conn, getWhere());
			}
		});
		filter2IBSearcherFindAllMap.put(4, new IBSearcherFindAll() {
			@Override
			@SuppressWarnings({"unchecked"})
			public <T extends Bean> T[] getBeans(Connection conn) throws Exception {
				return (T[]) DL_Link.findAll(conn, getWhere());
			}
		});
		// Same six codes and bean classes as above, but each query passes getMap() to findAll
		// instead of getWhere().
		filter2IBSearcherMapFindAllMap = new HashMap<Integer, IBSearcherMapFindAll>();
		filter2IBSearcherMapFindAllMap.put(1, new IBSearcherMapFindAll() {
			@Override
			@SuppressWarnings({"unchecked"})
			public <T extends Bean> T[] getBeans(Connection conn) throws Exception {
				return (T[]) DL_Network.findAll(conn, getMap());
			}
		});
		filter2IBSearcherMapFindAllMap.put(11, new IBSearcherMapFindAll() {
			@Override
			public <T extends Bean> T[] getBeans(Connection conn) throws Exception {
				return (T[]) DL_NetworkAttachment.findAll(conn, getMap());
			}
		});
		filter2IBSearcherMapFindAllMap.put(2, new IBSearcherMapFindAll() {
			@Override
			public <T extends Bean> T[] getBeans(Connection conn) throws Exception {
				return (T[]) DL_NetworkElement.findAll(conn, getMap());
			}
		});
		filter2IBSearcherMapFindAllMap.put(12, new IBSearcherMapFindAll() {
			@Override
			public <T extends Bean> T[] getBeans(Connection conn) throws Exception {
				return (T[]) DL_ElementComponent.findAll(conn, getMap());
			}
		});
		filter2IBSearcherMapFindAllMap.put(3, new IBSearcherMapFindAll() {
			@Override
			public <T extends Bean> T[] getBeans(Connection conn) throws Exception {
				return (T[]) DL_Interface.findAll(conn, getMap());
			}
		});
		filter2IBSearcherMapFindAllMap.put(4, new IBSearcherMapFindAll() {
			@Override
			public <T extends Bean> T[] getBeans(Connection conn) throws Exception {
				return (T[]) DL_Link.findAll(conn, getMap());
			}
		});
	}

	@Override
	public IBSearcherFindAll fromBeanType2IBSearcherFindAll(int retBeanType) throws Exception {
		// A code with no searcher, for example 5, gets null from the map and is turned into an
		// IllegalArgumentException that names that code.
		IBSearcherFindAll beanSearcher = filter2IBSearcherFindAllMap.get(retBeanType);
		if(beanSearcher==null){
			throw new IllegalArgumentException("The retBeanType \"" + retBeanType + "\" is an unknown bean type.");
		}
		return beanSearcher;
	}

	@Override
	public IBSearcherMapFindAll fromBeanType2IBSearcherMapFindAll(int retBeanType) throws Exception {
		// Mirrors the lookup above against the map-based searchers, with the same exception for
		// unknown codes.
		IBSearcherMapFindAll beanSearcher = filter2IBSearcherMapFindAllMap.get(retBeanType);
		if(beanSearcher==null){
			throw new IllegalArgumentException("The retBeanType \"" + retBeanType + "\" is an unknown bean type.");
		}
		return beanSearcher;
	}

}
