package com.hp.ov.activator.mwfm.engine.module.nnmrequest;

import com.hp.ov.nms.sdk.filter.Filter;

/**
 * Stand-in for the request for the beans of one type that a filter selects (see
 * {@link NNMRequestModule}); a null filter selects them all.
 */
public class NNMGetBeansRequest extends NNMAbstractRequest {

	private final Filter filter;

	public NNMGetBeansRequest(BeanType beanType, OperationName operationName, Filter filter) {
		super(beanType, operationName);
		this.filter = filter;
	}

	public Filter getFilter() {
		return filter;
	}
}
