package com.hp.ov.activator.mwfm.engine.module.nnmrequest;

import java.util.List;

/**
 * Stand-in for the request for the SNMP configuration of the nodes of the given ids (see
 * {@link NNMRequestModule}).
 */
public class NNMGetSnmpNodeConfigRequest extends NNMAbstractRequest {

	private final List<String> nodeIds;

	public NNMGetSnmpNodeConfigRequest(BeanType beanType, OperationName operationName, List<String> nodeIds) {
		super(beanType, operationName);
		this.nodeIds = nodeIds;
	}

	public List<String> getNodeIds() {
		return nodeIds;
	}
}
