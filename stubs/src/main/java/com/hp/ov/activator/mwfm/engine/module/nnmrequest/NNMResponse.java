package com.hp.ov.activator.mwfm.engine.module.nnmrequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the answer of the request module (see {@link NNMRequestModule}): the beans found,
 * in the order the module found them.
 */
public class NNMResponse {

	private final List<Object> items;

	public NNMResponse(List<?> items) {
		this.items = new ArrayList<Object>(items);
	}

	/** The beans found; the caller names their type. */
	@SuppressWarnings("unchecked")
	public <T> List<T> getItemList() {
		return (List<T>) new ArrayList<Object>(items);
	}
}
