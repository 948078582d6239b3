/*
 * Exercises the intermediate topology objects against the DL_* tables in an in-memory H2 database
 * in Oracle mode. Each test gets its own database name, so stored rows never cross tests. A
 * Requester over the same data source backs the factory-created objects. Their store and save
 * calls write rows, and IntTopology reads them back through Filter trees.
 */
package com.hp.ov.activator.mwfm.engine.module.dataload.topology.intermediate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Iterator;

import org.h2.jdbcx.JdbcDataSource;
import org.junit.Test;

import com.hp.ov.activator.mwfm.engine.module.dataload.topology.Filter;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.Filter.AND;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.Filter.AttValueBooleanExpressionFilter;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.Filter.AttributeImpl;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.Filter.BinaryBooleanExpressionFilter;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.Filter.EQ;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.Filter.EXSTS;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.Filter.ExistsImpl;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.Filter.NOT;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.Filter.UnaryBooleanExpressionFilter;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.NetworkElement;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.TerminationPoint;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.ib.IBRequester;
import com.hp.ov.activator.nnmi.dl.inventory.DL_Interface;
import com.hp.ov.activator.nnmi.dl.inventory.DL_Network;
import com.hp.ov.activator.nnmi.dl.inventory.DL_NetworkElement;

/** The intermediate topology over the DL_* tables (sql/dl.sql) on H2 in Oracle mode. */
public class IntTopologyTest {

	private static JdbcDataSource dataSource(String name) {
		JdbcDataSource ds = new JdbcDataSource();
		// DB_CLOSE_DELAY=-1 keeps the in-memory database alive after its last connection closes,
		// and INIT runs sql/dl.sql from the classpath when a connection is opened.
		ds.setURL("jdbc:h2:mem:" + name + ";MODE=Oracle;DB_CLOSE_DELAY=-1;INIT=RUNSCRIPT FROM 'classpath:sql/dl.sql'");
		return ds;
	}

	@Test
	public void aStoredNetworkElementIsFoundByPreloadersFilterUntilItHasATerminationPoint() throws Exception {
		JdbcDataSource ds = dataSource("intTopology");
		IntTopology topology = new IntTopology(ds);
		// The topology and the requester share the data source, so rows stored through the factory
		// objects are visible to the topology's queries.
		Requester requester = new Requester(new IBRequester.DataSourceTopologyDataSource(ds));
		IntFactory factory = new IntFactory(requester);

		IntNetworkElement ne = factory.createNetworkElement(new DL_NetworkElement(), requester);
		ne.setNnmi_id("ne-1");
		ne.setName("router1");
		// CHILDREN_MODIFIED is the state the clean-up filter selects on.
		ne.setState("CHILDREN_MODIFIED");
		ne.store();

		// Preloader's clean-up filter: elements kept only for their children that have no interface left.
		Filter neWithoutTPs = new BinaryBooleanExpressionFilter(
				new AttValueBooleanExpressionFilter("NETWORKELEMENT.STATE_NAME", new EQ(), "CHILDREN_MODIFIED"), new AND(),
				new UnaryBooleanExpressionFilter(new NOT(), new UnaryBooleanExpressionFilter(new EXSTS(),
						new ExistsImpl(new String[]{"DL_TERMINATIONPOINT DLTERMINATIONPOINT"}, new BinaryBooleanExpressionFilter(
								new AttributeImpl("INTERFACE.NE_NNMI_ID"), new EQ(), new AttributeImpl("NETWORKELEMENT.NNMI_ID"))))));
		// The filter is the element's state equal to CHILDREN_MODIFIED AND NOT EXISTS a
		// DL_TERMINATIONPOINT row whose INTERFACE.NE_NNMI_ID equals the element's NNMI_ID. With no
		// interface stored yet, exactly ne-1 matches.
		Iterator<NetworkElement> found = topology.getNetworkElements(neWithoutTPs);
		assertEquals("ne-1", found.next().getID());
		assertFalse(found.hasNext());

		IntTerminationPoint tp = factory.createTerminationPoint(new DL_Interface(), requester);
		tp.setNnmi_id("if-1");
		tp.setName("GigabitEthernet0/1");
		tp.setState("NEW");
		// Making ne the owner gives the interface ne-1 as its element, which the EXISTS clause
		// then finds.
		tp.setOwnerNetworkElement(ne);
		tp.store();

		// Once the interface is stored, the NOT EXISTS part is false, so the element drops out of
		// the result.
		assertFalse(topology.getNetworkElements(neWithoutTPs).hasNext());
		Iterator<TerminationPoint> tps = topology.getTerminationPoints(new AttValueBooleanExpressionFilter("INTERFACE.STATE_NAME", new EQ(), "NEW"));
		// The owner resolved from the stored interface is the element named router1.
		assertEquals("router1", ((IntNetworkElement) tps.next().getOwnerNetworkElement()).getName());
		assertFalse(tps.hasNext());
	}

	@Test
	public void savingANetworkWhoseNameIsTakenLoadsTheStoredOne() throws Exception {
		JdbcDataSource ds = dataSource("intNetwork");
		Requester requester = new Requester(new IBRequester.DataSourceTopologyDataSource(ds));
		IntFactory factory = new IntFactory(requester);

		// Both networks use the same name, AGG-1, and only the first one has a state set.
		IntNetwork first = factory.createNetwork(new DL_Network(), requester);
		first.setName("AGG-1");
		first.setState("NEW");
		first.save();

		IntNetwork second = factory.createNetwork(new DL_Network(), requester);
		second.setName("AGG-1");
		// The second save, under a name that is already stored, loads the stored row into this
		// object.
		second.save();

		// The shared id and the state NEW, which was never set on second, both come from the
		// stored row.
		assertEquals(first.getId(), second.getId());
		assertEquals("NEW", second.getState());
	}

	@Test
	public void aPortNamedAgainKeepsItsOwnValuesAndARenamedOneItsNnmiId() throws Exception {
		JdbcDataSource ds = dataSource("intPort");
		Requester requester = new Requester(new IBRequester.DataSourceTopologyDataSource(ds));
		IntFactory factory = new IntFactory(requester);

		IntTerminationPoint tp = factory.createTerminationPoint(new DL_Interface(), requester);
		tp.setNnmi_id("if-1");
		tp.setNe_nnmi_id("ne-1");
		tp.setPortName("GigabitEthernet0/1");
		tp.setPortNnmi_id("if-1");
		// The stored port has name GigabitEthernet0/1 and NNMI id if-1.
		tp.store();

		tp.setPortDescription("uplink");
		// Setting the same port name again must not reset the description set just before.
		tp.setPortName("GigabitEthernet0/1");
		assertEquals("uplink", tp.getPortDescription());

		// After a rename to GigabitEthernet0/2, the port keeps the NNMI id if-1.
		tp.setPortName("GigabitEthernet0/2");
		assertEquals("if-1", tp.getPortNnmi_id());
	}
}
