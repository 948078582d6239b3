package com.hp.ov.activator.mwfm.engine.module;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for the workflow engine's context of a module (the engine itself can't be had here):
 * the other modules by name, the log, and the engine's interface for sending case packets.
 */
public class ModuleContext {

	private final String moduleName;
	private final Map<String, WorkflowManagerModule> modules;
	private final RemoteInterface remoteInterface;
	private final List<String> log;

	public ModuleContext(String moduleName, Map<String, WorkflowManagerModule> modules,
			RemoteInterface remoteInterface, List<String> log) {
		this.moduleName = moduleName;
		this.modules = modules;
		this.remoteInterface = remoteInterface;
		this.log = log;
	}

	/** The engine's module of that name, null when there is none. */
	public WorkflowManagerModule getModule(String name) {
		return modules.get(name);
	}

	public RemoteInterface getRemoteInterface() {
		return remoteInterface;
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

	private void log(String level, String message) {
		log.add(level + " module " + moduleName + ": " + message);
	}
}
