/*
 * Runs an NNMi topology data load on a background thread and reports failures back to the workflow
 * job that asked for it. startDataload looks up the NNMi request, audit and database modules. It
 * reads scope, enrichment and post-processor settings from database rows whose XML is validated
 * against DTD files under the etc directory, and builds the filters, topologies and equivalence
 * factories. It then stops any running load and hands all of this to the single DataloadThread
 * helper, whose worker passes it to Dataloader and, on error, sends the stack trace to the job as
 * a case packet. The last request's queue, job id, result variable and scope key stay on the
 * module, so resume can rebuild and restart the load; removeJob (for the matching job), shutdown,
 * suspend and discard stop the thread under a shared mutex.
 */
package com.hp.ov.activator.mwfm.engine.module.dataload;

import com.hp.ov.activator.mwfm.component.WFConfigException;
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
import com.hp.ov.activator.mwfm.engine.module.AuditModule;
import com.hp.ov.activator.mwfm.engine.module.DatabaseModule;
import com.hp.ov.activator.mwfm.engine.module.ModuleContext;
import com.hp.ov.activator.mwfm.engine.module.WorkflowManagerModule;
import com.hp.ov.activator.mwfm.engine.module.dataload.enrichment.BasicEquivalentsFactory;
import com.hp.ov.activator.mwfm.engine.module.dataload.enrichment.BasicEquivalentsRule;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.Filter;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.Link;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.Network;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.NetworkElement;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.TerminationPoint;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.TopologyObject;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.cr.CRFilterProcessor;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.cr.CRTopology;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.ib.FilterProcessorFindBy;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.ib.IBBasicEquivalentsAssignmentTranslator;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.ib.IBBasicEquivalentsNarrowingTranslator;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.ib.IBFilterFindBy;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.ib.IBRequester;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.intermediate.IntFilterProcessor;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.intermediate.IntTopology;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.nnmi.NNMIFilter;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.nnmi.NNMITopology;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.stdnr.StdNREquivalentsMapAttrsCondition;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.stdnr.StdNREquivalentsRelationAssignmentTranslator;
import com.hp.ov.activator.mwfm.engine.module.dataload.util.ExceptionEx;
import com.hp.ov.activator.mwfm.engine.module.dataload.util.InvalidAttributeException;
import com.hp.ov.activator.mwfm.engine.module.dataload.util.LogHelper;
import com.hp.ov.activator.mwfm.engine.module.dataload.util.SAAuditModuleLoggerRepository;
import com.hp.ov.activator.mwfm.engine.module.dataload.util.SAModuleContextLoggerRepository;
import com.hp.ov.activator.mwfm.engine.module.dataload.util.Strings;
import com.hp.ov.activator.mwfm.engine.module.nnmrequest.NNMRequestModule;
import com.hp.ov.activator.mwfm.engine.object.WorkflowDefinition;
import com.hp.ov.activator.nnmi.dl.inventory.DL_Configuration;
import com.hp.ov.activator.nnmi.dl.inventory.DL_Enrichment;
import com.hp.ov.activator.nnmi.dl.inventory.DL_Scope;
import com.hp.ov.nms.sdk.filter.BooleanOperator;
import com.hp.ov.nms.sdk.filter.Condition;
import com.hp.ov.nms.sdk.filter.Expression;
import com.hp.ov.nms.sdk.filter.Operator;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Level;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Configuration is read and validated on the caller's thread inside startDataload; only the
 * Dataloader pass itself runs on the helper's worker thread.
 */
public class NNMiDataloadModule extends WorkflowManagerModule {
	private static final long serialVersionUID = 5426386880462276378L;

	/**
	 * Init parameter naming the NNMRequestModule that startDataload looks up in the context; init
	 * fails without it.
	 */
	private static final String NNMI_MODULE_NAME_PARAM = "nnmi_module_name"; 
	/**
	 * Optional init parameter; when it is absent the audit module is looked up under the name
	 * "auditor".
	 */
	private static final String AUDIT_MODULE_NAME_PARAM = "audit_module_name"; 

	/**
	 * Init parameter whose value is passed to Dataloader as finalWritePollingSleep.
	 */
	private static final String FINAL_WRITE_POLLING_SLEEP = "final_write_polling_sleep"; 
	/**
	 * Used when the parameter is missing, empty or not a whole number.
	 */
	private static final long FINAL_WRITE_POLLING_SLEEP_DEFAULT = 5000;

	//Great place to store 2 XML DTDs with etc dir
	private static final String NNMI_DATALOAD_ETC_CONFIG_DIRECTORY = "config";
	
	
	/**
	 * Child tags under the scope document's HostNames element: a Name child is matched exactly,
	 * any other child as a LIKE pattern.
	 */
	private static final String SCOPE_HOSTNAMES_XML_TAG = "HostNames";
	private static final String SCOPE_NAME_XML_TAG = "Name";

	/**
	 * Tags read from each enrichment document: Overwrite holds per-type Field lists, Rules and
	 * Extensions hold Rule elements, and a Rule's children are Assignment, Narrowing,
	 * Transformation or Relation.
	 */
	private static final String OVERWRITE_CONDITIONS_XML_TAG = "Overwrite";
	private static final String NETWORK_ELEMENT_XML_TAG = "NetworkElement";
	private static final String INTERFACE_XML_TAG = "Interface";
	private static final String LINK_XML_TAG = "Link";
	private static final String ENRICHMENT_RULES_XML_TAG = "Rules";
	private static final String ENRICHMENT_RULE_XML_TAG = "Rule";
	private static final String ENRICHMENT_ASSIGNMENT_XML_TAG = "Assignment";
	private static final String ENRICHMENT_TRANSFORMATION_XML_TAG = "Transformation";
	private static final String ENRICHMENT_NARROWING_XML_TAG = "Narrowing";
	private static final String ENRICHMENT_RELATION_XML_TAG = "Relation";
	private static final String ENRICHMENT_EXTENSIONS_XML_TAG = "Extensions";
	private static final String FIELD_XML_TAG = "Field";

	/**
	 * Attribute names read from Rule, Field and Rule-child elements; search and altsearch are only
	 * read on Relation elements.
	 */
	private static final String ENRICHMENT_TYPE_XML_ATTRIBUTE = "type";
	private static final String ENRICHMENT_CONDITION_XML_ATTRIBUTE = "condition";

	private static final String ENRICHMENT_NAME_XML_ATTRIBUTE = "name";
	private static final String ENRICHMENT_VALUE_XML_ATTRIBUTE = "value";
	private static final String ENRICHMENT_CLASS_XML_ATTRIBUTE = "class";
	private static final String ENRICHMENT_SEARCH_XML_ATTRIBUTE = "search";
	private static final String ENRICHMENT_ALTSEARCH_XML_ATTRIBUTE = "altsearch";
	
	/**
	 * Context name of the database module; unlike the NNMi and audit modules, this name can't be
	 * set through init.
	 */
	private static final String DB_MODULE_NAME = "db";
	/**
	 * Primary key of the DL_Configuration row whose value decides onlyNetworkAttachments.
	 */
	private static final String ONLY_NA_KEY = "OnlyNetworkAttachments";

	public static final String DATALOAD_STATE_KEY = "DataloadStatus";

	/**
	 * Parameters of the most recent startDataload call, kept so resume can repeat it and removeJob
	 * can match the job id; a jobId of 0 means no load has been requested yet.
	 */
	private String queue;
    private long jobId;
    private String resultVarName;

    private String scopeKey;

    private String nnmiModuleName;
    /**
     * Resolved again from nnmiModuleName on every startDataload call.
     */
    private NNMRequestModule module;
    
    private String auditModuleName;
    private AuditModule auditModule;
    
    /**
     * Parsed once in init and passed unchanged to every Dataloader run.
     */
    private long finalWritePollingSleep;
    
    /**
     * Looked up in startDataload; the configuration readers and cleanUpIntPartialData borrow a
     * connection from it and release it in finally.
     */
    private DatabaseModule db;

