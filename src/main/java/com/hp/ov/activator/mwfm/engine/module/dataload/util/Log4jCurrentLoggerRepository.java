/*
 * Implements log4j's LoggerRepository by forwarding each call to whatever repository LogManager
 * reports at the moment of that call. Nothing is cached, so the object holds no state and keeps
 * following the current repository even if LogManager's repository selector switches it between
 * calls. LogHelper registers one instance as the first entry of its repository list, so its output
 * reaches the normal log4j hierarchy.
 */
package com.hp.ov.activator.mwfm.engine.module.dataload.util;

import java.util.Enumeration;

import org.apache.log4j.Appender;
import org.apache.log4j.Category;
import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.HierarchyEventListener;
import org.apache.log4j.spi.LoggerFactory;
import org.apache.log4j.spi.LoggerRepository;

public class Log4jCurrentLoggerRepository implements LoggerRepository {
	/**
	 * Shuts down the current repository itself, which affects every user of that repository and
	 * not only LogHelper.
	 */
	public void shutdown() { LogManager.getLoggerRepository().shutdown(); }
	public void setThreshold(String level) { LogManager.getLoggerRepository().setThreshold(level); }
	public void setThreshold(Level level) { LogManager.getLoggerRepository().setThreshold(level); }
	public void resetConfiguration() { LogManager.getLoggerRepository().resetConfiguration(); }
	/**
	 * Takes log4j's integer level value and answers whether the current repository's threshold
	 * excludes that level.
	 */
	public boolean isDisabled(int level) { return LogManager.getLoggerRepository().isDisabled(level); }
	public Level getThreshold() { return LogManager.getLoggerRepository().getThreshold(); }
	public Logger getRootLogger() { return LogManager.getLoggerRepository().getRootLogger(); }
	public Logger getLogger(String name, LoggerFactory factory) { return LogManager.getLoggerRepository().getLogger(name, factory); }
	public Logger getLogger(String name) { return LogManager.getLoggerRepository().getLogger(name); }
	public Enumeration<?> getCurrentLoggers() { return LogManager.getLoggerRepository().getCurrentLoggers(); }
	public Enumeration<?> getCurrentCategories() { return LogManager.getLoggerRepository().getCurrentCategories(); }
	public void fireAddAppenderEvent(Category category, Appender appender) { LogManager.getLoggerRepository().fireAddAppenderEvent(category, appender); }
	public Logger exists(String name) { return LogManager.getLoggerRepository().exists(name); }
	public void emitNoAppenderWarning(Category category) { LogManager.getLoggerRepository().emitNoAppenderWarning(category); }
	public void addHierarchyEventListener(HierarchyEventListener listener) { LogManager.getLoggerRepository().addHierarchyEventListener(listener); }
}
