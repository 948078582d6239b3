package com.hp.ov.activator.mwfm.engine.module.dataload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import com.hp.ov.activator.mwfm.component.WFNoSuchJobException;
import com.hp.ov.activator.mwfm.engine.module.dataload.sim.DatabaseModuleSimulator;
import com.hp.ov.activator.mwfm.engine.runner.NodeRunner;

/**
 * The engine's lifecycle calls, made by the engine's runner while job 1 of the example dataload
 * (example/dataload.properties) waits: after a first load of the example network, the alias of
 * interface 1012 changes, so the second load keeps polling in Final Write on that MODIFIED
 * interface until it is decided on.
 */
public class NNMiDataloadModuleLifecycleTest {

	/**
	 * Seeded once for the whole class, so stopTheEngine must reset the data-load state after every
	 * test.
	 */
	private static Connection con;
	private static Path changedNetwork;

	/**
	 * Synchronized because the engine's threads append while the test thread polls log.toString().
	 */
	private final List<String> log = Collections.synchronizedList(new ArrayList<String>());
	/**
	 * runJob blocks until the job ends, so it runs on this executor while the test thread drives
	 * the engine.
	 */
	private final ExecutorService jobs = Executors.newSingleThreadExecutor();
	private NodeRunner engine;
	private Future<NodeRunner.Result> job;

	@BeforeClass
	public static void seedTheDatabase() throws Exception {
		con = new DatabaseModuleSimulator().getConnection();
		try (Statement s = con.createStatement()) {
			s.execute("RUNSCRIPT FROM 'example/dataload-seed.sql'");
		}
		// Committed so that the engine's own connections see the seed.
		con.commit();
		String network = new String(Files.readAllBytes(Paths.get("example/dataload-network.properties")), StandardCharsets.UTF_8);
		// Without this line the replace below would do nothing, and the second load would find no
		// change to poll on.
		assertTrue(network.contains("interface.1012.ifAlias=spare\n"));
		changedNetwork = Files.createTempFile("dataload-network", ".properties");
		changedNetwork.toFile().deleteOnExit();
		Files.write(changedNetwork, network.replace("interface.1012.ifAlias=spare\n", "interface.1012.ifAlias=reserved\n")
				.getBytes(StandardCharsets.UTF_8));
	}

	private static Properties job(String network) throws Exception {
		Properties p = new Properties();
		try (InputStream in = new FileInputStream("example/dataload.properties")) {
			p.load(in);
		}
		// A small polling pause lets the Final Write loop turn over quickly within the 60-second
		// test timeouts.
		p.setProperty("module.NNMIDataloadModule.param.final_write_polling_sleep", "20");
		p.setProperty("module.nnm.param.network_file", network);
		return p;
	}

	/** The inventory holds the example network; job 1 loads the network file and waits for the log line. */
	private void startTheSecondLoad(String network, String logLine) throws Exception {
		// The first load runs to the end on this thread. A "0" result means the inventory now
		// holds the example network, and only the second load differs from it.
		assertEquals("0", NodeRunner.run(job("example/dataload-network.properties"), new ArrayList<String>())
				.attributes.get("dataload_result"));
		final Properties second = job(network);
		engine = new NodeRunner(log);
		engine.startModules(second);
		job = jobs.submit(() -> engine.runJob(second));
		// Busy-waits for the line. The test's timeout is the only bound if the line never appears.
		while (!log.toString().contains(logLine))
			Thread.sleep(1);
	}

	/** Job 1 loads the changed network and polls in Final Write on its MODIFIED interface. */
	private void startALoadPollingInFinalWrite() throws Exception {
		startTheSecondLoad(changedNetwork.toString(), "Final Write Polling started.");
	}

	/** The engine stops; a load left in Final Write is set aside, so that the next one starts over. */
	@After
	public void stopTheEngine() throws Exception {
		// engine is still null when a test fails before starting one.
		if (engine != null)
			engine.shutdown();
		// shutdownNow interrupts a job thread that is still waiting inside runJob.
		jobs.shutdownNow();
		// Forcing STOPPED sets aside a load left in FINALWRITE, so the next test's load starts
		// over instead of going on with it.
		try (PreparedStatement ps = con.prepareStatement("update DL_CONFIGURATION set \"VALUE\" = ? where \"KEY\" = ?")) {
			ps.setString(1, Dataloader.DataloadState.STOPPED.name());
			ps.setString(2, NNMiDataloadModule.DATALOAD_STATE_KEY);
			ps.executeUpdate();
		}
		con.commit();
	}

