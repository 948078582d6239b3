package com.hp.ov.activator.mwfm.engine.module.nnmrequest;

/**
 * Stand-in for the base of the requests that the engine's request module for the network
 * management server takes (see {@link NNMRequestModule}): the type of bean asked for and the
 * operation.
 */
public abstract class NNMAbstractRequest {

	/** The kinds of bean a request asks for. */
	public enum BeanType {
		NNM_NODE_BEAN, NNM_INTERFACE_BEAN, NNM_IPADDRESS_BEAN, NNM_L2CONNECTION_BEAN, NNM_CARD_BEAN, NNM_PORT_BEAN, NNM_SNMP_BEAN
	}

	/** The operations a request asks for. */
	public enum OperationName {
		NNM_GETBEANS_OPERATION, NNM_SNMPNODECONFIG_OPERATION
	}

	private final BeanType beanType;
	private final OperationName operationName;

	protected NNMAbstractRequest(BeanType beanType, OperationName operationName) {
		this.beanType = beanType;
		this.operationName = operationName;
	}

	public BeanType getBeanType() {
		return beanType;
	}

	public OperationName getOperationName() {
		return operationName;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "{" + beanType + ", " + operationName + "}";
	}
}
