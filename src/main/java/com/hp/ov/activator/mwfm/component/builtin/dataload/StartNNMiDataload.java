/*
 * Workflow node that checks its configuration, then on entry starts a dataload through a module
 * looked up by name and requests a user interaction on a result variable; on exit it logs that
 * variable's value. init must run before nodeEntered and nodeExited, because it stores the result
 * variable name that both of them read.
 */
package com.hp.ov.activator.mwfm.component.builtin.dataload;

import com.hp.ov.activator.mwfm.component.WFConfigException;
import com.hp.ov.activator.mwfm.component.WFException;
import com.hp.ov.activator.mwfm.component.WFProcessNode;
import com.hp.ov.activator.mwfm.engine.module.dataload.NNMiDataloadModule;
import com.hp.ov.activator.mwfm.engine.module.dataload.util.Strings;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

public class StartNNMiDataload extends WFProcessNode {

    private String DATALOAD_MODULE_NAME = "NNMIDataloadModule";

    private static final String JOBID_PARAM = "job_id";
    private static final String SCOPE_PARAM = "scope";
    private static final String RESULT_PARAM = "result";

    private String result_var = null;

	/**
     * {@inheritDoc}
     */
    @Override
    public void init(HashMap map) throws WFConfigException {
        // Base initialisation runs first, then the typed overload checks the required keys.
        super.init(map);

        init((Map) map);

    }
   
    public void init(Map<?, ?> config) throws WFConfigException {

        // The keys queue, job_id and result are required here; scope is optional and is only read
        // when the node is entered.
        if (!config.containsKey("queue"))
            throw new WFConfigException(MessageFormat.format("><Missing parameter: {0}", "queue"));

        if (!config.containsKey(JOBID_PARAM))
            throw new WFConfigException(MessageFormat.format("><Missing parameter: {0}", JOBID_PARAM));

        if (!config.containsKey(RESULT_PARAM))
            throw new WFConfigException(MessageFormat.format("><Missing parameter: {0}", RESULT_PARAM));
        // Holds the name of the context attribute that receives the result, not the result itself.
        result_var = (String) config.get(RESULT_PARAM);

    }

    /**
     * {@inheritDoc}
     * <p>
     * Starts the NNMi dataload process and than suspend the dataflow.
     */
    @Override
    public void nodeEntered() throws WFException{

        String scope_var = (String)config.get(SCOPE_PARAM);

        String scope_var_content = null;

		try {
            // An empty or missing scope parameter gives null scope content; otherwise the content
            // is read from the context attribute the parameter names, and a failing read or cast
            // is wrapped in a WFException.
            scope_var_content = 
                Strings.isEmpty(scope_var) ? 
                null : 
                (String) this.context.getAttribute(scope_var);
        }
        catch (Exception e) {
            throw(
                new WFException(
                    MessageFormat.format("><Error on parameter: {0}", RESULT_PARAM),
                    e
                )
            );
        }

        String queue = getStringValue("queue");
        long jobId = getLongValue(JOBID_PARAM);
        String[] result_vars = {result_var};

        // The module is looked up by name, and a missing module stops the node with a WFException
        // before anything is started.
        NNMiDataloadModule dmodule = (NNMiDataloadModule) context.getModule(DATALOAD_MODULE_NAME);

        if (dmodule == null) {
            throw (new WFException(MessageFormat.format("><Missing module: {0}", DATALOAD_MODULE_NAME)));
        } else {
            // The dataload is started before the interaction is requested, and the request names
            // the same result variable.
            dmodule.startDataload(queue, jobId, result_var, scope_var_content);

            context.logWarning("Request user interaction, result_var: " +  result_var);
            context.logWarning("Request user interaction, queue: " +  queue);

            context.requestUserInteraction(result_vars, queue, null);
        }
    }

    /**
     * {@inheritDoc}
     * <p>
     * Log the value of the result variable.
     */
    @Override
    public void nodeExited() throws WFException
    {
        String result = (String) context.getAttribute(result_var);
        context.logWarning("NNMI dataload ends with result: " +  result);
    }

}