    /**
     * Set by readPostProcessorConfiguration before the worker starts, and read from the module
     * instance when the worker calls Dataloader.
     */
    private boolean onlyNetworkAttachments;
    
	/**
	 * Sets the static DTD paths as soon as the module is built. A missing etc directory is only
	 * printed here, whereas init lets the same WFConfigException propagate.
	 */
	public NNMiDataloadModule() {
		try {
			initDTDPaths(context);
		} catch (WFConfigException e) {
			e.printStackTrace();
		}
	}

    @Override
	public void init(HashMap params) throws WFConfigException, WFException {
		super.init(params);
		
		initDTDPaths(context);
		
		nnmiModuleName = (String) params.get(NNMI_MODULE_NAME_PARAM);
		// Without this name startDataload can't find the NNMi module, so init fails at once.
		if (nnmiModuleName == null) {
			throw new WFConfigException(NNMI_MODULE_NAME_PARAM
					+ " is mandatory");
		}

		auditModuleName = (String) params.get(AUDIT_MODULE_NAME_PARAM);
		if (auditModuleName == null) {
		    auditModuleName = "auditor";
		}

		// Example: "2000" gives 2000; an absent or empty value gives 5000; "2s" logs an INFO
		// message and also gives 5000. Any parseable value, zero or negative included, is kept as
		// given.
		String temp = (String) params.get(FINAL_WRITE_POLLING_SLEEP);
		if (Strings.isEmpty(temp)) {
			finalWritePollingSleep = FINAL_WRITE_POLLING_SLEEP_DEFAULT;
		} else {
			try {
				finalWritePollingSleep = Long.parseLong(temp);
			} catch (NumberFormatException e) {
				finalWritePollingSleep = FINAL_WRITE_POLLING_SLEEP_DEFAULT;
				LogHelper.log(Level.INFO, "Invalid value \"" + temp + "\" for parameter \"" + FINAL_WRITE_POLLING_SLEEP + "\": %1$s. Set to default value \""+ FINAL_WRITE_POLLING_SLEEP_DEFAULT + "\"", e.getMessage());
			}
		}
	}

    /**
     * Reason recorded by DataloadThread.stop and written to the log; startDataload stops with
     * null, which records nothing and logs nothing.
     */
    public enum DataloadStopReason { RESTARTED, REMOVEJOB, DISCARD, SHUTDOWN, SUSPEND }; 
	
    /**
     * Owns the single worker thread and the inputs prepared for it. startDataload fills the
     * package-visible fields while holding dataloadThreadMutex, then calls start.
     */
    private class DataloadThread {

    	/**
    	 * Replaced by a new Thread on each start; the previous one is still checked by start and
    	 * stop until then.
    	 */
    	private Thread thread = null;
    	/**
    	 * Serialises start, stop and the refill done in startDataload; because Java monitors are
    	 * reentrant, stop can run inside startDataload's synchronized block.
    	 */
    	private Object dataloadThreadMutex = new Object();
    	
    	/**
    	 * Null while running normally and after cleanUp.
    	 */
    	DataloadStopReason stopReason;
    	
        /**
         * Copy of the request, used to send an error case packet back to the right job.
         */
        String queue;
        long jobId;
        String resultVarName;

        /**
         * The prepared pipeline for one run, set by startDataload and cleared by cleanUp.
         */
        NNMIFilter scopeFilter;
        NNMITopology nnmiTopology;
        IntTopology intTopology;
        CRTopology crTopology;
        IntCRComparator intcrComparator;
        NNMIIntEquivalentsFactory convSrc2Int;
        NNMICREquivalentsFactory convSrc2Fin;
        IntCREquivalentsFactory convInt2Fin;
        CRIntEquivalentsFactory convFin2Int;

        public DataloadThread() {
        	cleanUp();
        }
        
        /**
         * Drops the references to the request and the prepared inputs; thread and the mutex are
         * left as they are.
         */
        public void cleanUp() {
        	stopReason = null;
            queue = null;
            jobId = 0;
            resultVarName = null;

            scopeFilter = null;
            nnmiTopology = null;
            intTopology = null;
            crTopology = null;
            intcrComparator = null;
            convSrc2Int = null;
            convSrc2Fin = null;
            convInt2Fin = null;
            convFin2Int = null;
        }

    	/**
    	 * Throws IllegalStateException while the previous worker is still alive. Each call creates
    	 * a new Thread, because a finished Thread can't be started again.
    	 */
    	public void start() {
    		synchronized(dataloadThreadMutex) {
        		if (thread != null && thread.isAlive()) {
        			throw new IllegalStateException("Dataload Thread is already Running!");
        		}
        		thread = new Thread() {
        			@Override
        			public void run() {
        				// Names the worker DATALOAD THREAD, then runs the enclosing helper's run
        				// on it.
        				this.setName("DATALOAD THREAD");
        				DataloadThread.this.run();
        			}
        		};
        		thread.start();
    		}    		
    	}

    	/**
    	 * Body of the worker thread. It registers logger repositories for the module context and
    	 * the audit module in the shared LogHelper.repositories list and runs one Dataloader pass.
    	 * In finally it always unregisters them and clears DataloadContext, whatever the outcome.
    	 */
    	public void run() {
    		SAModuleContextLoggerRepository tempRepository = null;
    		SAAuditModuleLoggerRepository auditRepository = null;
    		try {
        		tempRepository = new SAModuleContextLoggerRepository(context);
        		auditRepository = new SAAuditModuleLoggerRepository(auditModule);
        		LogHelper.repositories.add(tempRepository);
        		LogHelper.repositories.add(auditRepository);
		        // Paired with DataloadContext.cleanup in finally.
		        DataloadContext.init();
				// db, context, onlyNetworkAttachments and finalWritePollingSleep come from the
				// module instance; everything else comes from this helper's fields.
				new Dataloader().startDataload(db, nnmiTopology, scopeFilter, 
						convSrc2Int, convSrc2Fin, intTopology, intcrComparator, convInt2Fin, convFin2Int, crTopology, 
						context, queue, jobId, resultVarName, onlyNetworkAttachments, finalWritePollingSleep);
				
				IBRequester.TopologyDataSourceResourceCheck.check();
				// Clears the inputs only after a successful pass; a failure leaves them in place.
				cleanUp();
			} catch (InterruptedException e) {
				//Thread Interrupted by data load stop, finish thread execution immediately
			} catch (Throwable e) {
				// An interrupt from stop ends the worker without an error log or case packet. Any
				// other failure, including an Error, is logged with its stack trace and sent to
				// the waiting job under its result variable.
				String trace = logException(e);
				context.logError(MessageFormat.format("><Error during data load. The exception message is -{0}, the exception stack is \n {1}", 
						e.getMessage(), htmlize(trace)));
				sendCasePacketManageError(queue, jobId, resultVarName, trace);
			} finally {
        		// Either repository may still be null if building it failed.
        		if (tempRepository != null) {
        			LogHelper.repositories.remove(tempRepository);
        			tempRepository = null;
        		}
        		
        		if (auditRepository != null) {
        			LogHelper.repositories.remove(auditRepository);
        			auditRepository = null;
        		}
        		// Runs even after an interrupt, so every DataloadContext.init is matched.
        		DataloadContext.cleanup();
			}
    	}
    	
    	// Interrupts the running data load and blocks until its thread has finished
    	public void stop(DataloadStopReason stopReason) {
    		synchronized (dataloadThreadMutex) {
            	// Only a live thread is interrupted; with no thread, or one that has already
            	// finished, stop does nothing and leaves stopReason unchanged.
            	if (thread != null && thread.isAlive()) {
            		this.stopReason = stopReason;
            		if (this.stopReason != null) {
                		LogHelper.log(Level.INFO, "Dataload stopped. Reason: %1$s\n%2$s", this.stopReason, Arrays.asList(Thread.currentThread().getStackTrace()));
            		}
            		thread.interrupt();
            		// Spins with Thread.yield until the worker ends while still holding the mutex,
            		// so no start can get in before it exits. If the worker doesn't react to the
            		// interrupt, this loop waits for the whole load.
            		while (thread.isAlive()) {
            			Thread.yield();			
            		}
            	}
    		}
    	}
    }
    
