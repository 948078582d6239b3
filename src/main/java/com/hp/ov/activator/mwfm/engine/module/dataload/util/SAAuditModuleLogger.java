/*
 * Log4j logger that turns audit messages into AuditRecord entries written to an AuditModule. Every
 * standard priority gets the same kind of handler, which ignores any message that is not an
 * AuditMessage and does nothing while no AuditModule is set. AuditMessage collects named string
 * parameters and builds the record from its EVENTTYPE, JOBID and MESSAGE entries, passing the
 * whole parameter map along as well.
 */
package com.hp.ov.activator.mwfm.engine.module.dataload.util;

import com.hp.ov.activator.mwfm.component.AuditRecord;
import com.hp.ov.activator.mwfm.engine.module.AuditModule;

import java.util.GregorianCalendar;
import java.util.HashMap;

import org.apache.log4j.Priority;

public class SAAuditModuleLogger extends LoggerWrap<AuditModule> {

 public static class AuditMessage {
 
  public static final String EVENTTYPE = "EVENTTYPE";
  public static final String JOBID = "JOBID";
  public static final String MESSAGE = "MESSAGE";
  
  private HashMap<String, String> paramsAuditRecord = new HashMap<String, String>();
  
  public AuditMessage(String[] paramNames, String[] paramValues) { put(paramNames, paramValues); }
  
  /**
   * Stores one name/value pair and returns the previous value for that name.
   */
  public Object put(String eventType, String jobID) { return paramsAuditRecord.put(eventType, jobID); }
  
  public void put(String[] paramNames, String[] paramValues) {
   if (paramNames == null || paramValues == null) return;
   // This runs from the last index down, so when a name repeats the earliest pair wins;
   // paramValues must be at least as long as paramNames.
   for (int i = paramNames.length-1; i >= 0; i--) put(paramNames[i], paramValues[i]);
  }

  public Object get(Object key) { return paramsAuditRecord.get(key); }
  
  public String toString() { return String.valueOf(paramsAuditRecord); }
  
  public AuditRecord toAuditRecord() {
   // A JOBID that is not a decimal long makes Long.parseLong throw NumberFormatException.
   return new AuditRecord((String)get(EVENTTYPE),
                          get(JOBID) == null ? null : Long.parseLong(get(JOBID).toString()),
                          "", "", (new GregorianCalendar()).getTimeInMillis(), "", (String)get(MESSAGE),
                          paramsAuditRecord);
  }
 }

 private class PriorityLogger implements LoggerWrap.PriorityLogger {
  @Override public void log(Object message, Throwable t) {
   if (getWrapped() == null) return;
   if (message instanceof AuditMessage) {
    AuditRecord auditRecord = ((AuditMessage)message).toAuditRecord();
    // With a throwable, the record's message becomes the parameter map's text plus the stack
    // trace, in place of the MESSAGE entry.
    if (t != null) auditRecord.setMessage(message + "\n" + ExceptionEx.getStackTrace(t));
    try { getWrapped().writeRecord(auditRecord); }
    catch (Exception e) {
     System.err.println("Could write audit message. Skipping.");
     e.printStackTrace();
    }
   }
  }
  @Override public void log(Object message) { log(message, null); }
 };
 
 public SAAuditModuleLogger(AuditModule auditModule, String loggerName) {
  super(auditModule, loggerName);
  putPriorityLogger(Priority.DEBUG, new PriorityLogger());
  putPriorityLogger(Priority.ERROR, new PriorityLogger());
  putPriorityLogger(Priority.FATAL, new PriorityLogger());
  putPriorityLogger(Priority.INFO, new PriorityLogger());
  putPriorityLogger(Priority.WARN, new PriorityLogger());
 }
 
 /**
  * Skips the parent's null check, so a null AuditModule can be set, after which the handlers drop
  * messages.
  */
 public void setWrapped(AuditModule wrapped) { localSetWrapped(wrapped); }
 
 protected PriorityLogger getUnknownPriorityLogger() { return new PriorityLogger(); }
 
}
