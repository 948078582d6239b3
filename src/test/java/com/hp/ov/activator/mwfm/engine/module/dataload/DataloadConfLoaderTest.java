/*
 * Runs DataloadConfLoader's main on a scope file and an enrichment file, then reads what it stored
 * through the DL beans. Before each test the dataload.db system properties are pointed at a
 * private in-memory H2 database. After the test they are cleared, or the earlier URL is put back,
 * so other tests sharing the JVM keep their settings. A second load must replace both the default
 * scope contents and the only enrichment row.
 */
package com.hp.ov.activator.mwfm.engine.module.dataload;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.hp.ov.activator.nnmi.dl.inventory.DL_Enrichment;
import com.hp.ov.activator.nnmi.dl.inventory.DL_Scope;

/** The loader writes where NNMiDataloadModule reads: the default scope and the enrichments. */
public class DataloadConfLoaderTest {

	/**
	 * DB_CLOSE_DELAY=-1 keeps the in-memory database alive between connections, so the test sees
	 * the loader's writes; INIT runs sql/dl.sql whenever a connection opens.
	 */
	private static final String URL = "jdbc:h2:mem:confLoader;MODE=Oracle;DB_CLOSE_DELAY=-1;INIT=RUNSCRIPT FROM 'classpath:sql/dl.sql'";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private String sharedUrl;
	private Connection con;

	@Before
	public void pointTheLoaderAtItsOwnDatabase() throws Exception {
		// The URL set before this test, if any, is saved here so restore can put it back.
		sharedUrl = System.getProperty("dataload.db.url");
		System.setProperty("dataload.db.url", URL);
		System.setProperty("dataload.db.user", "sa");
		System.setProperty("dataload.db.password", "");
		con = DriverManager.getConnection(URL, "sa", "");
	}

	@After
	public void restore() throws Exception {
		con.close();
		System.clearProperty("dataload.db.user");
		System.clearProperty("dataload.db.password");
		if (sharedUrl == null)
			System.clearProperty("dataload.db.url");
		else
			System.setProperty("dataload.db.url", sharedUrl);
	}

	@Test
	public void aLoadIsReadAsTheDefaultScopeAndTheEnrichmentAndASecondLoadReplacesIt() throws Exception {
		// Each load writes the two strings into fresh temporary files and passes their paths as
		// the two arguments.
		load("<Scope><HostNames><Name>pe1</Name></HostNames></Scope>", "<Enrichment>1</Enrichment>");
		assertEquals("<Scope><HostNames><Name>pe1</Name></HostNames></Scope>",
				DL_Scope.findByPrimaryKey(con, NNMiDataloadModule.DEFAULT_SCOPE_NAME).getContents());

		load("<Scope><HostNames><Name>pe2</Name></HostNames></Scope>", "<Enrichment>2</Enrichment>");
		assertEquals("<Scope><HostNames><Name>pe2</Name></HostNames></Scope>",
				DL_Scope.findByPrimaryKey(con, NNMiDataloadModule.DEFAULT_SCOPE_NAME).getContents());
		DL_Enrichment[] enrichments = DL_Enrichment.findAll(con);
		// After two loads exactly one enrichment remains, and it holds the second content.
		assertEquals(1, enrichments.length);
		assertEquals("<Enrichment>2</Enrichment>", enrichments[0].getContents());
	}

	private void load(String scope, String enrichment) throws Exception {
		// TemporaryFolder deletes these files after the test.
		File scopeFile = folder.newFile();
		File enrichmentFile = folder.newFile();
		Files.write(scopeFile.toPath(), scope.getBytes());
		Files.write(enrichmentFile.toPath(), enrichment.getBytes());
		DataloadConfLoader.main(new String[] {scopeFile.getPath(), enrichmentFile.getPath()});
	}
}