    /**
     * One helper per module instance, created by the instance initializer below and reused across
     * runs.
     */
    public DataloadThread dataloadThread;
    {
    	dataloadThread = new DataloadThread();
    }
    
    /**
     * Runs on the caller's thread. It checks the modules, reads and validates all configuration
     * from the database and builds the pipeline, so configuration errors reach the caller as
     * WFException while any running load keeps going. Only after that does it stop the running
     * load, without a reason, and start a new one with these inputs.
     */
    public void startDataload(String queue,
            long jobId,
            String resultVarName,
            String scopeKey) throws WFException {

        // Stored before any check, so even a call that fails changes what resume and removeJob act
        // on.
        this.queue = queue;
        this.jobId = jobId;
        this.resultVarName = resultVarName;
        this.scopeKey = scopeKey;

        //Get NNMi module instance from context
        module = (NNMRequestModule) context.getModule(nnmiModuleName);
        // A missing NNMi or database module fails the call before anything is read or stopped.
        if (module == null) {
    		throw new WFException(MessageFormat.format("><Missing module: {0}",
    				nnmiModuleName));
    	}
        
        auditModule = (AuditModule) context.getModule(auditModuleName);
        
 		db = (DatabaseModule) context.getModule(DB_MODULE_NAME);
 		if (db == null) {
 			throw new WFException(MessageFormat.format("><Missing module: {0}", DB_MODULE_NAME));
 		}
        
        // Empty here; it receives the overwrite conditions further down, once enrichment parsing
        // has succeeded.
        Map<String, DataloadEnrichmentCondition> stdnrConversionExistingAttributesCondition = new HashMap<String, DataloadEnrichmentCondition>();
        
        // Both lists start empty and are handed to the factories as they are; the enrichment rules
        // are inserted into these same list objects further down.
        List<BasicEquivalentsFactory.Rule> nnmiIntConversionRules = new Vector<BasicEquivalentsFactory.Rule>();
        List<BasicEquivalentsFactory.Rule> fillConversionExtensionRules = new Vector<BasicEquivalentsFactory.Rule>();
        
        NNMIFilter scopeFilter = new NNMIFilter(readScopeConfiguration(scopeKey));
        NNMITopology nnmiTopology = new NNMITopology(module);
        IntTopology intTopology = new IntTopology(db);
        CRTopology crTopology = new CRTopology(db);

        IntCRComparator intcrComparator = new IntCRComparator();
        NNMIIntEquivalentsFactory convSrc2Int = new NNMIIntEquivalentsFactory(intTopology, nnmiIntConversionRules, null, db);
        convSrc2Int.setExistingAttributesConditionalCopy(stdnrConversionExistingAttributesCondition); 
        NNMICREquivalentsFactory convSrc2Fin = new NNMICREquivalentsFactory(crTopology, db);
        IntCREquivalentsFactory convInt2Fin = new IntCREquivalentsFactory(crTopology, fillConversionExtensionRules, null, db);
        CRIntEquivalentsFactory convFin2Int = new CRIntEquivalentsFactory(intTopology, db);
        
        // Separate collections that readEnrichmentConfiguration fills from every enrichment
        // document in turn.
        Map<String, DataloadEnrichmentCondition> enrichConfigExistingAttributesCondition = new HashMap<String, DataloadEnrichmentCondition>();
        List<BasicEquivalentsFactory.Rule> enrichConfigConversionRules = new ArrayList<BasicEquivalentsFactory.Rule>();
        List<BasicEquivalentsFactory.Rule> enrichConfigExtensionRules = new ArrayList<BasicEquivalentsFactory.Rule>();
        // convInt2Fin and convFin2Int are passed so Relation translators can bring objects between
        // the intermediate and CR topologies.
        readEnrichmentConfiguration(enrichConfigExistingAttributesCondition, 
        		enrichConfigConversionRules, enrichConfigExtensionRules, intTopology, crTopology, convInt2Fin, convFin2Int);
        
        readPostProcessorConfiguration();
        // Conditions parsed from the enrichment documents reach the map given to convSrc2Int only
        // at this point.
        stdnrConversionExistingAttributesCondition.putAll(enrichConfigExistingAttributesCondition);
        
        // Inserting at index 0 puts the enrichment rules ahead of anything already in the list;
        // with both lists still empty, this copies them in order.
        nnmiIntConversionRules.addAll(0, enrichConfigConversionRules);
        fillConversionExtensionRules.addAll(0, enrichConfigExtensionRules);
        
        // Stopping and waiting for the old worker, clearing its inputs, installing the new ones
        // and starting all happen under the mutex, so no other start or stop can interleave.
        synchronized (dataloadThread.dataloadThreadMutex) {
            dataloadThread.stop(null);
            dataloadThread.cleanUp();
            dataloadThread.queue = queue;
            dataloadThread.jobId = jobId;
            dataloadThread.resultVarName = resultVarName;
            dataloadThread.scopeFilter = scopeFilter; 
            dataloadThread.nnmiTopology = nnmiTopology; 
            dataloadThread.intTopology = intTopology;
            dataloadThread.crTopology = crTopology;
            dataloadThread.intcrComparator = intcrComparator;
            dataloadThread.convSrc2Int = convSrc2Int; 
            dataloadThread.convSrc2Fin = convSrc2Fin; 
            dataloadThread.convInt2Fin = convInt2Fin; 
            dataloadThread.convFin2Int = convFin2Int;
            dataloadThread.start();
        }
    }
    
    /**
     * Puts the stack trace under resultVarName and sends it to job jobId in queue through the
     * remote interface; each declared failure propagates to the caller.
     */
    private void sendCasePacket(String queue, long jobId, String resultVarName, String stackTrace) throws WFNoSuchQueueException,
            WFNoSuchJobException, WFNotAuthorizedException, WFNoSuchAttributeException, WFSuspendedException,
            RemoteException, WFConnectivityException, WFInvalidAttributeTypeException, WFDBException,
            WFTransactionException {
        HashMap varMap = new HashMap();
        varMap.put(resultVarName, stackTrace);
        context.getRemoteInterface().sendCasePacket(queue, jobId, varMap);
    }

    /**
     * Error-path wrapper for sendCasePacket. If sending fails, the failure is only logged, and the
     * message warns that the job will stay waiting on its queue.
     */
    private void sendCasePacketManageError(String queue, long jobId, String resultVarName, String trace) {
        try {
            sendCasePacket(queue, jobId, resultVarName, trace);
        } catch (Exception e) {
        	String internalTrace = logException(e);
            context.logError(MessageFormat.format("><Error during data load ERROR sendCasePacket to queue \"{1}\" and job \"{0}\". The job \"{0}\" will hangup on queue \"{1}\" since the node requesting dataload won''t be woken up. The exception message is -{2}, the exception stack is \n {3}", 
            		jobId, queue, e.getMessage(), htmlize(internalTrace)));
        }
    }
    
	/**
	 * Returns the text unchanged; stack traces pass through it before they are logged.
	 */
	public String htmlize(String text){
		return text;
	}
	
	//////////////
	// READ DATALOAD CONFIGURATIONS
	
	public static final String DEFAULT_SCOPE_NAME = "Default";
	
