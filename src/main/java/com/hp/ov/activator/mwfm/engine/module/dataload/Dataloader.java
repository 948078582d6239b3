package com.hp.ov.activator.mwfm.engine.module.dataload;

import com.hp.ov.activator.mwfm.component.WFConnectivityException;
import com.hp.ov.activator.mwfm.component.WFDBException;
import com.hp.ov.activator.mwfm.component.WFException;
import com.hp.ov.activator.mwfm.component.WFInvalidAttributeTypeException;
import com.hp.ov.activator.mwfm.component.WFNoSuchAttributeException;
import com.hp.ov.activator.mwfm.component.WFNoSuchJobException;
import com.hp.ov.activator.mwfm.component.WFNoSuchQueueException;
import com.hp.ov.activator.mwfm.component.WFNotAuthorizedException;
import com.hp.ov.activator.mwfm.component.WFSuspendedException;
import com.hp.ov.activator.mwfm.component.WFTransactionException;
import com.hp.ov.activator.mwfm.engine.module.DatabaseModule;
import com.hp.ov.activator.mwfm.engine.module.ModuleContext;
import com.hp.ov.activator.mwfm.engine.module.dataload.Preloader.DataLoadState;
import com.hp.ov.activator.mwfm.engine.module.dataload.comparison.Comparator;
import com.hp.ov.activator.mwfm.engine.module.dataload.enrichment.EquivalentsFactory;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.Filter;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.Topology;
import com.hp.ov.activator.mwfm.engine.module.dataload.util.LogHelper;
import com.hp.ov.activator.mwfm.engine.module.dataload.util.SAAuditModuleLogger;
import com.hp.ov.activator.mwfm.engine.module.dataload.util.Strings;
import com.hp.ov.activator.nnmi.dl.inventory.DL_Configuration;
import com.hp.ov.activator.nnmi.dl.inventory.DL_Interface;
import com.hp.ov.activator.nnmi.dl.inventory.DL_Link;
import com.hp.ov.activator.nnmi.dl.inventory.DL_NetworkElement;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.HashMap;

import org.apache.log4j.Level;

/**
 * Drives the data load process.
 */
public class Dataloader
{
    /**
     * Data-load state.
     */
    public static enum DataloadState
    {
        /**
         * Stopped.
         */
        STOPPED,

        /**
         * Pre-load.
         */
        PRELOAD,

        /**
         * Post-process.
         */
        POSTPROCESS,

        /**
         * Final-write.
         */
        FINALWRITE,
        
        /**
         * Last phase; it is never set by the driver below, which goes from FINALWRITE straight to
         * STOPPED.
         */
        FINALPOSTPROCESS
    }

    /**
     * Newlines become <br>, a tab becomes three non-breaking spaces, and each space one; for
     * example "a\tb" yields "a&nbsp;&nbsp;&nbsp;b". Other HTML characters are left as they are.
     */
    public String htmlize(String str) {
        return str.replace("\n","<br>").replace("\t", "&nbsp;&nbsp;&nbsp;").replace(" ", "&nbsp;");
    }
    
    
    /**
     * Return the current overall data-load state.
     * @param conn        database connection.
     * @return            current overall data-load state.
     * @throws Exception  in case of error.
     */
    public static DataloadState getDataloadState(Connection conn) throws Exception
    {
        DL_Configuration conf = DL_Configuration.findByPrimaryKey(conn, "DataloadStatus");
        // Missing row or null value gives null, not STOPPED. A stored value that names no constant
        // makes valueOf throw IllegalArgumentException.
        return conf == null ? null : conf.getValue() == null ? null : DataloadState.valueOf(conf.getValue());
    }

    /**
     * Return the current overall data-load state.
     * @param dbm         database module.
     * @return            current overall data-load state.
     * @throws Exception  in case of error.
     */
    public static DataloadState getDataloadState(DatabaseModule dbm) throws Exception
    {
        // The connection is borrowed here and always handed back by the finally below, even when
        // the read throws.
        Connection conn = dbm.getConnection();
        
        if (conn == null)
            throw new WFException(MessageFormat.format("><Could not obtain DB Connection", new Object[0]));

        try
        {
            return getDataloadState(conn);
        }

        finally
        {
            dbm.releaseConnection(conn);
        }
    }

