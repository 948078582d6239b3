/*
 * Adapts a log4j Logger so that each level method hands the message to a per-priority handler
 * instead of log4j appenders. Subclasses supply the wrapped target object and a fallback handler.
 * The constructor derives the logger name and stores the target, and subclasses then register
 * handlers with putPriorityLogger. Every debug, info, warn, error, fatal and log overload looks up
 * the handler for its priority and calls it, falling back to getUnknownPriorityLogger when none is
 * registered.
 */
package com.hp.ov.activator.mwfm.engine.module.dataload.util;

import java.util.Hashtable;
import java.util.Map;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

@SuppressWarnings("unchecked")
public abstract class LoggerWrap<T> extends Logger {

 /**
  * Handler contract for one priority: it receives the message, with or without a throwable.
  */
 protected interface PriorityLogger { void log(Object message, Throwable t); void log(Object message); }
	
 private T wrapped;
 
 /**
  * Hashtable rejects null keys and values, so registering a null priority or handler, or looking
  * up a null priority, throws NullPointerException.
  */
 private Map<Priority, PriorityLogger> priorityLoggers = new Hashtable<Priority, PriorityLogger>();
 
 protected abstract PriorityLogger getUnknownPriorityLogger();
 
 public LoggerWrap(T wrapped) { this(wrapped, null); }

 public LoggerWrap(T wrapped, String loggerName) {
  // The name is loggerName if given, else the simple class name of the wrapped object's runtime
  // class, else a fixed default.
  super(loggerName != null ? loggerName : (wrapped != null ? wrapped.getClass().getSimpleName() : "WrappedLogger"));
  setWrapped(wrapped);
 }
 
 public PriorityLogger getPriorityLogger(Priority priority) {
  PriorityLogger priorityLogger = priorityLoggers.get(priority);
  // A missing entry yields the subclass fallback, so callers get null only if that fallback is
  // null.
  return priorityLogger != null ? priorityLogger : getUnknownPriorityLogger();
 }
 
 public PriorityLogger putPriorityLogger(Priority priority, PriorityLogger priorityLogger) {
  PriorityLogger rv = priorityLoggers.put(priority, priorityLogger);
  // Returns the displaced handler, or the fallback when the priority had none before.
  return rv != null ? rv : getUnknownPriorityLogger();
 }
 
 public T getWrapped() { return wrapped; }
 
 public void setWrapped(T wrapped) {
  // The public setter rejects null, while localSetWrapped lets subclasses store a value without
  // this check.
  if (wrapped == null) throw new NullPointerException("Wrapped can't be null.");
  localSetWrapped(wrapped);
 }
 protected void localSetWrapped(T wrapped) { this.wrapped = wrapped; }
 
 @Override
 public void debug(Object message, Throwable t) { getPriorityLogger(Priority.DEBUG).log(message, t); }

 @Override
 public void debug(Object message) { getPriorityLogger(Priority.DEBUG).log(message); }
 
 @Override
 public void error(Object message, Throwable t) { getPriorityLogger(Priority.ERROR).log(message, t); }

 @Override
 public void error(Object message) { getPriorityLogger(Priority.ERROR).log(message); }
 
 @Override
 public void fatal(Object message, Throwable t) { getPriorityLogger(Priority.FATAL).log(message, t); }

 @Override
 public void fatal(Object message) { getPriorityLogger(Priority.FATAL).log(message); }
 
 @Override
 public void info(Object message, Throwable t) { getPriorityLogger(Priority.INFO).log(message, t); }

 @Override
 public void info(Object message) { getPriorityLogger(Priority.INFO).log(message); }
 
 @Override
 public void log(Priority priority, Object message, Throwable t) {
  getPriorityLogger(priority).log(message, t);
 }

 @Override
 public void log(Priority priority, Object message) { getPriorityLogger(priority).log(message); }

 @Override
 public void log(String callerFQCN, Priority priority, Object message, Throwable t) {
  getPriorityLogger(priority).log(message, t);
 }

 @Override
 public void warn(Object message, Throwable t) { getPriorityLogger(Priority.WARN).log(message, t); }

 @Override
 public void warn(Object message) { getPriorityLogger(Priority.WARN).log(message); }
 
 /**
  * Reporting ALL makes log4j level checks based on the effective level pass every message through
  * to the handlers.
  */
 @Override
 public Level getEffectiveLevel() { return Level.ALL; }
 
}
