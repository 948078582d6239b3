package com.hp.ov.activator.mwfm.engine.runner;

import com.hp.ov.activator.mwfm.component.WFContext;
import com.hp.ov.activator.mwfm.component.WFProcessNode;
import com.hp.ov.activator.mwfm.engine.module.ModuleContext;
import com.hp.ov.activator.mwfm.engine.module.RemoteInterface;
import com.hp.ov.activator.mwfm.engine.module.WorkflowManagerModule;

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

		RemoteInterface remote = new RemoteInterface();
		remote.addJob(jobId, queue);
		Map<String, WorkflowManagerModule> modules = new HashMap<String, WorkflowManagerModule>();
		List<WorkflowManagerModule> started = new ArrayList<WorkflowManagerModule>();
		try {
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
		} finally {
			for (int i = started.size() - 1; i >= 0; i--)
				started.get(i).shutdown();
		}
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