	/**
	 * Builds an OR expression with two conditions for each HostNames child, one on name and one on
	 * longName, using EQ for a Name child and LIKE otherwise. Example: a Name child "r1" and one
	 * other child with text x give four sub-filters: name EQ r1, longName EQ r1, name LIKE x,
	 * longName LIKE x. A null or empty scopeKey reads the Default scope.
	 */
	private Expression readScopeConfiguration(String scopeKey) throws WFException {
		Element rootElement = parseScopeXML(Strings.isEmpty(scopeKey) ? DEFAULT_SCOPE_NAME : scopeKey);
		Element elmentHostNames = (Element) rootElement.getElementsByTagName(SCOPE_HOSTNAMES_XML_TAG).item(0);

		Expression rootCondition = new Expression();
		rootCondition.setOperator(BooleanOperator.OR);
		
		NodeList configEntries = elmentHostNames.getChildNodes();
		// An empty HostNames element yields an OR expression with no sub-filters.
		if (configEntries != null && configEntries.getLength() > 0) {
			for (int i = 0; i < configEntries.getLength(); i++) {
				Node configEntry = configEntries.item(i);
            	
            	Operator operator = (SCOPE_NAME_XML_TAG).equals(configEntry.getNodeName()) ? Operator.EQ : Operator.LIKE;
            	
            	Condition condition1 = new Condition();
            	condition1.setName("name");
            	condition1.setOperator(operator);
            	condition1.setValue(configEntry.getTextContent());
            	rootCondition.getSubFilters().add(condition1);
            	Condition condition2 = new Condition();
            	condition2.setName("longName");
            	condition2.setOperator(operator);
            	condition2.setValue(configEntry.getTextContent());
        		rootCondition.getSubFilters().add(condition2);

            }
        }
		
		return rootCondition;
	}

	/**
	 * Applies every enrichment document from the database in the order parseEnrichmentXMLs returns
	 * them. An overwrite entry in a later document replaces an earlier one with the same name;
	 * rules from all documents accumulate.
	 */
	private void readEnrichmentConfiguration(
            Map<String, DataloadEnrichmentCondition> fillConversionExistingAttributesCondition,
            List<BasicEquivalentsFactory.Rule> fillConversionRules,
            List<BasicEquivalentsFactory.Rule> fillConversionExtensionRules,
            IntTopology intTopology,
            CRTopology crTopology, 
            IntCREquivalentsFactory convInt2Fin, 
            CRIntEquivalentsFactory convFin2Int) throws WFException {
		
		for (Element rootElement : parseEnrichmentXMLs()) {
			readEnrichmentConfiguration(rootElement, fillConversionExistingAttributesCondition, 
					fillConversionRules, fillConversionExtensionRules, intTopology, 
					crTopology, convInt2Fin, convFin2Int);
		}

	}

	/**
	 * Reads one enrichment document. The NetworkElement, Interface and Link sections found under
	 * its first Overwrite element become overwrite conditions. Then the first Rules element fills
	 * fillConversionRules and the first Extensions element fills fillConversionExtensionRules.
	 */
	private void readEnrichmentConfiguration(
            Element rootElement,
            Map<String, DataloadEnrichmentCondition> fillConversionExistingAttributesCondition,
            List<BasicEquivalentsFactory.Rule> fillConversionRules, 
            List<BasicEquivalentsFactory.Rule> fillConversionExtensionRules,
            IntTopology intTopology,
            CRTopology crTopology, 
            IntCREquivalentsFactory convInt2Fin,
            CRIntEquivalentsFactory convFin2Int) throws WFException {
		
		Element elmentOverwriteConditions = (Element) rootElement.getElementsByTagName(OVERWRITE_CONDITIONS_XML_TAG).item(0);
		NodeList elementsOverwriteNetworkElement = elmentOverwriteConditions.getElementsByTagName(NETWORK_ELEMENT_XML_TAG);
		// A type with no section under Overwrite adds no conditions.
		if (elementsOverwriteNetworkElement.getLength() != 0) {
			readOverwriteConditions((Element) elementsOverwriteNetworkElement.item(0), StdNREquivalentsMapAttrsCondition.TargetType.NetworkElement,
					StdNREquivalentsMapAttrsCondition.Scope.NetworkElement, fillConversionExistingAttributesCondition);
		}
		
		NodeList elementsOverwriteInterface = elmentOverwriteConditions.getElementsByTagName(INTERFACE_XML_TAG);
		if (elementsOverwriteInterface.getLength() != 0) {
			readOverwriteConditions((Element) elementsOverwriteInterface.item(0), StdNREquivalentsMapAttrsCondition.TargetType.Interface,
					StdNREquivalentsMapAttrsCondition.Scope.Interface, fillConversionExistingAttributesCondition);
		}
		
		NodeList elementsOverwriteLink = elmentOverwriteConditions.getElementsByTagName(LINK_XML_TAG);
		if (elementsOverwriteLink.getLength() != 0) {
			readOverwriteConditions((Element) elementsOverwriteLink.item(0), StdNREquivalentsMapAttrsCondition.TargetType.Link,
					StdNREquivalentsMapAttrsCondition.Scope.Link, fillConversionExistingAttributesCondition);
		}
		
		Element elmentEnrichmentRules = (Element) rootElement.getElementsByTagName(ENRICHMENT_RULES_XML_TAG).item(0);
		// false marks conversion rules, whose Relation translators treat the intermediate topology
		// as current.
		readRules(false, elmentEnrichmentRules, fillConversionRules, intTopology, crTopology, convInt2Fin, convFin2Int);
		
		Element elmentExtensionRules = (Element) rootElement.getElementsByTagName(ENRICHMENT_EXTENSIONS_XML_TAG).item(0);
		// true marks extension rules, whose Relation translators treat the CR topology as current.
		readRules(true, elmentExtensionRules, fillConversionExtensionRules, intTopology, crTopology, convInt2Fin, convFin2Int);
	}
		
	/**
	 * For each Field under the container, parses its condition for the given target type, checks
	 * its name against the scope, and stores name to condition in the shared map; a repeated name
	 * keeps the last one. Each parse failure is logged and rethrown as a WFException naming the
	 * bad part and the scope.
	 */
	public void readOverwriteConditions(Element overwriteConditionsContainer, 
			StdNREquivalentsMapAttrsCondition.TargetType targetType, StdNREquivalentsMapAttrsCondition.Scope scope, Map<String, DataloadEnrichmentCondition> fillConversionExistingAttributesCondition) throws WFException {
    	
    	NodeList list = overwriteConditionsContainer.getElementsByTagName(FIELD_XML_TAG);
    	if (list != null && list.getLength() > 0) {
    	    for (int i = 0; i < list.getLength(); ++i) {
    	        Element element = (Element) list.item(i);
    	        String name = element.getAttribute(ENRICHMENT_NAME_XML_ATTRIBUTE);

    	        String condition = element.getAttribute(ENRICHMENT_CONDITION_XML_ATTRIBUTE);
    	        DataloadEnrichmentCondition conditionStd = new DataloadOverwriteEnrichmentCondition();
    	        try {
					DataloadEnrichmentCondition.Parsing.parseExpression(conditionStd, targetType.toString(), condition);
				} catch (DataloadEnrichmentCondition.Parsing.InvalidAttrNameException e) {
					logException(e);
					throw new WFException(MessageFormat.format("><Error trying to parse the overwrite condition attribute {0} on condition {1} on overwrite {2}.", e.getInfo(), condition, scope));
				} catch (StdNREquivalentsMapAttrsCondition.Parsing.InvalidConditionRegExException e) {
					logException(e);
					throw new WFException(MessageFormat.format("><Error trying to parse the enrichment condition regular expression {0}.", e.getInfo()));
				} catch (StdNREquivalentsMapAttrsCondition.Parsing.InvalidConditionException e) {
					logException(e);
					throw new WFException(MessageFormat.format("><Error trying to parse the overwrite condition {0} on overwrite {1}.", e.getInfo(), scope));
				} catch (StdNREquivalentsMapAttrsCondition.Parsing.InvalidAttrScopeException e) {
					logException(e);
					throw new WFException(MessageFormat.format("><Error trying to parse the overwrite attribute scope {0} on condition {1} on overwrite {2}.", e.getInfo(), condition, scope));
				} catch (StdNREquivalentsMapAttrsCondition.Parsing.InvalidTargetTypeException e) {
					logException(e);
					throw new WFException(MessageFormat.format("><Error trying to parse the overwrite target type {0} on overwrite {1}.", e.getInfo(), scope));
				}
    	        
				try {
					// Called only for its check; the map key stays the name attribute exactly as
					// written.
					DataloadEnrichmentCondition.Parsing.parseAttrName(scope, name);
				} catch (DataloadEnrichmentCondition.Parsing.InvalidAttrNameException e) {
					logException(e);
					throw new WFException(MessageFormat.format("><Error trying to parse the overwrite attribute name {0} on overwrite {1}.", e.getInfo(), scope));
				}
				
				fillConversionExistingAttributesCondition.put(name, conditionStd);
           	}
    	}
	}
	
