/*
 * Builds small CR inventories with the beans' store calls in named H2 in-memory databases, then
 * reads and changes them through CRTopology. One test filters network elements by name and checks
 * that the element found carries only its own network attachment and interface. The other removes
 * interfaces one at a time and checks that the port and slot components go only after the last
 * interface on the port is gone. Each test uses its own database name, so rows from one never
 * appear in the other.
 */
package com.hp.ov.activator.mwfm.engine.module.dataload.topology.cr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.sql.Connection;
import java.util.Iterator;
import java.util.List;

import org.h2.jdbcx.JdbcDataSource;
import org.junit.Test;

import com.hp.ov.activator.cr.inventory.ElementComponent;
import com.hp.ov.activator.cr.inventory.Interface;
import com.hp.ov.activator.cr.inventory.Network;
import com.hp.ov.activator.cr.inventory.NetworkAttachment;
import com.hp.ov.activator.cr.inventory.NetworkElement;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.Filter.AttValueBooleanExpressionFilter;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.Filter.EQ;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.TerminationPoint;

/** The CR topology over the CR beans and sql/cr.sql on H2 in Oracle mode. */
public class CRTopologyTest {

	/**
	 * DB_CLOSE_DELAY=-1 keeps the named database alive after a connection closes, so the
	 * topology's own connections from this data source see rows stored through an earlier one.
	 */
	private static JdbcDataSource dataSource(String name) {
		JdbcDataSource ds = new JdbcDataSource();
		ds.setURL("jdbc:h2:mem:" + name + ";MODE=Oracle;DB_CLOSE_DELAY=-1;INIT=RUNSCRIPT FROM 'classpath:sql/cr.sql'");
		return ds;
	}

	/**
	 * The element is stored first, and its id is read afterwards, so the interface takes whatever
	 * id the store gave the element; each element gets exactly one interface named after it plus
	 * -ge0.
	 */
	private static NetworkElement element(Connection c, String name) throws Exception {
		NetworkElement ne = new NetworkElement();
		ne.setName(name);
		ne.store(c);
		Interface tp = new Interface();
		tp.setName(name + "-ge0");
		tp.setNe_id(ne.getNetworkelementid());
		tp.store(c);
		return ne;
	}

	private static Network network(Connection c, String name) throws Exception {
		Network network = new Network();
		network.setName(name);
		network.store(c);
		return network;
	}

	@Test
	public void theFilterProcessorsWhereClausesSelectAnElementsOwnAttachmentsAndInterfaces() throws Exception {
		JdbcDataSource ds = dataSource("crTopology");
		Connection c = ds.getConnection();
		try {
			NetworkElement r1 = element(c, "r1");
			NetworkElement r2 = element(c, "r2");
			Network core = network(c, "CORE");
			Network edge = network(c, "EDGE");
			// r1 attaches to CORE and r2 to EDGE, so a query that let r2's attachment through
			// would show up as EDGE.
			for (NetworkElement ne : new NetworkElement[] {r1, r2}) {
				NetworkAttachment attachment = new NetworkAttachment();
				attachment.setNetworkelementid(ne.getNetworkelementid());
				attachment.setNetworkid((ne == r1 ? core : edge).getNetworkid());
				attachment.store(c);
			}
		} finally {
			// The setup connection closes before CRTopology is built, which then works only
			// through the data source.
			c.close();
		}

		CRTopology topology = new CRTopology(ds);
		Iterator<com.hp.ov.activator.mwfm.engine.module.dataload.topology.NetworkElement> found =
				topology.getNetworkElements(new AttValueBooleanExpressionFilter("NETWORKELEMENT.NAME", new EQ(), "r1"));
		CRNetworkElement ne = (CRNetworkElement) found.next();
		assertFalse(found.hasNext());

		// EXISTS over CRModel#NetworkAttachment, correlated to the outer CRModel#Network.
		List<com.hp.ov.activator.mwfm.engine.module.dataload.topology.Network> networks = ne.getNetworkAttachments();
		// Exactly one network, CORE, because the EDGE attachment belongs to r2.
		assertEquals(1, networks.size());
		assertEquals("CORE", ((CRNetwork) networks.get(0)).getName());

		// CRModel#TerminationPoint.NE_Id over the join of CR_TERMINATIONPOINT and CR_INTERFACE.
		Iterator<TerminationPoint> tps = ne.getTerminationPoints();
		assertEquals("r1-ge0", ((CRTerminationPoint) tps.next()).getName());
		// r2-ge0 belongs to the other element, so r1's iterator ends after its single interface.
		assertFalse(tps.hasNext());
	}

	private static ElementComponent component(Connection c, String name, String ecType, String parent) throws Exception {
		ElementComponent ec = new ElementComponent();
		ec.setName(name);
		// Every component here and every interface below sits on NE id 1.
		ec.setNe_id("1");
		ec.setEctype(ecType);
		ec.setParentec_id(parent);
		ec.store(c);
		return ec;
	}

	private static void remove(CRTopology topology, String name) throws Exception {
		// Removes the first termination point whose interface name equals the given name.
		topology.getTerminationPoints(new AttValueBooleanExpressionFilter("INTERFACE.NAME", new EQ(), name)).next().remove();
	}

	@Test
	public void removingAnInterfaceRemovesItsPortAndSlotOnlyOnceNothingElseRefersToThem() throws Exception {
		JdbcDataSource ds = dataSource("crRemoval");
		Connection c = ds.getConnection();
		ElementComponent slot = component(c, "GigabitEthernet0", "Slot", null);
		ElementComponent port = component(c, "GigabitEthernet0/1", "Port", slot.getElementcomponentid());
		// Two interfaces hang on the one port: GigabitEthernet0/1 itself and its .100
		// subinterface.
		for (String name : new String[] {"GigabitEthernet0/1", "GigabitEthernet0/1.100"}) {
			Interface tp = new Interface();
			tp.setName(name);
			tp.setNe_id("1");
			tp.setEc_id(port.getElementcomponentid());
			tp.store(c);
		}
		CRTopology topology = new CRTopology(ds);

		remove(topology, "GigabitEthernet0/1.100");
		// GigabitEthernet0/1 still refers to the port, so both the port and its slot remain.
		assertNotNull(ElementComponent.findByPrimaryKey(c, port.getElementcomponentid()));
		assertNotNull(ElementComponent.findByPrimaryKey(c, slot.getElementcomponentid()));

		remove(topology, "GigabitEthernet0/1");
		// With the port's last interface removed, the port goes, and so does the slot whose only
		// child was that port.
		assertNull(ElementComponent.findByPrimaryKey(c, port.getElementcomponentid()));
		assertNull(ElementComponent.findByPrimaryKey(c, slot.getElementcomponentid()));
		c.close();
	}
}
