package com.hp.ov.activator.mwfm.engine.module;

import com.hp.ov.activator.mwfm.component.AuditRecord;

/**
 * Stand-in for the workflow engine's audit module (the engine itself can't be had here): writes
 * each audit record to the log.
 */
public class AuditModule extends WorkflowManagerModule {
	private static final long serialVersionUID = 1L;

	public void writeRecord(AuditRecord record) {
		context.logInfo("AUDIT " + record);
	}
}