	/**
	 * Formats the full stack trace, logs it at ERROR through LogHelper and returns it for use in
	 * messages or case packets.
	 */
	private static String logException(Throwable e) {
		String trace= ExceptionEx.getStackTrace(e); 
        LogHelper.log(Level.ERROR, trace);
		return trace;
	}

	/**
	 * Turns every Rule element under the container into a BasicEquivalentsRule holding a parsed
	 * condition and an ordered list of translators, one per recognised child element, and appends
	 * it to enrichRules. Child elements with other tag names and non-element nodes add nothing;
	 * the extension flag only changes how Relation children are wired.
	 */
	private void readRules(boolean extension, Element elmentContainer, List<BasicEquivalentsFactory.Rule> enrichRules, IntTopology intTopology, CRTopology crTopology, IntCREquivalentsFactory convInt2Fin, CRIntEquivalentsFactory convFin2Int) throws WFException {
		// getElementsByTagName searches all descendants in document order, not only direct
		// children.
		NodeList elementsRule = elmentContainer.getElementsByTagName(ENRICHMENT_RULE_XML_TAG);
		
		if (elementsRule != null && elementsRule.getLength() > 0) {
		    for (int i = 0; i < elementsRule.getLength(); ++i) {
		        BasicEquivalentsRule rule = new BasicEquivalentsRule();
		        List stInts = new ArrayList();
		        
		        Element elementRule = (Element) elementsRule.item(i);
		        String type = elementRule.getAttribute(ENRICHMENT_TYPE_XML_ATTRIBUTE);
		        
		        String condition = elementRule.getAttribute(ENRICHMENT_CONDITION_XML_ATTRIBUTE);
		        DataloadEnrichmentCondition conditionStd = new DataloadEnrichmentCondition();
		        try {
					// type is the Rule's own type attribute, so the condition is parsed against
					// the kind of object the rule applies to.
					DataloadEnrichmentCondition.Parsing.parseExpression(conditionStd, type, condition);
				} catch (DataloadEnrichmentCondition.Parsing.InvalidAttrNameException e) {
					logException(e);
					throw new WFException(MessageFormat.format("><Error trying to parse the enrichment condition attribute {0} on condition {1}.", e.getInfo(), condition));
				} catch (StdNREquivalentsMapAttrsCondition.Parsing.InvalidConditionRegExException e) {
					logException(e);
					throw new WFException(MessageFormat.format("><Error trying to parse the enrichment condition regular expression {0}.", e.getInfo()));
				} catch (StdNREquivalentsMapAttrsCondition.Parsing.InvalidConditionException e) {
					logException(e);
					throw new WFException(MessageFormat.format("><Error trying to parse the enrichment condition {0}.", e.getInfo()));
				} catch (StdNREquivalentsMapAttrsCondition.Parsing.InvalidAttrScopeException e) {
					logException(e);
					throw new WFException(MessageFormat.format("><Error trying to parse the enrichment attribute scope {0} on condition {1}.", e.getInfo(), condition));
				} catch (StdNREquivalentsMapAttrsCondition.Parsing.InvalidTargetTypeException e) {
					logException(e);
					throw new WFException(MessageFormat.format("><Error trying to parse the enrichment target type {0} on condition {1}.", e.getInfo(), condition));
				}
		        rule.setCondition(conditionStd);
		        
		        
		        NodeList elementsRuleChild = elementRule.getChildNodes();
	            if (elementsRuleChild != null) {
	                for (int j = 0; j < elementsRuleChild.getLength(); ++j) {
	                    Node node = elementsRuleChild.item(j);
	                    Object s = null;
	                    if (Node.ELEMENT_NODE == node.getNodeType()) {
	                        Element elementRuleChild = (Element) node;
	                        
	                        // An Assignment sets the named attribute to the given value. An empty
	                        // name fails the whole configuration, while a missing value reaches
	                        // the translator as the empty string DOM returns for an absent
	                        // attribute.
	                        if (ENRICHMENT_ASSIGNMENT_XML_TAG.equals(elementRuleChild.getTagName())) {
		            	        IBBasicEquivalentsAssignmentTranslator translator = new IBBasicEquivalentsAssignmentTranslator();
		            			String name = elementRuleChild.getAttribute(ENRICHMENT_NAME_XML_ATTRIBUTE);
		            			if (Strings.isEmpty(name)) {
		            				throw new WFException(MessageFormat.format("><Error trying to parse the enrichment configuration. The error message is -{0}", MessageFormat.format("><The Assignment attribute ''{0}'' can't be empty.", ENRICHMENT_CLASS_XML_ATTRIBUTE)));
		            			}
		            			
		            			translator.setAttrName(name);
		            			translator.setAttrValue(elementRuleChild.getAttribute(ENRICHMENT_VALUE_XML_ATTRIBUTE));
		            			s = translator;
	                            stInts.add(s);
	                            
	                        } else if (ENRICHMENT_NARROWING_XML_TAG.equals(elementRuleChild.getTagName())) {
		            	        // A Narrowing loads the class named in its class attribute as its
		            	        // target; each child element adds one name/value field setting, in
		            	        // document order.
		            	        IBBasicEquivalentsNarrowingTranslator translator = new IBBasicEquivalentsNarrowingTranslator();
		            			try {
		        					translator.setNarrowTarget(Class.forName(elementRuleChild.getAttribute(ENRICHMENT_CLASS_XML_ATTRIBUTE)));
		        				} catch (ClassNotFoundException e) {
		        					logException(e);
		        					throw new WFException(MessageFormat.format("><Error trying to parse the enrichment configuration. The error message is -{0}", MessageFormat.format("><Could not instantiate or initialize transformation class ''{0}''.", elementRuleChild.getAttribute(ENRICHMENT_CLASS_XML_ATTRIBUTE))));
		        				}
		            			
			                    NodeList elementsRuleChildChild = elementRuleChild.getChildNodes();
			                    if (elementsRuleChildChild != null) {
			                        for (int k = 0; k < elementsRuleChildChild.getLength(); ++k) {
			                        	Element elementRuleChildChild = (Element) elementsRuleChildChild.item(k);
			                        	translator.setFieldValue(elementRuleChildChild.getAttribute(ENRICHMENT_NAME_XML_ATTRIBUTE), elementRuleChildChild.getAttribute(ENRICHMENT_VALUE_XML_ATTRIBUTE));	
			                        }
			                    }
			                    s = translator;
	                            stInts.add(s);
	                            
	                        } else if (ENRICHMENT_TRANSFORMATION_XML_TAG.equals(elementRuleChild.getTagName())){
		            			// A Transformation creates the named class through its no-argument
		            			// constructor and lets it configure itself from its own element. A
		            			// missing class, a class that isn't a TransformationTranslator, or
		            			// a failing init all become the same WFException.
		            			String className = elementRuleChild.getAttribute(ENRICHMENT_CLASS_XML_ATTRIBUTE);
		            			TransformationTranslator translator;
		            			try {
		            				translator = (TransformationTranslator) Class.forName(className).newInstance();
		            				translator.init(elementRuleChild);
		                            s = translator;
		                            stInts.add(s);
		        				} catch (Exception e) {
		        					logException(e);
		        					throw new WFException(MessageFormat.format("><Error trying to parse the enrichment configuration. The error message is -{0}", MessageFormat.format("><Could not instantiate or initialize transformation class ''{0}''.", className)));
		        				}
	        				
	                        } else if (ENRICHMENT_RELATION_XML_TAG.equals(elementRuleChild.getTagName())) {
	        	        		// A Relation links the rule's type (referring class) to the
	        	        		// Relation's own type (referred class). For conversion rules the
	        	        		// current topology is the intermediate one, with convFin2Int
	        	        		// bringing CR objects over; for extension rules the roles swap and
	        	        		// convInt2Fin is used.
	        	        		StdNREquivalentsRelationAssignmentTranslator translator;
	                    		if (!extension) {
	                        		NNMIIntEnrichmentRelationAssignmentTranslator stdnrTranslator = new NNMIIntEnrichmentRelationAssignmentTranslator();
	                    			stdnrTranslator.setCurrentTopology(intTopology);
									stdnrTranslator.setAlternateTopology(crTopology);
	                    			stdnrTranslator.setEquivFactAlternateToCurrent(convFin2Int);	                        			
	                    			translator = stdnrTranslator;
	                    		} else {
	                    			IntCREnrichmentRelationAssignmentTranslator stdcrTranslator = new IntCREnrichmentRelationAssignmentTranslator();
	                    			stdcrTranslator.setCurrentTopology(crTopology);
									stdcrTranslator.setAlternateTopology(intTopology);
	                    			stdcrTranslator.setEquivFactAlternateToCurrent(convInt2Fin);
	                    			translator = stdcrTranslator;
	                    		}
	                    		
	                    		translator.setReferingClass(convRuleType2Class(elementRule));
	                    		translator.setReferedClass(convRuleType2Class(elementRuleChild));
	                    		// A non-empty search attribute becomes a find-by filter on the
	                    		// current topology, and altsearch, when given, one on the
	                    		// alternate topology; without search, filters are built from
	                    		// name/value pairs instead.
	                    		String search = elementRuleChild.getAttribute(ENRICHMENT_SEARCH_XML_ATTRIBUTE);
	                    		if (!Strings.isEmpty(search)) {
		                    		translator.setCurrentTopologyRelationFilter(new IBFilterFindBy(search));
		                    		String altSearch = elementRuleChild.getAttribute(ENRICHMENT_ALTSEARCH_XML_ATTRIBUTE);
		                    		if (!Strings.isEmpty(altSearch)) {
		                    			translator.setAlternateTopologyRelationFilter(new IBFilterFindBy(altSearch));
		                    		}
	                    		} else {
	                    			// Build an AND chain of attribute filters for both the CR and the intermediate topology
			                		CRFilterProcessor currentProcessor = new CRFilterProcessor();
			                		IntFilterProcessor alternateProcessor = new IntFilterProcessor();
			                		Filter.BinaryBooleanExpressionFilter currentFilter = null;
			                		Filter.BinaryBooleanExpressionFilter alternateFilter = null;
			                		Filter.AttValueBooleanExpressionFilter currentNewFilter = null;
			                		Filter.AttValueBooleanExpressionFilter alternateNewFilter = null;
			                		
	                		        // The two buffers are reused for every name/value pair, and
	                		        // each parse overwrites both.
	                		        StringBuffer sbAttrName = new StringBuffer();
	                		        StringBuffer sbAttrValue = new StringBuffer();
			                		if (elementRuleChild.getAttribute(ENRICHMENT_NAME_XML_ATTRIBUTE) != null) {
			                    		parseAttrNameAttrValue(elementRuleChild, sbAttrName, sbAttrValue);
				                		// The Relation's own name/value pair is resolved against
				                		// its type. The child search entries below are resolved
				                		// against the same type.
				                		currentFilter = new Filter.AttValueBooleanExpressionFilter(getMapAt2FltrAt(currentProcessor, convRuleType2CRBeanType(elementRuleChild), sbAttrName.toString()), new Filter.EQ(), sbAttrValue.toString());
				                		alternateFilter = new Filter.AttValueBooleanExpressionFilter(getMapAt2FltrAt(alternateProcessor, convRuleType2IntBeanType(elementRuleChild), sbAttrName.toString()), new Filter.EQ(), sbAttrValue.toString());
			                		}
		                    		
			                        // Each child of the Relation adds one more EQ condition to
			                        // both filters, ANDed onto the left. Example: Relation a=1
			                        // with children b=2 and c=3 gives ((a EQ 1) AND (b EQ 2)) AND
			                        // (c EQ 3), built once for the CR processor and once for the
			                        // intermediate processor.
			                        NodeList elementsSearch = elementRuleChild.getChildNodes();
			                        if (elementsSearch != null) {
			                        	if (elementsSearch.getLength() > 0) {
				                    		parseAttrNameAttrValue((Element) elementsSearch.item(0), sbAttrName, sbAttrValue);
				    		        		currentNewFilter = new Filter.AttValueBooleanExpressionFilter(getMapAt2FltrAt(currentProcessor, convRuleType2CRBeanType(elementRuleChild), sbAttrName.toString()), new Filter.EQ(), sbAttrValue.toString());	
				    		        		alternateNewFilter = new Filter.AttValueBooleanExpressionFilter(getMapAt2FltrAt(alternateProcessor, convRuleType2IntBeanType(elementRuleChild), sbAttrName.toString()), new Filter.EQ(), sbAttrValue.toString());	
				                    		currentFilter = currentFilter == null ? currentNewFilter : new Filter.BinaryBooleanExpressionFilter(currentFilter, new Filter.AND(), currentNewFilter);
				                    		alternateFilter = alternateFilter == null ? alternateNewFilter : new Filter.BinaryBooleanExpressionFilter(alternateFilter, new Filter.AND(), alternateNewFilter);
			                        	}
			        	                for (int l = 1; l < elementsSearch.getLength(); ++l) {
				                    		parseAttrNameAttrValue((Element) elementsSearch.item(l), sbAttrName, sbAttrValue);
				    		        		currentNewFilter = new Filter.AttValueBooleanExpressionFilter(getMapAt2FltrAt(currentProcessor, convRuleType2CRBeanType(elementRuleChild), sbAttrName.toString()), new Filter.EQ(), sbAttrValue.toString());	
				    		        		alternateNewFilter = new Filter.AttValueBooleanExpressionFilter(getMapAt2FltrAt(alternateProcessor, convRuleType2IntBeanType(elementRuleChild), sbAttrName.toString()), new Filter.EQ(), sbAttrValue.toString());	
				                    		currentFilter = currentFilter == null ? currentNewFilter : new Filter.BinaryBooleanExpressionFilter(currentFilter, new Filter.AND(), currentNewFilter);
				                    		alternateFilter = alternateFilter == null ? alternateNewFilter : new Filter.BinaryBooleanExpressionFilter(alternateFilter, new Filter.AND(), alternateNewFilter);
			    		        		}
			                        }
			    		        	
		                    		// Filters built with IntFilterProcessor go to whichever side
		                    		// is the intermediate topology, current for conversion rules
		                    		// and alternate for extensions; the CR-built filters take the
		                    		// other side.
		                    		if (!extension) {
		                    			translator.setCurrentTopologyRelationFilter(alternateFilter);
		                    			translator.setAlternateTopologyRelationFilter(currentFilter);
		                    		} else {
		                    			translator.setCurrentTopologyRelationFilter(currentFilter);
		                    			translator.setAlternateTopologyRelationFilter(alternateFilter);
		                    		}
	                    		}
	                    		
	                            stInts.add(translator);
	                        }
	                    }
	                }
	            }

	            // Translators keep the order of their child elements, and rules keep document
	            // order within the list.
	            rule.setTranslators(stInts);
	            enrichRules.add(rule);
		    }
		}
	}
	
