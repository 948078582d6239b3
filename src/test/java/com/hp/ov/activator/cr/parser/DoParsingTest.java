/*
 * Runs DoParsing through NodeRunner with the simulated db module and checks how it handles its
 * numbered parser entries. A missing class0 is a configuration error thrown from the run. A parser
 * class that cannot be loaded ends the job with return value 1 and an error_description. An empty
 * class0 is skipped while class1 still runs, and a failure in a later parser leaves nothing stored
 * by the earlier one. Entries are configured as node.param.classN, textN and paramN_M keys.
 */
package com.hp.ov.activator.cr.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Properties;

import org.junit.Test;

import com.hp.ov.activator.mwfm.component.WFConfigException;
import com.hp.ov.activator.mwfm.engine.runner.NodeRunner;

/** The DoParsing node run by the engine's runner, its db module being DatabaseModuleSimulator on H2. */
public class DoParsingTest {

	/**
	 * A base job with a db module and one configuration attribute but no parser entry, so each
	 * test adds its own class and text keys.
	 */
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
		// text0 is given without class0, so the run must throw WFConfigException rather than
		// return a result.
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
		// The message starts with DoParsing's prefix and carries the name of the class that failed
		// to load.
		assertTrue(error, error.startsWith("DoParsing: Error in parser: ")
				&& error.contains("com.hp.ov.activator.cr.parser.NoSuchParser"));
	}

	@Test
	public void anEmptyClass0IsSkippedAndClass1StillRuns() throws Exception {
		ParserRuns.seed(121, "PE", "GigabitEthernet", "Ethernet");
		Properties p = ParserRuns.job("HPNConfParser", 121);
		// The class0 set by ParserRuns.job is overwritten with an empty value, while its text0 and
		// param0_0 stay set.
		p.setProperty("node.param.class0", "constant:");
		p.setProperty("node.param.class1", "constant:" + HPNConfParser.class.getName());
		p.setProperty("node.param.text1", "conf");
		// class1 reads the same conf attribute as text0 and gets network element 121 through its
		// own param1_0.
		p.setProperty("node.param.param1_0", "constant:121");
		p.setProperty("attribute.conf", "interface GigabitEthernet1/0/1\n ip address 10.1.1.1 255.255.255.252\n");

		assertEquals(Integer.valueOf(0), NodeRunner.run(p, new ArrayList<String>()).returnValue);
		assertEquals("GigabitEthernet1/0/1 Ethernet Reserved 10.1.1.1 none null null GigabitEthernet1/0/1\n",
				ParserRuns.interfaces(121));
	}

	@Test
	public void aParserFailingMidRunRollsBackEveryParsersWork() throws Exception {
		// class0 stores an interface of 122; class1 stores the E1 controller of 199 and then fails:
		// 199 has no network element, whose role the interfaces need.
		ParserRuns.seed(122, "PE", "GigabitEthernet", "Ethernet", "Serial", "Serial");
		Properties p = ParserRuns.job("HPNConfParser", 122);
		// class0 stays HPNConfParser on element 122 reading conf; class1 adds CiscoConfParser on
		// element 199 reading conf1.
		p.setProperty("node.param.class1", "constant:" + CiscoConfParser.class.getName());
		p.setProperty("node.param.text1", "conf1");
		p.setProperty("node.param.param1_0", "constant:199");
		p.setProperty("attribute.conf", "interface GigabitEthernet1/0/1\n ip address 10.1.1.1 255.255.255.252\n");
		p.setProperty("attribute.conf1", "controller E1 2/0\n channel-group 0 timeslots 1-12\n"
				+ "interface Serial2/0:0\n ip address 10.2.2.1 255.255.255.252\n");

		NodeRunner.Result result = NodeRunner.run(p, new ArrayList<String>());

		assertEquals(Integer.valueOf(1), result.returnValue);
		String error = (String) result.attributes.get("error_description");
		assertTrue(error, error != null && error.startsWith("DoParsing: Error in parser: "));
		// All three readouts must be empty, because the interface of 122 stored by class0 is
		// undone along with the failure of class1.
		assertEquals("", ParserRuns.interfaces(122) + ParserRuns.components(199) + ParserRuns.interfaces(199));
	}
}
