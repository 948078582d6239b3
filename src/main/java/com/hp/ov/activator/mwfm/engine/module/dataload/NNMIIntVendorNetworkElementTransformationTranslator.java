/*
 * Derives a network element's OS version by matching its NNMi system description against the
 * configured patterns and prefixing the vendor.
 */
package com.hp.ov.activator.mwfm.engine.module.dataload;

import com.hp.ov.activator.mwfm.engine.module.dataload.topology.TopologyObject;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.intermediate.IntNetworkElement;
import com.hp.ov.activator.mwfm.engine.module.dataload.util.Patterns;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;

public class NNMIIntVendorNetworkElementTransformationTranslator extends NNMIIntEnrichmentTransformationTranslator {

	/**
	 * Tried in list order; each pattern needs a capture group.
	 */
	private List<String> osVersionRegExs = null;
	
	public NNMIIntVendorNetworkElementTransformationTranslator(List<String> osVersionRegExs) {
		this.osVersionRegExs = osVersionRegExs; 
	}
	
	public NNMIIntVendorNetworkElementTransformationTranslator(String... osVersionRegExs) {
		this.osVersionRegExs = Arrays.asList(osVersionRegExs); 
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public <T extends TopologyObject> T translate(T obj) throws Exception {
		
		IntNetworkElement objNE = (IntNetworkElement) obj;
		// Uses the first pattern that matches; e.g. vendor "Cisco" and group "12.4" set the OS
		// version to "Cisco-12.4". With no match the OS version is left as is.
		Matcher match = Patterns.matchFirstPattern(osVersionRegExs, getSrcNetworkElement().getSystemDescription());
		if (match != null)
			objNE.setOsversion(objNE.getVendor() + "-" + match.group(1));
			
		return obj;
	}

}