	/**
	 * Maps a configuration attribute name to the filter attribute for the given bean type, turning
	 * an unknown name into a WFException that names it.
	 */
	private static String getMapAt2FltrAt(FilterProcessorFindBy filterProcessor, int topologyBeanConstID, String attributeName) throws WFException {
		try {
			return filterProcessor.getMapAt2FltrAt(topologyBeanConstID, attributeName);
		} catch (InvalidAttributeException e) {
			throw new WFException(MessageFormat.format("><Error trying to parse the enrichment configuration. The error message is -{0}", MessageFormat.format("><The Attribute ''{0}'' is unknown.", attributeName)));
		}
	}
	
	/**
	 * Type attribute values accepted on Rule and Relation elements, with Interface mapped to
	 * TerminationPoint; any other value makes the lookups below throw.
	 */
	private static final Map<String, Class<? extends TopologyObject>> ruleType2ClassMap = new HashMap<String, Class<? extends TopologyObject>>();
	static {
		ruleType2ClassMap.put("Network", Network.class);
		ruleType2ClassMap.put("NetworkElement", NetworkElement.class);
		ruleType2ClassMap.put("Interface", TerminationPoint.class);
		ruleType2ClassMap.put("Link", Link.class);
	}
	/**
	 * Bean type codes passed to IntFilterProcessor for each type attribute value.
	 */
	private static final Map<String, Integer> ruleType2IntBeanType = new HashMap<String, Integer>();
	static {
		ruleType2IntBeanType.put("Network", 1);
		ruleType2IntBeanType.put("NetworkElement", 2);
		ruleType2IntBeanType.put("Interface", 3);
		ruleType2IntBeanType.put("Link", 4);
	}
	/**
	 * Same keys with their codes for CRFilterProcessor.
	 */
	private static final Map<String, Integer> ruleType2CRBeanType = new HashMap<String, Integer>();
	static {
		ruleType2CRBeanType.put("Network", 1);
		ruleType2CRBeanType.put("NetworkElement", 2);
		ruleType2CRBeanType.put("Interface", 3);
		ruleType2CRBeanType.put("Link", 4);
	}
	