    /**
     * Set the data-load state.
     * @param dbm         database module.
     * @param state       current overall data-load state.
     * @throws Exception  in case of error.
     */
    public void setDataloadState(DatabaseModule dbm, DataloadState state) throws Exception
    {
        Connection conn = dbm.getConnection();

        if (conn == null)
            throw new WFException(MessageFormat.format("><Could not obtain DB Connection", new Object[0]));

        try
        {
            // The single row keyed "DataloadStatus" holds the overall state; it is created on
            // first use.
            DL_Configuration conf = DL_Configuration.findByPrimaryKey(conn, "DataloadStatus");
            if (conf == null)
            {
                conf = new DL_Configuration();
                conf.setKey("DataloadStatus");
            }
            // A null state is stored as a null value, which getDataloadState reads back as null.
            conf.setValue(state == null ? null : state.toString());
            // Rows read from the database are updated and new rows are inserted, so the key is
            // never inserted twice.
            if(conf.isFetchedFromDB()) conf.update(conn);
            else conf.store(conn);
        }

        finally
        {
            dbm.releaseConnection(conn);
        }
    }

    /**
     * Executes the data-load process.
     * @param dbm                      database module.
     * @param intTopology              intermediate topology.
     * @param oldIntTopologyFilter     intermediate topology filter.
     * @param srcEquivalentsFactory    source equivalents factory.
     * @param netSourceNameFactory     second equivalents factory used by the pre-loader.
     * @param finTopology              final topology. 
     * @param sharerules               the comparator.
     * @param finEquivalentsFactory    final equivalents factory.
     * @param intCreEquivalentsFactory intermediate cloned/remote/protected elements factory. 
     * @param crTopology               intermediate topology containing remote equivalent elements.
     * @param context                  the module context.
     * @param queue                    currently used queue.
     * @param jobId                    the job's id.
     * @param casePacketKey            the case-packet key.
     * @param successOnly              flag passed to the post-processor.
     * @param intervalBetwWriteControl the interval (in milliseconds) between Final Write controls.
     * @throws Exception in case of error.
     */
    public void startDataload(DatabaseModule dbm,
                              
                              Topology intTopology,
                              Filter oldIntTopologyFilter,
                              
                              EquivalentsFactory srcEquivalentsFactory,
                              EquivalentsFactory netSourceNameFactory,
                              
                              Topology finTopology,
                              Comparator sharerules,
                              EquivalentsFactory finEquivalentsFactory,
                              CRIntEquivalentsFactory intCreEquivalentsFactory,
                              Topology crTopology,
                              
                              ModuleContext   context,
                              String   queue,
                              long     jobId,
                              String   casePacketKey,
                              boolean  successOnly,
                              long     intervalBetwWriteControl) throws Exception
    {
        LogHelper.log(Level.DEBUG, "#############################################################################################################################################");
        LogHelper.log(Level.DEBUG, "Dataloader started on thread: %1$s", Thread.currentThread().getName());

        // These fields are kept for sendCasePacket at the end of the run.
        this.queue    = queue;
        this.jobId    = jobId;
        this.context  = context;

        Connection conn = dbm.getConnection();

        if (conn == null)
            throw new WFException(MessageFormat.format("><Could not obtain DB Connection", new Object[0]));
    
        // The state is read on its own pooled connection while conn is still held, so this needs
        // two connections at once.
        DataloadState ds = getDataloadState(dbm);
    
        // A run that stopped during FINALWRITE resumes at the polling loop and skips clean-up,
        // pre-load and post-processing. Any other saved state, null included, starts over.
        if(!DataloadState.FINALWRITE.equals(ds))
        {
            // The intermediate tables are emptied before pre-load; conn is released here whether
            // or not this throws.
            try { cleanUpIntermediateModel(conn); }
            finally { dbm.releaseConnection(conn); }
        
            //Phase 1: Pre-load
            setDataloadState(dbm, DataloadState.PRELOAD);
            new Preloader().preload(intTopology,
                                    oldIntTopologyFilter,
                                    
                                    srcEquivalentsFactory,
                                    netSourceNameFactory,
                                    
                                    finEquivalentsFactory,
                                    finTopology,
                                    sharerules,
                                    crTopology);
        
            //Log the data extraction summary to the audit log
            SAAuditModuleLogger.AuditMessage summary = new SAAuditModuleLogger.AuditMessage(new  String[] {"EVENTTYPE",  "JOBID",  "MESSAGE", "Summary"},
                                                    new  String[] {MessageFormat.format("DATALOAD_EXTRACTION_END", new Object[0]), String.valueOf(jobId), MessageFormat.format("><Dataload data extraction summary", new Object[0]), DataloadContext.get().getProcessSummary().getSummaryMessage()}
                                                   );
            LogHelper.log(Level.INFO, summary);
        
            //Phase 2: Post-processing
            setDataloadState(dbm, DataloadState.POSTPROCESS);
            new PostProcessor(finTopology, crTopology, finEquivalentsFactory, intCreEquivalentsFactory, successOnly).calculateTopology();
        }
        else
        {
            // This branch does not use conn, but it must still be released.
            dbm.releaseConnection(conn);
        }

        //Phase 3: Final-write
        setDataloadState(dbm, DataloadState.FINALWRITE);
    
        int count = 0;

        LogHelper.log(Level.INFO, "Final Write Polling started.");
        // Builds "statename in ('NEW', 'MODIFIED', 'VALIDATED')". CHILDREN_MODIFIED rows are not
        // counted, so they alone do not keep the loop running.
        String whereClause = "statename in ('" + Strings.getSeparatedList("', '", DataLoadState.NEW.name(), DataLoadState.MODIFIED.name(), DataLoadState.VALIDATED.name()) + "')";
        // Final write is repeated until no element, interface or link remains in a pending state.
        // The loop has no upper bound, so elements that never leave those states keep it polling
        // forever.
        do
        {
            new FinalWriter().finalWrite(finTopology, finEquivalentsFactory, crTopology);
    
            count = 0;

            Connection c = dbm.getConnection();

            if (c == null)
                throw new WFException(MessageFormat.format("><Could not obtain DB Connection", new Object[0]));
        
            try
            {
                count = DL_NetworkElement.findAllCount(c, whereClause);
                count += DL_Interface.findAllCount(c, whereClause);
                count += DL_Link.findAllCount(c, whereClause);
            }
          
            finally
            {
                dbm.releaseConnection(c);
            }
          
            if(count > 0)
            {
                // Waits only when another pass will follow; a zero interval makes the loop poll
                // back to back.
                Thread.sleep(intervalBetwWriteControl);
            }
        }
        while(count > 0);

        LogHelper.log(Level.INFO, "Final Write Polling ended.");

        // STOPPED is written before clean-up and the case packet, so a failure after this point is
        // not resumed on restart.
        setDataloadState(dbm, DataloadState.STOPPED);
    
        //finally clean-up the rejected elements
        FinalWriter.finalCleanUp(finTopology);
    
        // Signals the job on its queue with value "0" under the given key.
        sendCasePacket(casePacketKey, "0");
    
        LogHelper.log(Level.DEBUG, "Dataloader ended on thread: %1$s", Thread.currentThread().getName());
    }


