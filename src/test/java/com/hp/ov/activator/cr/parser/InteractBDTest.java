/*
 * Stores a HashMap as an ElementComponent through InteractBD and finds it back by the returned
 * key. It then updates two fields by that key and reads the bean again. The test runs on its own
 * in-memory H2 database in Oracle mode, built from sql/cr.sql, inside one transaction that is
 * rolled back at the end.
 */
package com.hp.ov.activator.cr.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;

import com.hp.ov.activator.cr.inventory.ElementComponent;
import com.hp.ov.activator.mwfm.component.WFContext;
import com.hp.ov.activator.mwfm.engine.module.WorkflowManagerModule;

/** The parsers' generic inventory access over the CR beans and sql/cr.sql, on H2 in Oracle mode. */
public class InteractBDTest {

	/**
	 * The class name given under the bean key, which selects the inventory bean InteractBD works
	 * on.
	 */
	private static final String BEAN = ElementComponent.class.getName();

	@Test
	public void aHashStoredAsAnElementComponentIsFoundBackAndUpdatedByTheKeyItWasGiven() throws Exception {
		Connection con = DriverManager.getConnection(
				"jdbc:h2:mem:interactBD;MODE=Oracle;DB_CLOSE_DELAY=-1;INIT=RUNSCRIPT FROM 'classpath:sql/cr.sql'");
		con.setAutoCommit(false);
		try {
			WFContext context = new WFContext(1, new HashMap<String, Object>(),
					new HashMap<String, WorkflowManagerModule>(), new ArrayList<String>());
			HashMap<Object, Object> hash = new HashMap<Object, Object>();
			hash.put("bean", BEAN);
			hash.put("NAME", "Slot 1");
			hash.put("NE_ID", "17");
			hash.put("ECTYPE", "Slot");
			hash.put("CAPACITY", "4");

			// All field values are strings; CAPACITY "4" is read back as the int 4.
			String key = InteractBD.insertHashInventory(con, context, hash);

			assertNotNull(InteractBD.queryInventory(con, BEAN, "findByPrimaryKey", "constant:" + key));
			// An unknown key gives null rather than an exception.
			assertNull(InteractBD.queryInventory(con, BEAN, "findByPrimaryKey", "constant:no-such-key"));
			ElementComponent stored = ElementComponent.findByPrimaryKey(con, key);
			assertEquals("Slot 1", stored.getName());
			assertEquals("17", stored.getNe_id());
			assertEquals(4, stored.getCapacity());

			HashMap<Object, Object> update = new HashMap<Object, Object>();
			update.put("bean", BEAN);
			// primary_key picks the row, and only TYPE and CAPACITY are given; NAME is then
			// checked to still be "Slot 1".
			update.put("primary_key", key);
			update.put("TYPE", "PA-MC-8E1/120=");
			update.put("CAPACITY", "8");
			InteractBD.updateHashInventory(con, context, update);

			ElementComponent updated = ElementComponent.findByPrimaryKey(con, key);
			assertEquals("PA-MC-8E1/120=", updated.getType());
			assertEquals(8, updated.getCapacity());
			assertEquals("Slot 1", updated.getName());
		} finally {
			// The rollback drops the inserted row, so the named database, kept alive by
			// DB_CLOSE_DELAY=-1, is left as the script built it.
			con.rollback();
			con.close();
		}
	}
}