	/**
	 * Reads the element's type attribute and returns its TopologyObject class; an absent attribute
	 * reads as empty and is rejected like any unknown type.
	 */
	private static Class<? extends TopologyObject> convRuleType2Class(Element elementRulex) throws WFException {
		String ruleType = elementRulex.getAttribute(ENRICHMENT_TYPE_XML_ATTRIBUTE);
		Class<? extends TopologyObject> type = ruleType2ClassMap.get(ruleType);
		if (type == null) {
			throw new WFException(MessageFormat.format("><Error trying to parse the enrichment configuration. The error message is -{0}", MessageFormat.format("><The Rule Type ''{0}'' is unknown.", ruleType)));
		}
		return type;
	}
	
	/**
	 * Same lookup, returning the code for the intermediate filter processor.
	 */
	private static int convRuleType2IntBeanType(Element elementRulex) throws WFException {
		String ruleType = elementRulex.getAttribute(ENRICHMENT_TYPE_XML_ATTRIBUTE);
		Integer type = ruleType2IntBeanType.get(ruleType);
		if (type == null) {
			throw new WFException(MessageFormat.format("><Error trying to parse the enrichment configuration. The error message is -{0}", MessageFormat.format("><The Rule Type ''{0}'' is unknown.", ruleType)));
		}
		return type;
	}
	
	/**
	 * Same lookup, returning the code for the CR filter processor.
	 */
	private static int convRuleType2CRBeanType(Element elementRulex) throws WFException {
		String ruleType = elementRulex.getAttribute(ENRICHMENT_TYPE_XML_ATTRIBUTE);
		Integer type = ruleType2CRBeanType.get(ruleType);
		if (type == null) {
			throw new WFException(MessageFormat.format("><Error trying to parse the enrichment configuration. The error message is -{0}", MessageFormat.format("><The Rule Type ''{0}'' is unknown.", ruleType)));
		}
		return type;
	}

	/**
	 * Overwrites both buffers with the element's name and value attributes; an empty name throws,
	 * an empty value is accepted.
	 */
	private static void parseAttrNameAttrValue(Element elementRuleChildChildChild,
			StringBuffer sbAttrName, StringBuffer sbAttrValue) throws WFException {
		sbAttrName.replace(0, sbAttrName.length(), elementRuleChildChildChild.getAttribute(ENRICHMENT_NAME_XML_ATTRIBUTE));
		if (Strings.isEmpty(sbAttrName.toString())) {
			throw new WFException(MessageFormat.format("><Error trying to parse the enrichment configuration. The error message is -{0}", MessageFormat.format("><The Assignment attribute ''{0}'' can't be empty.", ENRICHMENT_CLASS_XML_ATTRIBUTE)));
		}
		sbAttrValue.replace(0, sbAttrValue.length(), elementRuleChildChildChild.getAttribute(ENRICHMENT_VALUE_XML_ATTRIBUTE));
	}

	// XML PARSING
	
	private static String getEtcDirectory() {
		// Takes the first of four system properties that is set, in this order, and returns null
		// when none is set.
		String etcDir = System.getProperty("ACTIVATOR_ETC");
		if (etcDir == null) {
			etcDir = System.getProperty("activator.dir.etc");
		}
		if (etcDir == null) {
			etcDir = System.getProperty("MWFM_ETC");
		}
	    if (etcDir == null) {
	    	etcDir = System.getProperty("MWFMTOOL_ETC");
	    }
	    return etcDir;
	}
	
    private static void initDTDPaths(ModuleContext context) throws WFConfigException {
    	
        // Builds each DTD path as etc, then config, then the file name. Example: etc /opt/etc with
        // separator / gives /opt/etc/config/NNMi_Dataload_Scope.dtd.
        String etcDir = getEtcDirectory();
        
        if (etcDir != null) {
        	dtdScope = etcDir + File.separator + NNMI_DATALOAD_ETC_CONFIG_DIRECTORY + File.separator + "NNMi_Dataload_Scope.dtd";
        	dtdEnrichment = etcDir + File.separator + NNMI_DATALOAD_ETC_CONFIG_DIRECTORY + File.separator + "NNMi_Dataload_Enrichment.dtd";

        } else {
        	throw new WFConfigException("Could not obtain etc dir.");
        }
        
    }
    
    /**
     * Static, so every instance shares the values last written by initDTDPaths; a null path makes
     * parseXML install no entity resolver.
     */
    private static String dtdScope = null; 
    private static String dtdEnrichment = null;

    /**
     * Loads the DL_Scope row for scopeKey and parses its contents against the scope DTD. The
     * connection is released in finally before parsing; a missing row or empty contents throws a
     * WFException naming the key.
     */
    private Element parseScopeXML(String scopeKey) throws WFException {
    	Element rootElement;
    	
 		Connection connection = db.getConnection();
 		if (connection == null) {
 			throw new WFException(MessageFormat.format("><Could not obtain DB Connection", new Object[0]));
 		}
    	
    	DL_Scope result;
		try {
			result = DL_Scope.findByPrimaryKey(connection, scopeKey);
			if (result == null) {
				// This WFException isn't an SQLException, so it skips the catch below and
				// propagates after finally has released the connection.
				throw new WFException(MessageFormat.format("><Error trying to get Dataload Scope from database. No configuration was found for entry {0}", scopeKey));
			}
			
		} catch (SQLException e) {
			throw new WFException(MessageFormat.format("><Error trying to get Dataload Scope from database. The exception message is -{0}", e.getMessage()), e);
		} finally {
	 		db.releaseConnection(connection);
		}
		
		if (Strings.isEmpty(result.getContents())) {
			throw new WFException(MessageFormat.format("><Error trying to get Dataload Scope from database. No value was found for entry {0}", scopeKey));
		}
	    String xml = result.getContents();
		
		rootElement = parseXML(dtdScope, xml);
		
		return rootElement;
    }