	private static List<String> column(String sql) throws Exception {
		List<String> values = new ArrayList<String>();
		try (Statement s = con.createStatement(); ResultSet rs = s.executeQuery(sql)) {
			while (rs.next())
				values.add(rs.getString(1));
		}
		return values;
	}

	private static boolean dataloadThreadAlive() {
		// The load runs on a thread named "DATALOAD THREAD". One still alive means the load did
		// not end.
		for (Thread thread : Thread.getAllStackTraces().keySet())
			if ("DATALOAD THREAD".equals(thread.getName()) && thread.isAlive())
				return true;
		return false;
	}

	private void assertTheLoadAndTheJobEndedWithoutACasePacket() throws Exception {
		assertFalse(dataloadThreadAlive());
		try {
			// The job must fail with WFNoSuchJobException. A normal return means it took a case
			// packet.
			job.get();
			fail("The removed job received a case packet");
		} catch (ExecutionException e) {
			assertTrue(String.valueOf(e.getCause()), e.getCause() instanceof WFNoSuchJobException);
		}
	}

	@Test(timeout = 60000)
	public void removeJobEndsTheLoadAndTheJobWithoutACasePacketAndKeepsTheDataOfTheFinalWrite() throws Exception {
		startALoadPollingInFinalWrite();
		// Job 1 is the only job of the example dataload.
		engine.removeJob(1);

		assertTheLoadAndTheJobEndedWithoutACasePacket();
		assertFalse(log.toString(), log.toString().contains("ERROR"));
		// Final Write had begun: the intermediate data stays for the next load to go on with it.
		assertEquals(Arrays.asList("FINALWRITE"), column("select \"VALUE\" from DL_CONFIGURATION where \"KEY\" = 'DataloadStatus'"));
		assertEquals(Arrays.asList("1012 MODIFIED"), column("select NNMI_ID||' '||STATENAME from DL_TERMINATIONPOINT"));
	}

	@Test(timeout = 60000)
	public void suspendEndsTheLoadWithoutACasePacketAndResumeRunsItAgainForTheSameJob() throws Exception {
		startALoadPollingInFinalWrite();
		engine.suspend();

		assertFalse(dataloadThreadAlive());
		assertEquals(Arrays.asList("1012 MODIFIED"), column("select NNMI_ID||' '||STATENAME from DL_TERMINATIONPOINT"));
		// Decided on while the engine is suspended: the change is rejected.
		try (PreparedStatement ps = con.prepareStatement("update DL_TERMINATIONPOINT set STATENAME = ? where STATENAME = ?")) {
			// Rejecting the MODIFIED interface is the decision Final Write polls for, so the
			// resumed load can finish.
			ps.setString(1, Preloader.DataLoadState.REJECTED.name());
			ps.setString(2, Preloader.DataLoadState.MODIFIED.name());
			ps.executeUpdate();
		}
		con.commit();
		engine.resume();

		// The first case packet the job takes is the resumed load's result.
		assertEquals("0", job.get().attributes.get("dataload_result"));
		assertFalse(log.toString(), log.toString().contains("ERROR"));
	}

	@Test(timeout = 60000)
	public void removeJobBeforeFinalWriteEndsTheJobWithoutACasePacketAndRemovesTheIntermediateData() throws Exception {
		// Into an inventory without the example network, a load leaves intermediate rows behind.
		try (Statement s = con.createStatement()) {
			// Links and termination points go before the components and elements they belong to.
			s.execute("delete from CR_LINK where NNMI_ID is not null");
			s.execute("delete from CR_TERMINATIONPOINT where TERMINATIONPOINTID in (select TERMINATIONPOINTID from CR_INTERFACE where NNMI_ID is not null)");
			s.execute("delete from CR_ELEMENTCOMPONENT where NNMI_ID is not null");
			s.execute("delete from CR_NETWORKELEMENT where NNMI_ID is not null");
		}
		con.commit();
		final Properties load = job("example/dataload-network.properties");
		engine = new NodeRunner(log);
		engine.startModules(load);
		job = jobs.submit(() -> engine.runJob(load));
		// Waits only until the loader thread starts, so removeJob lands before Final Write begins.
		while (!log.toString().contains("Dataloader started on thread"))
			Thread.sleep(1);
		engine.removeJob(1);

		assertTheLoadAndTheJobEndedWithoutACasePacket();
		// Final Write had not begun, so the intermediate rows are removed rather than kept.
		assertEquals(Arrays.asList("0"), column("select count(*) from DL_NETWORKELEMENT"));
		assertEquals(Arrays.asList("0"), column("select count(*) from DL_TERMINATIONPOINT"));
	}
}
