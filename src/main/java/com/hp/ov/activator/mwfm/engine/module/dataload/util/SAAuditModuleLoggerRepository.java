/*
 * Minimal log4j LoggerRepository backed by one SAAuditModuleLogger: every name lookup, the root
 * logger and both enumerations return that same instance. Hierarchy events, appender events, reset
 * and shutdown do nothing, and isDisabled always reports false. The threshold is the shared
 * logger's level, read and set directly.
 */
package com.hp.ov.activator.mwfm.engine.module.dataload.util;

import com.hp.ov.activator.mwfm.engine.module.AuditModule;

import java.util.Enumeration;

import org.apache.log4j.Appender;
import org.apache.log4j.Category;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.HierarchyEventListener;
import org.apache.log4j.spi.LoggerFactory;
import org.apache.log4j.spi.LoggerRepository;

public class SAAuditModuleLoggerRepository implements LoggerRepository {

  private Logger logger;
  
  public SAAuditModuleLoggerRepository(AuditModule auditModule) {
    super(); logger = new SAAuditModuleLogger(auditModule, null);
  }
  
  @Override
  public void addHierarchyEventListener(HierarchyEventListener listener) {}

  @Override
  public void emitNoAppenderWarning(Category category) {}

  @Override
  public Logger exists(String name) { return logger; }

  @Override
  public void fireAddAppenderEvent(Category category, Appender appender) {}

  @Override
  @SuppressWarnings("unchecked")
  public Enumeration getCurrentCategories() {
    // Collections resolves to a class in this package, because java.util.Collections is not
    // imported.
    return new Collections.SingleElementEnumeration(logger);
  }

  @Override
  @SuppressWarnings("unchecked")
  public Enumeration getCurrentLoggers() {
	return new Collections.SingleElementEnumeration(logger);
  }

  @Override
  public Logger getLogger(String name) { return logger; }

  @Override
  public Logger getLogger(String name, LoggerFactory factory) { return logger; }

  @Override
  public Logger getRootLogger() { return logger; }

  @Override
  public Level getThreshold() { return logger.getLevel(); }

  @Override
  public boolean isDisabled(int level) { return false; }

  @Override
  public void resetConfiguration() {}

  @Override
  public void setThreshold(Level level) { logger.setLevel(level); }

  /**
   * An unknown level name falls back to DEBUG through the default argument of Level.toLevel.
   */
  @Override
  public void setThreshold(String level) { logger.setLevel(Level.toLevel(level, Level.DEBUG)); }

  @Override
  public void shutdown() {}

}
