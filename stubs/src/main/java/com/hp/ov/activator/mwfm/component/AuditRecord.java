package com.hp.ov.activator.mwfm.component;

import java.util.Date;
import java.util.HashMap;

/**
 * Stand-in for the workflow engine's audit record (the engine itself can't be had here): one
 * event of a job, written by an audit module.
 */
public class AuditRecord {

	private final String eventType;
	private final Long jobId;
	private final String detail1;
	private final String detail2;
	private final long time;
	private final String detail3;
	private String message;
	private final HashMap<String, String> parameters;

	public AuditRecord(String eventType, Long jobId, String detail1, String detail2, long time,
			String detail3, String message, HashMap<String, String> parameters) {
		this.eventType = eventType;
		this.jobId = jobId;
		this.detail1 = detail1;
		this.detail2 = detail2;
		this.time = time;
		this.detail3 = detail3;
		this.message = message;
		this.parameters = parameters;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String toString() {
		return new Date(time) + " " + eventType + " job " + jobId + " [" + detail1 + "|" + detail2
				+ "|" + detail3 + "] " + message + " " + parameters;
	}
}