    /**
     * Send a case packet to SAAuto.
     * @param key    case packet key.
     * @param value  case packet value.
     * @exception WFNoSuchQueueException  no such queue.
     * @exception WFNoSuchJobException  no such job.
     * @exception WFNotAuthorizedException  operation not authorized.
     * @exception WFNoSuchAttributeException  no such job attribute.
     * @exception WFSuspendedException  job suspended.
     * @exception RemoteException  in case of communication error.
     * @exception WFConnectivityException passed through.
     * @exception WFInvalidAttributeTypeException  invalid job attribute type.
     * @exception WFDBException  passed through.
     * @exception WFTransactionException  passed through.
     */
    public void sendCasePacket(String key, String value) throws WFNoSuchQueueException, WFNoSuchJobException, WFNotAuthorizedException, WFNoSuchAttributeException
                                                              , WFSuspendedException, RemoteException, WFConnectivityException, WFInvalidAttributeTypeException, WFDBException
                                                              , WFTransactionException
    {
        // The packet carries exactly one attribute.
        HashMap<String, String> ap = new HashMap<String, String>();
        ap.put(key, value);
        context.getRemoteInterface().sendCasePacket(queue, jobId, ap);
    }

    /**
     * Clean up the intermediate model.
     * @param connection  database connection.
     * @throws SQLException  in case of DB error.
     */
    public static void cleanUpIntermediateModel(Connection connection) throws SQLException
    {
        //clear intermediate model
        executeAndClose(connection, "delete from DL_LINK");
        // The order runs from dependent tables to their parents: links first, networks last.
        executeAndClose(connection, "delete from DL_INTERFACE");
        executeAndClose(connection, "delete from DL_TERMINATIONPOINT");
        executeAndClose(connection, "delete from DL_ELEMENTCOMPONENT");
        executeAndClose(connection, "delete from DL_NETWORKATTACHMENT");
        executeAndClose(connection, "delete from DL_NETWORKELEMENT");
        executeAndClose(connection, "delete from DL_NETWORK");
    }

    private static void executeAndClose(Connection connection, String sql) throws SQLException
    {
        PreparedStatement ps = connection.prepareStatement(sql);
        try { ps.execute(); }
        finally { ps.close(); }
    }

    /**
     * The queue.
     */
    private String queue;

    /**
     * The job id.
     */
    private long jobId;

    /**
     * The module context.
     */
    private ModuleContext context;
}
