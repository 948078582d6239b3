/*
 * Checks that a fresh H2 in-memory database built from sql/dl.sql holds no data-load state, and
 * that after two setDataloadState calls the stored state reads back as the later one.
 */
package com.hp.ov.activator.mwfm.engine.module.dataload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.HashMap;

import org.junit.Test;

import com.hp.ov.activator.mwfm.engine.module.DatabaseModule;

/** The data-load state kept in DL_Configuration (sql/dl.sql) on H2 in Oracle mode. */
public class DataloaderStateTest {

	@Test
	public void theDataloadStateIsStoredThenUpdatedAndReadBack() throws Exception {
		HashMap<String, String> params = new HashMap<String, String>();
		// DB_CLOSE_DELAY=-1 keeps the named in-memory database alive between connections, and INIT
		// runs the schema script when a connection opens.
		params.put("url", "jdbc:h2:mem:dataloadState;MODE=Oracle;DB_CLOSE_DELAY=-1;INIT=RUNSCRIPT FROM 'classpath:sql/dl.sql'");
		params.put("user", "sa");
		params.put("password", "");
		DatabaseModule db = new DatabaseModule();
		db.init(params);

		// Nothing has been stored yet, so the getter returns null.
		assertNull(Dataloader.getDataloadState(db));
		new Dataloader().setDataloadState(db, Dataloader.DataloadState.PRELOAD);
		new Dataloader().setDataloadState(db, Dataloader.DataloadState.FINALWRITE);
		// PRELOAD was written first, so reading FINALWRITE shows that the second call replaced the
		// stored state.
		assertEquals(Dataloader.DataloadState.FINALWRITE, Dataloader.getDataloadState(db));
	}
}
