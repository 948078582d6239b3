package com.hp.ov.activator.mwfm.engine.module.dataload.util;

import com.hp.ov.activator.mwfm.engine.module.ModuleContext;

import java.util.Hashtable;
import java.util.Map;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

/**
 * Log4j Logger that sends every message to the module context instead of to appenders; each
 * priority maps to one context log method.
 */
public class SAModuleContextLogger extends Logger {

    private ModuleContext context;

    /**
     * Holds one delegate per supported priority; filled once in the constructor and only read
     * afterwards.
     */
    private Map<Priority,PriorityLogger> priorityLoggers = new Hashtable<Priority,PriorityLogger>();

    /**
     * Fallback for any priority without an entry, such as TRACE or a custom level, which is logged
     * as debug.
     */
    private PriorityLogger UnknownPriorityLogger = new PriorityLogger() {
        public void log(Object message) {
        	getContext().logDebug(String.valueOf(message));
        }
        
        public void log(Object message, Throwable t) {
        	getContext().logDebug(message + "\n" + ExceptionEx.getStackTrace(t));
        }
    };
    
    public SAModuleContextLogger(ModuleContext context) {
    	// The fixed name is shared by every instance, so the name does not tell two contexts
    	// apart.
    	super("SAModuleContextLogger");
    	
    	setContext(context);
    	
    	// FATAL shares logError with ERROR because the context offers no separate fatal method.
    	priorityLoggers.put(Level.DEBUG, new PriorityLogger() {
            public void log(Object message) {
            	getContext().logDebug(String.valueOf(message));
            }
            
            public void log(Object message, Throwable t) {
            	getContext().logDebug(message + "\n" + ExceptionEx.getStackTrace(t));
            }
        });
    	
    	priorityLoggers.put(Level.ERROR, new PriorityLogger() {
            public void log(Object message) {
            	getContext().logError(String.valueOf(message));
            }
            
            public void log(Object message, Throwable t) {
            	getContext().logError(message + "\n" + ExceptionEx.getStackTrace(t));
            }
        });
    	
    	priorityLoggers.put(Level.FATAL, new PriorityLogger() {
            public void log(Object message) {
            	getContext().logError(String.valueOf(message));
            }
            
            public void log(Object message, Throwable t) {
            	getContext().logError(message + "\n" + ExceptionEx.getStackTrace(t));
            }
        });
    	
    	priorityLoggers.put(Level.INFO, new PriorityLogger() {
            public void log(Object message) {
            	getContext().logInfo(String.valueOf(message));
            }
            
            public void log(Object message, Throwable t) {
            	getContext().logInfo(message + "\n" + ExceptionEx.getStackTrace(t));
            }
        });
    	
    	priorityLoggers.put(Level.WARN, new PriorityLogger() {
            public void log(Object message) {
            	getContext().logWarning(String.valueOf(message));
            }
            
            public void log(Object message, Throwable t) {
            	getContext().logWarning(message + "\n" + ExceptionEx.getStackTrace(t));
            }
        });
    }
    
    /**
     * Never returns null: an unmapped or null priority gets the debug fallback.
     */
    public PriorityLogger getPriorityLogger(Priority priority) {
    	PriorityLogger logger = priorityLoggers.get(Level.toLevel(priority.toInt()));
    	return logger == null ? UnknownPriorityLogger : logger;
    }
    
    public ModuleContext getContext() {
		return context;
	}

	/**
	 * Rejects null here so the later getContext() calls inside the delegates cannot fail on a
	 * missing context.
	 */
	public void setContext(ModuleContext context) {
		if (context == null) throw new NullPointerException(
				"Module Context can't be null.");
		
		this.context = context;
	}

	public void debug(Object message, Throwable t) {
		getPriorityLogger(Priority.DEBUG).log(message, t);
		
    }

    /**
     * <p>Delegates the debug information to the module context.</p>
     * @param message information to be logged
     */
    public void debug(Object message) {
    	getPriorityLogger(Priority.DEBUG).log(message);
    }

    
    /**
     * <p>Delegates the error information to the module context.</p>
     * @param message information to be logged
     * @param t associated exception to be logged
     */
    public void error(Object message, Throwable t) {
    	getPriorityLogger(Priority.ERROR).log(message, t);
        
    }

    
    /**
     * <p>Delegates the error information to the module context.</p>
     * @param message information to be logged
     */
    public void error(Object message) {
    	getPriorityLogger(Priority.ERROR).log(message);
        
    }

    

    /**
     * <p>Delegates the fatal error information to the module context.</p>
     * @param message information to be logged
     * @param t associated exception to be logged
     */
    public void fatal(Object message, Throwable t) {
    	getPriorityLogger(Priority.FATAL).log(message, t);
        
    }

    
    /**
     * <p>Delegates the fatal error information to the module context.</p>
     * @param message information to be logged
     */
    public void fatal(Object message) {
    	getPriorityLogger(Priority.FATAL).log(message);
        
    }

    
    /**
     * <p>Delegates the info information to the module context.</p>
     * @param message information to be logged
     * @param t associated exception to be logged
     */
    public void info(Object message, Throwable t) {
    	getPriorityLogger(Priority.INFO).log(message, t);
        
    }

    
    /**
     * <p>Delegates the info information to the module context.</p>
     * @param message information to be logged
     */
    public void info(Object message) {
    	getPriorityLogger(Priority.INFO).log(message);
        
    }

    /**
     * These overrides skip the Log4j level check and appenders, so every message reaches the
     * context whatever the level.
     */
    public void log(Priority priority, Object message, Throwable t) {
    	getPriorityLogger(priority).log(message, t);
        
    }

    public void log(Priority p, Object msg) {
    	getPriorityLogger(p).log(msg);
        
    }

    /**
     * The caller class name is ignored; only the priority selects the delegate.
     */
    public void log(String fqcnOfCallingLogger, Priority priority, Object message, Throwable t) {
    	getPriorityLogger(priority).log(message, t);
       
    }

    /**
     * <p>Delegates the warn information to the module context.</p>
     * @param message information to be logged
     * @param t associated exception to be logged
     */
    public void warn(Object message, Throwable t) {
    	getPriorityLogger(Priority.WARN).log(message, t);
        
    }

    
    /**
     * <p>Delegates the warn information to the module context.</p>
     * @param message information to be logged
     */
    public void warn(Object message) {
    	getPriorityLogger(Priority.WARN).log(message);
        
    }

    

    /**
     * <p>Returns a constant ALL level.</p>
     * @return a constant ALL level
     */
    public Level getEffectiveLevel() {
    	// Reporting ALL keeps callers that test the level first from dropping messages before they
    	// reach the context.
    	return Level.ALL;
    }

    /**
     * One delegate per priority, with and without an attached throwable.
     */
    private interface PriorityLogger {
    	public void log(Object message, Throwable t);
        public void log(Object message);
    }
    
}
