package com.hp.ov.activator.mwfm.engine.module;

import com.hp.ov.activator.mwfm.component.WFConfigException;
import com.hp.ov.activator.mwfm.component.WFException;
import com.hp.ov.activator.mwfm.engine.object.WorkflowDefinition;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Stand-in for the workflow engine's base class of a module (the engine itself can't be had
 * here): created by the host with its context, initialised with its parameters, told of the
 * engine's lifecycle.
 */
public class WorkflowManagerModule implements Serializable {
	private static final long serialVersionUID = 1L;

	/** The module's context, set by the host before init. */
	protected transient ModuleContext context;

	public WorkflowManagerModule() {
	}

	/** Called by the host before init. */
	public void setContext(ModuleContext context) {
		this.context = context;
	}

	public void init(HashMap params) throws WFConfigException, WFException {
	}

	/** A job has been removed from the engine. */
	public void removeJob(long jobId, WorkflowDefinition wd) {
	}

	public void shutdown() {
	}

	public void suspend() {
	}

	public void resume() {
	}

	public void discard() {
	}
}
