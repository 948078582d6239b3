package com.hp.ov.activator.mwfm.component;

import com.hp.ov.activator.mwfm.engine.module.WorkflowManagerModule;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the workflow engine's context of a running job (the engine itself can't be had
 * here): the job's case-packet attributes, the engine's modules by name, the job's log, and the
 * node's request for user interaction.
 */
public class WFContext {

	private final long jobId;
	private final HashMap<String, Object> attributes;
	private final Map<String, WorkflowManagerModule> modules;
	private final List<String> log;
	private String interactionQueue;

	public WFContext(long jobId, HashMap<String, Object> attributes,
			Map<String, WorkflowManagerModule> modules, List<String> log) {
		this.jobId = jobId;
		this.attributes = attributes;
		this.modules = modules;
		this.log = log;
	}

	/** The value of a case-packet attribute, null when it holds none. */
	public Object getAttribute(String name) throws WFException {
		synchronized (attributes) {
			if (!attributes.containsKey(name))
				throw new WFNoSuchAttributeException("Job " + jobId + " has no attribute " + name);
			return attributes.get(name);
		}
	}

	/** The type of a case-packet attribute as its class's toString(), null when it holds no value. */
	public String getAttributeType(String name) throws WFException {
		Object value = getAttribute(name);
		return value == null ? null : value.getClass().toString();
	}

	public void setAttribute(String name, Object value) throws WFNoSuchAttributeException {
		synchronized (attributes) {
			attributes.put(name, value);
		}
	}

	/** The engine's module of that name, null when there is none. */
	public WorkflowManagerModule getModule(String name) {
		return modules.get(name);
	}

	/**
	 * Suspends the job after the node until a case packet for the job arrives on the queue; its
	 * values set the variables, then the node is exited.
	 */
	public void requestUserInteraction(String[] variables, String queue, String message) throws WFException {
		interactionQueue = queue;
		if (message != null)
			logInfo(message);
	}

	/** The queue the node asked to wait on, null when it asked for no user interaction. */
	public String getInteractionQueue() {
		return interactionQueue;
	}

	public void logError(String message) {
		log("ERROR", message);
	}

	public void logWarning(String message) {
		log("WARNING", message);
	}

	public void logInfo(String message) {
		log("INFO", message);
	}

	public void logDebug(String message) {
		log("DEBUG", message);
	}

	public void logDebug2(String message) {
		log("DEBUG2", message);
	}

	private void log(String level, String message) {
		log.add(level + " job " + jobId + ": " + message);
	}
}
