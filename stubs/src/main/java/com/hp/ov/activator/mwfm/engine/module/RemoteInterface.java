package com.hp.ov.activator.mwfm.engine.module;

import com.hp.ov.activator.mwfm.component.WFNoSuchJobException;
import com.hp.ov.activator.mwfm.component.WFNoSuchQueueException;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Stand-in for the workflow engine's interface to its jobs (the engine itself can't be had here):
 * a case packet sent to a job's queue is kept until the job takes it.
 */
public class RemoteInterface {

	/** The queue of each job, by job id. */
	private final Map<Long, String> jobQueues = new HashMap<Long, String>();
	private final Map<Long, BlockingQueue<HashMap<String, ?>>> packets = new HashMap<Long, BlockingQueue<HashMap<String, ?>>>();
	/** Put last in the mailbox of a removed job, for a job that still waits on it. */
	private static final HashMap<String, ?> REMOVED = new HashMap<String, Object>();

	/** Called by the host for a job that takes case packets on the queue. */
	public synchronized void addJob(long jobId, String queue) {
		jobQueues.put(jobId, queue);
		packets.put(jobId, new LinkedBlockingQueue<HashMap<String, ?>>());
	}

	/** Called by the host for a job that leaves the engine: it takes and is sent no more case packets. */
	public synchronized void removeJob(long jobId) {
		jobQueues.remove(jobId);
		BlockingQueue<HashMap<String, ?>> mailbox = packets.remove(jobId);
		if (mailbox != null)
			mailbox.add(REMOVED);
	}

	public void sendCasePacket(String queue, long jobId, HashMap<String, ?> values)
			throws WFNoSuchQueueException, WFNoSuchJobException {
		mailbox(queue, jobId).add(new HashMap<String, Object>(values));
	}

	/** Waits for the next case packet sent to the job on the queue. */
	public HashMap<String, ?> takeCasePacket(String queue, long jobId)
			throws WFNoSuchQueueException, WFNoSuchJobException, InterruptedException {
		HashMap<String, ?> packet = mailbox(queue, jobId).take();
		if (packet == REMOVED)
			throw new WFNoSuchJobException("Job " + jobId + " was removed");
		return packet;
	}

	private synchronized BlockingQueue<HashMap<String, ?>> mailbox(String queue, long jobId)
			throws WFNoSuchQueueException, WFNoSuchJobException {
		if (!jobQueues.containsKey(jobId))
			throw new WFNoSuchJobException("No job " + jobId);
		if (!jobQueues.get(jobId).equals(queue))
			throw new WFNoSuchQueueException("Job " + jobId + " is not on queue " + queue);
		return packets.get(jobId);
	}
}
