package com.hp.ov.activator.mwfm.engine.module.dataload;

import com.hp.ov.activator.mwfm.engine.module.dataload.comparison.BasicComparator;

import java.util.HashSet;
import java.util.Set;

public class IntCRComparator extends BasicComparator
{
    /**
     * Set of attributes to not compare for Network Elements.
	*/
	private static Set<String> networkElementsAttsNotToCompare = new HashSet<String>();
	/**
	 * These names are excluded from the comparison, so identity and bookkeeping fields never make
	 * two elements differ.
	 */
	static
	{
		networkElementsAttsNotToCompare.add("ID");
		networkElementsAttsNotToCompare.add("STATE");
		networkElementsAttsNotToCompare.add("LAST_UPDATE");
		networkElementsAttsNotToCompare.add("ELEMENT_TYPE_GROUP_VENDOR");
		networkElementsAttsNotToCompare.add("OS_VERSION_GROUP_VENDOR");
	}
	
    /**
     * Set of attributes to not compare for Termination Points.
	*/
	private static Set<String> terminationPointsAttsNotToCompare = new HashSet<String>();
	static
	{
		terminationPointsAttsNotToCompare.add("ID");
		terminationPointsAttsNotToCompare.add("STATE");
		terminationPointsAttsNotToCompare.add("LAST_UPDATE");
		// Slot type is also ignored when comparing termination points.
		terminationPointsAttsNotToCompare.add("SLOT.TYPE");
	}
	
    /**
     * Set of attributes to not compare for Links.
	*/
	private static Set<String> linksAttsNotToCompare = new HashSet<String>();
	static
	{
		linksAttsNotToCompare.add("ID");
		linksAttsNotToCompare.add("STATE");
		linksAttsNotToCompare.add("LAST_UPDATE");	
	}
	
    /**
     * Default constructor.
	*/
	public IntCRComparator()
	{
		super(networkElementsAttsNotToCompare, terminationPointsAttsNotToCompare, linksAttsNotToCompare);
	}
}