    /**
     * Loads all DL_Enrichment rows and parses each row's contents against the enrichment DTD,
     * keeping row order. A null result array gives an empty list, so no enrichment applies; one
     * row with null contents fails the whole read, naming that row.
     */
    private List<Element> parseEnrichmentXMLs() throws WFException {
		List<Element> rootElements;
 		Connection connection = db.getConnection();
 		if (connection == null) {
 			throw new WFException(MessageFormat.format("><Could not obtain DB Connection", new Object[0]));
 		}
		
		DL_Enrichment[] result;
		try {
			result = DL_Enrichment.findAll(connection);
	    } catch (SQLException e) {
			throw new WFException(MessageFormat.format("><Error trying to get Dataload Enrichment from database. The exception message is -{0}", e.getMessage()), e);
	    } finally {
	 		db.releaseConnection(connection);
	    }
				
		
		rootElements = Collections.emptyList();
		if (result != null) {
			rootElements = new Vector<Element>(result.length);
			for (int i = 0; i < result.length; i++) {
				if (result[i].getContents() == null) {
					throw new WFException(MessageFormat.format("><Error trying to get Dataload Enrichment from database. No value was found for entry {0}", result[i].getName()));
				}
				rootElements.add(parseXML(dtdEnrichment, result[i].getContents()));
			}
		}

		return rootElements;
    }

    /**
     * Reads the OnlyNetworkAttachments row and throws if it is missing. A value equal to "true"
     * ignoring case sets onlyNetworkAttachments; any other value, null included, clears it.
     * Example: "TRUE" gives true, "yes" gives false.
     */
    private void readPostProcessorConfiguration() throws WFException {
 		Connection connection = db.getConnection();
 		if (connection == null) {
 			throw new WFException(MessageFormat.format("><Could not obtain DB Connection", new Object[0]));
 		}
		 
        try {
            DL_Configuration result = DL_Configuration.findByPrimaryKey(connection, ONLY_NA_KEY);
            if (result == null) {
                throw new WFException(MessageFormat.format(
                        "><Error trying to get Postprocessor Configuration from database. Could not find '{0}' parameter.",
                        ONLY_NA_KEY));
            }
    
            String onlyNetworkAttachmentsString = result.getValue();
            onlyNetworkAttachments = Boolean.TRUE.toString().equalsIgnoreCase(onlyNetworkAttachmentsString); 
        } catch (SQLException e) {
            throw new WFException(MessageFormat.format(
                    "><Error trying to get Postprocessor Configuration from database. The exception message is -{0}",
                    e.getMessage()), e);
        } finally {
            db.releaseConnection(connection);
        }        
    }
    
    /**
     * Parses xml into a DOM with DTD validation on, comments dropped, ignorable whitespace removed
     * and CDATA merged into text, and returns the root element. Parser, SAX and I/O failures,
     * including validation errors raised by the error handler, are all rethrown as WFException.
     */
    private static Element parseXML(String dtd, String xml) throws WFException {
    	Element rootElement;
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		dbf.setValidating(true);
	    dbf.setIgnoringComments(true);
	    dbf.setIgnoringElementContentWhitespace(true);
	    dbf.setCoalescing(true);
	    
	    DocumentBuilder db = null;
	    
		Document doc = null;
	    try {
	    	// Turns off external general entities; the DTD itself is still read through the
	    	// resolver below.
	    	dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
	    	db = dbf.newDocumentBuilder();
			if (dtd != null) {
				// Every external entity is resolved to the local DTD file
		        db.setEntityResolver(new EntityResolver() {
		        	// publicId and systemId are ignored, so the DOCTYPE's external reference
		        	// always reads this local file.
		        	public InputSource resolveEntity (String publicId, String systemId) throws SAXException, IOException {
		        		FileInputStream fis = new FileInputStream(dtd);
		        		return new InputSource(fis);
		        	}
		        });
			}
	        // Makes validation errors end parsing with an exception, so an invalid document never
	        // yields a root element.
	        db.setErrorHandler(new NNMiDataloadErrorHandler());
	        doc = db.parse(new ByteArrayInputStream(xml.getBytes()));
		} catch (ParserConfigurationException e) {
			throw new WFException(MessageFormat.format("><Error trying to parse the dataload configuration file. The exception message is -{0}", e.getMessage()), e);
		} catch (SAXException e) {
			throw new WFException(MessageFormat.format("><Error trying to parse the dataload configuration file. The exception message is -{0}", e.getMessage()), e);
		} catch (IOException e) {
			throw new WFException(MessageFormat.format("><Error trying to parse the dataload configuration file. The exception message is -{0}", e.getMessage()), e);
		}

		rootElement = doc.getDocumentElement();
		return rootElement;
    }

    /**
     * Refuses a document that is not well formed or does not follow its DTD.
     */
    private static class NNMiDataloadErrorHandler implements ErrorHandler {
    	/**
    	 * Warnings are dropped and parsing continues.
    	 */
    	public void warning(SAXParseException exception) throws SAXException {
    	}

    	public void error(SAXParseException exception) throws SAXException {
    		throw exception;
    	}

    	public void fatalError(SAXParseException exception) throws SAXException {
    		throw exception;
    	}
    }

	/**
	 * Clears the intermediate model unless the stored load state is FINALWRITE, so a load that had
	 * reached its final write keeps that data. Any error, or a missing connection, is logged and
	 * not thrown; before any startDataload there is no db and nothing happens.
	 */
	private void cleanUpIntPartialData() {
		if (db != null) {
	 		Connection connection = db.getConnection();
	 		if (connection != null) {
	            try {
	            	Dataloader.DataloadState dls = Dataloader.getDataloadState(db); 
		            if (!Dataloader.DataloadState.FINALWRITE.equals(dls)) {
		        		Dataloader.cleanUpIntermediateModel(connection);
		            }
	            } catch (Exception e) {
	            	context.logError(MessageFormat.format("><Error during removeJob. The exception message is -{0}, the exception stack is \n {1}", e.getMessage(), htmlize(ExceptionEx.getStackTrace(e))));
	            } finally {
	            	db.releaseConnection(connection);
	            }
	 		} else {
				context.logError(MessageFormat.format("><Error during removeJob. Could not obtain DB Connection", new Object[0]));
	 		}
		}		
	} 
	
    public void removeJob(long removedJobId, WorkflowDefinition wd){
        // Acts only when the removed job is the one that last requested a load and its id isn't 0.
        // The worker is stopped and waited for before partial data is cleared, so the cleanup
        // doesn't overlap the running load.
        if (removedJobId != 0 && this.jobId == removedJobId) {
        	dataloadThread.stop(DataloadStopReason.REMOVEJOB);
        	dataloadThread.cleanUp();
        	cleanUpIntPartialData();
        }
    }
    
    /**
     * Stops the load but keeps its prepared inputs and any intermediate data.
     */
    public void shutdown() {
    	dataloadThread.stop(DataloadStopReason.SHUTDOWN);
    }
    
    /**
     * Same as shutdown except for the reason logged; resume later rebuilds everything from the
     * stored request.
     */
    public void suspend() {
    	dataloadThread.stop(DataloadStopReason.SUSPEND);
    }
    
    /**
     * Stops and drops the prepared inputs without touching the database.
     */
    public void discard() {
    	dataloadThread.stop(DataloadStopReason.DISCARD);
    	dataloadThread.cleanUp();
    }
    
    public void resume() {
    	// Restarts only when a request was stored, re-reading all configuration through
    	// startDataload; a WFException is logged, not thrown.
    	if (jobId != 0) {
			try {
	        	LogHelper.log(Level.INFO, "Dataload resumed. Reason:\n%1$s", Arrays.asList(Thread.currentThread().getStackTrace()));
				startDataload(queue, jobId, resultVarName, scopeKey);
			} catch (WFException e) {
				context.logError(MessageFormat.format("><Error during removeJob. The exception message is -{0}, the exception stack is \n {1}", e.getMessage(), htmlize(ExceptionEx.getStackTrace(e))));
			}
    	}
    }
}
