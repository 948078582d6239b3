/*
 * Logs messages on behalf of the calling class through every LoggerRepository in a shared list. A
 * public log call reads the current thread's stack to find the caller's frame and loads that class
 * to get a same-named logger from each repository. It then filters by priority and prefixes the
 * frame text to the formatted message.
 */
package com.hp.ov.activator.mwfm.engine.module.dataload.util;

import java.util.Formatter;
import java.util.IllegalFormatException;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.apache.log4j.spi.LoggerRepository;

public class LogHelper {
	public static class LoggerRepositoryList extends Vector<LoggerRepository> { private static final long serialVersionUID = 7143590015041750607L; }
	/**
	 * Starts with the one delegate to log4j's current repository; anything added later receives
	 * every message too.
	 */
	public final static List<LoggerRepository> repositories = new LoggerRepositoryList(); static { repositories.add(new Log4jCurrentLoggerRepository()); }

	/**
	 * Acts as a floor checked before the logger's own level, so priorities below DEBUG are dropped
	 * even where a logger would accept them.
	 */
	private static Priority developementPiority = Level.DEBUG;

	private static void log(Logger logger, Priority priority, StackTraceElement calleeElement, Object message, Object...values){
		// With a String message, values are used as Formatter arguments; text that is not a valid
		// format is logged unformatted. Other objects are logged as-is and the arguments are ignored.
		if (priority.isGreaterOrEqual(developementPiority) && priority.isGreaterOrEqual(logger.getEffectiveLevel()))
		if (message instanceof String) logger.log(priority, "["+calleeElement+"]"+format((String)message, values));
		else logger.log(priority, message);
	}

	private static String format(String message, Object... values) {
		try { return new Formatter().format(message, values).toString(); } catch (IllegalFormatException e) { return message; }
	}

	private static void log(Logger logger, Priority priority, StackTraceElement calleeElement, Throwable throwable, Object message, Object...values){
		if (priority.isGreaterOrEqual(developementPiority) && priority.isGreaterOrEqual(logger.getEffectiveLevel()))
		if (message instanceof String) logger.log(priority, "["+calleeElement+"]"+format((String)message, values), throwable);
		else logger.log(priority, message);
	}

	private static void log(Class<?> clazz, Priority priority, StackTraceElement calleeElement, Object message, Object...values){
		// Holds the list's monitor while iterating, the same lock Vector's own add and remove use,
		// so the list cannot change mid-loop.
		synchronized (repositories) { for (LoggerRepository repository : repositories) log(repository.getLogger(clazz.getName()), priority, calleeElement, message, values); }
	}

	private static void log(Class<?> clazz, Priority priority, StackTraceElement calleeElement, Throwable throwable, Object message, Object...values){
		synchronized (repositories) { for (LoggerRepository repository : repositories) log(repository.getLogger(clazz.getName()), priority, calleeElement, throwable, message, values); }
	}

	public static void log(Priority priority, Object message, Object... values) {
		StackTraceElement[] segmentsOfTrace = Thread.currentThread().getStackTrace();
		// frame 0 is getStackTrace, frame 1 is this method, frame 2 is the caller
		StackTraceElement calleeElement = segmentsOfTrace[2];
		// When the caller's class cannot be loaded, the message goes to the logger named after
		// ClassNotFoundException instead.
		try { log(Class.forName(calleeElement.getClassName()), priority, calleeElement, message, values); } catch (ClassNotFoundException e) { log(e.getClass(), priority, calleeElement, message, values); }
	}

	public static void log(Priority priority, Throwable throwable, Object message, Object... values) {
		StackTraceElement[] segmentsOfTrace = Thread.currentThread().getStackTrace();
		// Frame 2 is again the caller of this overload.
		StackTraceElement calleeElement = segmentsOfTrace[2];
		try { log(Class.forName(calleeElement.getClassName()), priority, calleeElement, throwable, message, values); } catch (ClassNotFoundException e) { log(e.getClass(), priority, calleeElement, message, values); }
	}
}
