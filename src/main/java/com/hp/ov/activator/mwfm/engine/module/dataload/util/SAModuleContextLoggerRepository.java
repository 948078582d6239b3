/*
 * Implements the log4j LoggerRepository so that every logger lookup, whatever the name or factory,
 * and the root logger all resolve to one SAModuleContextLogger bound to the module context given
 * at construction. Event, appender, reset and shutdown hooks do nothing. The threshold is read
 * from and written to the level of that single logger.
 */
package com.hp.ov.activator.mwfm.engine.module.dataload.util;

import com.hp.ov.activator.mwfm.engine.module.ModuleContext;

import java.util.Enumeration;

import org.apache.log4j.Appender;
import org.apache.log4j.Category;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.HierarchyEventListener;
import org.apache.log4j.spi.LoggerFactory;
import org.apache.log4j.spi.LoggerRepository;

/**
 * <p>Provides a logger implementation to be used by Service Activator modules to
 * delegate the messages to the appropriated module context.</p>
 * 
 */

public class SAModuleContextLoggerRepository implements LoggerRepository {

    private Logger logger;
    
    public SAModuleContextLoggerRepository(ModuleContext context) {
        super();
        // SAModuleContextLogger rejects a null context with a NullPointerException, so a
        // repository is never built without a context.
        logger = new SAModuleContextLogger(context);
    }

    public void addHierarchyEventListener(HierarchyEventListener listener) {
        
    }

    public void emitNoAppenderWarning(Category cat) {
        
    }

    public Logger exists(String name) {
        return logger;
    }

    public void fireAddAppenderEvent(Category logger, Appender appender) {
        
    }

    /**
     * Both enumerations wrap the single shared logger, which is the only logger the repository
     * ever hands out.
     */
    public Enumeration<?> getCurrentCategories() {
        return new Collections.SingleElementEnumeration<Logger>(logger);
    }

    public Enumeration<?> getCurrentLoggers() {
        return new Collections.SingleElementEnumeration<Logger>(logger);
    }

    public Logger getLogger(String name) {
        return logger;
    }

    public Logger getLogger(String name, LoggerFactory factory) {
        return logger;
    }

    public Logger getRootLogger() {
        return logger;
    }

    public Level getThreshold() {
        return logger.getLevel();
    }

    
    /**
     * Returning false means the repository disables no level, and the logger itself reports ALL as
     * its effective level.
     */
    public boolean isDisabled(int level) {
        return false;
    }

    public void resetConfiguration() {
        
    }

    public void setThreshold(Level level) {
        logger.setLevel(level);
    }

    public void setThreshold(String val) {
        // A string log4j does not recognise, such as "verbose", falls back to DEBUG.
        logger.setLevel(Level.toLevel(val, Level.DEBUG));   
    }

    public void shutdown() {
               
    }

}
