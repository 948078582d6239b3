package com.hp.ov.activator.cr.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Properties;

import org.junit.BeforeClass;
import org.junit.Test;

import com.hp.ov.activator.mwfm.component.WFConfigException;
import com.hp.ov.activator.mwfm.engine.runner.NodeRunner;

/** The DoParsing node run by the engine's runner, its db module being DatabaseModuleSimulator on H2. */
public class DoParsingTest {

	@BeforeClass
	public static void pointTheDatabaseAtH2() {
		// DatabaseModuleSimulator opens its one connection when the class loads, for the whole JVM:
		// every test using it must give the same URL.
		if (System.getProperty("dataload.db.url") == null)
			System.setProperty("dataload.db.url", "jdbc:h2:mem:dataload;MODE=Oracle;DB_CLOSE_DELAY=-1;"
					+ "INIT=RUNSCRIPT FROM 'classpath:sql/cr.sql'\\;RUNSCRIPT FROM 'classpath:sql/dl.sql'");
	}

	private static Properties job() {
		Properties p = new Properties();
		p.setProperty("modules", "db");
		p.setProperty("module.db.class", "com.hp.ov.activator.mwfm.engine.module.dataload.sim.DatabaseModuleSimulator");
		p.setProperty("node.class", DoParsing.class.getName());
		p.setProperty("job.id", "7");
		p.setProperty("job.queue", "parsing");
		p.setProperty("attribute.conf", "hostname r1\n");
		return p;
	}

	@Test
	public void aConfigurationWithoutClass0IsRefused() throws Exception {
		Properties p = job();
		p.setProperty("node.param.text0", "conf");
		try {
			NodeRunner.run(p, new ArrayList<String>());
			fail("DoParsing accepted a configuration without class0");
		} catch (WFConfigException e) {
			assertEquals("parameter class0 not specified", e.getMessage());
		}
	}

	@Test
	public void aParserThatCannotBeLoadedEndsWithReturnValue1AndTheError() throws Exception {
		Properties p = job();
		p.setProperty("node.param.class0", "constant:com.hp.ov.activator.cr.parser.NoSuchParser");
		p.setProperty("node.param.text0", "conf");

		NodeRunner.Result result = NodeRunner.run(p, new ArrayList<String>());

		assertEquals(Integer.valueOf(1), result.returnValue);
		String error = (String) result.attributes.get("error_description");
		assertTrue(error, error.startsWith("DoParsing: Error in parser: ")
				&& error.contains("com.hp.ov.activator.cr.parser.NoSuchParser"));
	}
}
