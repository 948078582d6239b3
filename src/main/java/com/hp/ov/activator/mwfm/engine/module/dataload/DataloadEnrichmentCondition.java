/*
 * Defines the enrichment condition over the NNMI, intermediate and CR topology classes, together
 * with a Parsing helper that adds an attribute-name check to the inherited expression parsing. The
 * check accepts an attribute only if it appears in the intermediate model's attribute list for the
 * condition's scope. Those lists are collected once in a static block when the class loads.
 */
package com.hp.ov.activator.mwfm.engine.module.dataload;

import com.hp.ov.activator.mwfm.engine.module.dataload.topology.cr.CRLink;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.cr.CRNetworkElement;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.cr.CRTerminationPoint;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.intermediate.IntLink;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.intermediate.IntNetworkElement;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.intermediate.IntTerminationPoint;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.nnmi.NNMILink;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.nnmi.NNMINetworkElement;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.nnmi.NNMITerminationPoint;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.stdnr.StdNREquivalentsMapAttrsCondition;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class DataloadEnrichmentCondition
	extends
		StdNREquivalentsMapAttrsCondition<
			NNMINetworkElement,
			IntNetworkElement,
			CRNetworkElement,
			NNMITerminationPoint,
			IntTerminationPoint,
			CRTerminationPoint,
			NNMILink,
			IntLink,
			CRLink>
{
	/**
	 * A convenient parsing extension which add another check for appropriate attribute name against model classes 
	 */
	public static class Parsing
		extends
			StdNREquivalentsMapAttrsCondition.Parsing
	{
		/**
		 * Thrown with the rejected scope or attribute name as its argument.
		 */
		public static class InvalidAttrNameException
			extends
				StdNREquivalentsMapAttrsCondition.Parsing.InvalidConditionException
		{
			private static final long serialVersionUID = -2007631166035755997L;

			public InvalidAttrNameException(Throwable cause, Object arg)
			{
				super(cause, arg);
			}
		}

		/**
		 * Keyed by scope; each set is a new HashSet filled from the matching intermediate class's
		 * validAttributes when this class loads, so later changes to those lists do not show up
		 * here.
		 */
		public static final Map<Scope, Set<String>> validAttributes = new HashMap<Scope, Set<String>>();
		
		static
		{
			Set<String> attributes;

			// 1st attribute domain - network element
			validAttributes.put(Scope.NetworkElement, attributes = new HashSet<String>());
			attributes.addAll(IntNetworkElement.validAttributes);
			
			// 2nd attribute domain - interface
			validAttributes.put(Scope.Interface, attributes = new HashSet<String>());
			attributes.addAll(IntTerminationPoint.validAttributes);

			// 3rd attribute domain - links
			validAttributes.put(Scope.Link, attributes = new HashSet<String>());
			attributes.addAll(IntLink.validAttributes);
		}
		
		public static void	parseAttrName(Scope scope, String attrName) throws InvalidAttrNameException
		{
			// A condition without an attribute scope skips the name check.
			if (scope == null)
				return;

			Set<String> validAttributesList = validAttributes.get(scope);
			
			if (validAttributesList == null)
			{
				// A scope with no entry here, that is, any scope other than NetworkElement,
				// Interface and Link, fails with the scope itself as the argument.
				throw new InvalidAttrNameException(null, scope);
			}
			else 
			if (validAttributesList.contains(attrName) == false)
			{
				// Names are matched exactly, case included; for example, scope Interface with a
				// name missing from IntTerminationPoint.validAttributes fails with that name as
				// the argument.
				throw new InvalidAttrNameException(null, attrName);
			}
		}
		
		public static StdNREquivalentsMapAttrsCondition<?, ?, ?, ?, ?, ?, ?, ?, ?>	parseExpression(	StdNREquivalentsMapAttrsCondition<?, ?, ?, ?, ?, ?, ?, ?, ?> condition,
																																														String											expression,
																																														String											type)
			throws
				StdNREquivalentsMapAttrsCondition.Parsing.InvalidConditionRegExException,
				StdNREquivalentsMapAttrsCondition.Parsing.InvalidConditionException,
				StdNREquivalentsMapAttrsCondition.Parsing.InvalidAttrScopeException,
				StdNREquivalentsMapAttrsCondition.Parsing.InvalidTargetTypeException,
				InvalidAttrNameException
		{
			// The inherited parsing runs first and may throw its own exceptions; only a condition
			// that parses successfully gets the name check.
			StdNREquivalentsMapAttrsCondition<?, ?, ?, ?, ?, ?, ?, ?, ?> parsedCondition = StdNREquivalentsMapAttrsCondition.Parsing.parseExpression(condition, expression, type);
			
			parseAttrName(parsedCondition.getAttrScope(), parsedCondition.getAttrName());
			
			return parsedCondition;
		}
	}
	
	/**
	 * Constructor
	 */
	public DataloadEnrichmentCondition()
	{
		// Passes the packages of the NNMI, intermediate and CR network element classes to the
		// superclass.
		super(NNMINetworkElement.class.getPackage(), IntNetworkElement.class.getPackage(), CRNetworkElement.class.getPackage());
	}
}
