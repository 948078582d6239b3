package com.hp.ov.activator.mwfm.engine.runner;

import com.hp.ov.activator.mwfm.component.WFContext;
import com.hp.ov.activator.mwfm.component.WFProcessNode;
import com.hp.ov.activator.mwfm.engine.module.ModuleContext;
import com.hp.ov.activator.mwfm.engine.module.RemoteInterface;
import com.hp.ov.activator.mwfm.engine.module.WorkflowManagerModule;
import com.hp.ov.activator.mwfm.engine.object.WorkflowDefinition;

import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

/**
 * Stand-in for the workflow engine's part in running one node of a job (the engine itself can't be
 * had here). The properties name:
 * <ul>
 * <li>{@code modules}: the modules' names, comma-separated, created and initialised in that order;
 * for each, {@code module.<name>.class} and its init parameters {@code module.<name>.param.<key>};</li>
 * <li>{@code node.class} and the node's init parameters {@code node.param.<key>};</li>
 * <li>{@code job.id}, {@code job.queue} and the job's starting attributes
 * {@code attribute.<name>=<value>}, or {@code attribute.<name>.file=<path>} for the text of a
 * file.</li>
 * </ul>
 * The node is initialised and entered; where it asked for user interaction, the job waits for the
 * case packet that a module sends to that queue and job, takes its values as attributes, and the
 * node is exited. The modules are then shut down.
 * <p>
 * While a job waits, the engine's lifecycle calls reach every module: {@link #removeJob(long)}
 * (the job leaves the engine first), {@link #suspend()}, {@link #resume()}, {@link #discard()} and
 * {@link #shutdown()}; {@link #runJob(Properties)} runs another job on the same modules.
 */
public class NodeRunner {

	/** The job's attributes and the node's return value after the run. */
	public static class Result {
		public final Map<String, Object> attributes;
		public final Integer returnValue;

		Result(Map<String, Object> attributes, Integer returnValue) {
			this.attributes = attributes;
			this.returnValue = returnValue;
		}
	}

	private final List<String> log;
	private final RemoteInterface remote = new RemoteInterface();
	private final Map<String, WorkflowManagerModule> modules = new HashMap<String, WorkflowManagerModule>();
	/** The modules in the order they were created. */
	private final List<WorkflowManagerModule> started = new ArrayList<WorkflowManagerModule>();

	/** An engine without modules; its log lines are added to log. */
	public NodeRunner(List<String> log) {
		this.log = log;
	}

	public static void main(String[] args) throws Exception {
		Properties properties = new Properties();
		try (InputStream in = new FileInputStream(args[0])) {
			properties.load(in);
		}
		List<String> log = Collections.synchronizedList(new ArrayList<String>());
		Result result;
		try {
			result = run(properties, log);
		} finally {
			System.out.println("Log:");
			synchronized (log) {
				for (String line : log)
					System.out.println("  " + line);
			}
		}
		System.out.println("Attributes:");
		for (Map.Entry<String, Object> attribute : new TreeMap<String, Object>(result.attributes).entrySet())
			System.out.println("  " + attribute.getKey() + " = " + attribute.getValue());
		System.out.println("Return value: " + result.returnValue);
	}

	/** Runs the node of the properties; the engine's log lines are added to log. */
	public static Result run(Properties properties, List<String> log) throws Exception {
		NodeRunner engine = new NodeRunner(log);
		try {
			engine.startModules(properties);
			return engine.runJob(properties);
		} finally {
			engine.shutdown();
		}
	}

	/** Creates and initialises the modules that the properties name. */
	public void startModules(Properties properties) throws Exception {
		for (String name : properties.getProperty("modules", "").split(",")) {
			name = name.trim();
			if (name.isEmpty())
				continue;
			WorkflowManagerModule module = (WorkflowManagerModule) Class
					.forName(properties.getProperty("module." + name + ".class").trim())
					.getDeclaredConstructor().newInstance();
			module.setContext(new ModuleContext(name, modules, remote, log));
			modules.put(name, module);
			started.add(module);
			module.init(params(properties, "module." + name + ".param."));
		}
	}

	/**
	 * Runs the node of the properties as their job on this engine's modules. A job removed while it
	 * waits for its case packet ends in WFNoSuchJobException.
	 */
	public Result runJob(Properties properties) throws Exception {
		long jobId = Long.parseLong(properties.getProperty("job.id").trim());
		String queue = properties.getProperty("job.queue");
		HashMap<String, Object> attributes = new HashMap<String, Object>();
		for (Map.Entry<String, String> attribute : params(properties, "attribute.").entrySet()) {
			if (attribute.getKey().endsWith(".file"))
				attributes.put(attribute.getKey().substring(0, attribute.getKey().length() - ".file".length()),
						new String(Files.readAllBytes(Paths.get(attribute.getValue())), StandardCharsets.UTF_8));
			else
				attributes.put(attribute.getKey(), attribute.getValue());
		}

		remote.addJob(jobId, queue);
		WFProcessNode node = (WFProcessNode) Class.forName(properties.getProperty("node.class").trim())
				.getDeclaredConstructor().newInstance();
		WFContext context = new WFContext(jobId, attributes, modules, log);
		node.setContext(context);
		node.init(params(properties, "node.param."));
		node.nodeEntered();
		if (context.getInteractionQueue() != null) {
			HashMap<String, ?> packet = remote.takeCasePacket(context.getInteractionQueue(), jobId);
			for (Map.Entry<String, ?> value : packet.entrySet())
				context.setAttribute(value.getKey(), value.getValue());
		}
		node.nodeExited();
		synchronized (attributes) {
			return new Result(new HashMap<String, Object>(attributes), node.getReturnValue());
		}
	}

	/** The job leaves the engine, then every module is told that it was removed. */
	public void removeJob(long jobId) {
		remote.removeJob(jobId);
		for (WorkflowManagerModule module : started)
			module.removeJob(jobId, new WorkflowDefinition());
	}

	public void suspend() {
		for (int i = started.size() - 1; i >= 0; i--)
			started.get(i).suspend();
	}

	public void resume() {
		for (WorkflowManagerModule module : started)
			module.resume();
	}

	public void discard() {
		for (int i = started.size() - 1; i >= 0; i--)
			started.get(i).discard();
	}

	public void shutdown() {
		for (int i = started.size() - 1; i >= 0; i--)
			started.get(i).shutdown();
	}

	/** The properties under the prefix, by the rest of their names. */
	private static HashMap<String, String> params(Properties properties, String prefix) {
		HashMap<String, String> params = new HashMap<String, String>();
		for (String key : properties.stringPropertyNames())
			if (key.startsWith(prefix))
				params.put(key.substring(prefix.length()), properties.getProperty(key));
		return params;
	}
}
