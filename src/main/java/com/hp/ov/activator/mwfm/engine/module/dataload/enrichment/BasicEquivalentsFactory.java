package com.hp.ov.activator.mwfm.engine.module.dataload.enrichment;

import com.hp.ov.activator.mwfm.engine.module.dataload.DataloadException;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.Filter;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.Link;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.Network;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.NetworkElement;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.TerminationPoint;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.Topology;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.TopologyObject;
import com.hp.ov.activator.mwfm.engine.module.dataload.util.LogHelper;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.apache.log4j.Level;

/**
 * Basic equivalents factory.<br />
 * <br />
 * Extend the basic translations set by implementing<br />
 * the abstract methods defined below and<br />
 * the specific copy, translate and equivalent search/fetch methods.
 *
 * @param <TOP> Type of Topology.
 * @param <TN> Type of Network.
 * @param <TNE> Type of NetworkElement.
 * @param <TTP> Type of TerminationPoint.
 * @param <TL> Type of Link.
 */
public abstract class BasicEquivalentsFactory < TOP extends Topology, TN extends Network, TNE extends NetworkElement, TTP extends TerminationPoint, TL extends Link > implements EquivalentsFactory {

	/**
	 * Must never be null. The setter rejects null, so every search runs against a real topology.
	 */
	private TOP equivalentsTopology;
	private List<Rule> preCopyRules;
	private List<Rule> postCopyRules;
	/**
	 * A null set means no attribute is excluded from copying.
	 */
	private Set<String> existingAttributesNotToCopy;
	/**
	 * Only set through its setter. While it is null, no attribute is copied conditionally.
	 */
	private Map<String, ? extends Condition> existingAttributesConditionalCopy;

	//Construction	

	public BasicEquivalentsFactory(TOP equivalentsTopology, List<Rule> preCopyRules, List<Rule> postCopyRules, Set<String> existingAttributesNotToCopy) {
		setPreCopyRules(preCopyRules);
		setPostCopyRules(postCopyRules);
		setExistingAttributesNotToCopy(existingAttributesNotToCopy);
		setEquivalentsTopology(equivalentsTopology);
	}

	/**
	 * The exclusion set stays null, so every shared attribute is eligible for copying. The rule
	 * lists start empty and can be changed because they are Vectors.
	 */
	public BasicEquivalentsFactory(TOP equivalentsTopology) {
		setPreCopyRules(new Vector<Rule>());
		setPostCopyRules(new Vector<Rule>());
		setEquivalentsTopology(equivalentsTopology);
	}

	//	Public Structure

	public List<Rule> getPostCopyRules() {
		return postCopyRules;
	}

	public void setPostCopyRules(List<Rule> postCopyRules) {
		this.postCopyRules = postCopyRules;
	}

	public List<Rule> getPreCopyRules() {
		return preCopyRules;
	}

	public void setPreCopyRules(List<Rule> preCopyRules) {
		this.preCopyRules = preCopyRules;
	}

	protected Set<String> getExistingAttributesNotToCopy() {
		return existingAttributesNotToCopy;
	}

	protected void setExistingAttributesNotToCopy(Set<String> existingAttributesNotToCopy) {
		this.existingAttributesNotToCopy = existingAttributesNotToCopy;
	}

	public Map<String, ? extends Condition> getExistingAttributesConditionalCopy() {
		return existingAttributesConditionalCopy;
	}

	public void setExistingAttributesConditionalCopy(Map<String, ? extends Condition> existingAttributesConditionalCopy) {
		this.existingAttributesConditionalCopy = existingAttributesConditionalCopy;
	}

	public TOP getEquivalentsTopology() {
		return equivalentsTopology;
	}

	public void setEquivalentsTopology(TOP equivalentsTopology) {
		if(equivalentsTopology == null) throw new IllegalArgumentException("The equivalents topology can't be null.");
		this.equivalentsTopology = equivalentsTopology;
	}

	//	Basic Behavior
	/**
	 * Copies the existing attribute values from 
	 * the {@code origin} object to the {@code equivalent} object 
	 * if both {@code origin} and {@code equivalent} have an attribute with that name
	 * and the name of the attribute isn't in the {@code attributesNotToCopy}
	 * and the condition for that name if present in {@code attributesConditionalCopy}
	 * apply.<br />
	 * Attributes that their value is equal in both will not be copied.<br />
	 * This comparison will be made resorting to the attribute's 
	 * {@code equals(Object)} method.<br />
	 * The order in which the attributes are tested to be copied is not defined.<br />
	 * 
	 * @param <S> Type of origin topology object.
	 * @param <T> Type of equivalent topology object.
	 * @param attributesNotToCopy Set with all attribute names that will not be copied.
	 * @param attributesConditionalCopy Map of attribute names to conditions; such an attribute is only copied if its {@link Condition#evaluate(TopologyObject, TopologyObject, Object...)} evaluates to {@code true}.
	 * @param origin Origin object where the values are took from.
	 * @param equivalent Equivalent object where the values will be inserted.
	 */
	protected static <S extends TopologyObject, T extends TopologyObject> T copyExistingAttributes(Set<String> attributesNotToCopy, Map<String, ? extends Condition> attributesConditionalCopy, S origin, T equivalent, Object... conditionParameter) throws DataloadException {

		// Attribute names are read once, up front. Any failure while reading them is wrapped with
		// both objects in the message.
		Iterator<String> keySetIterator;
		Set<String> equivalentKeys;
		try {
			keySetIterator = origin.keySetTyped().iterator();
			equivalentKeys = equivalent.keySetTyped();
		} catch (Exception e) {
			throw new DataloadException("Error while trying to get attribute names from origin to equivalent topology object.\nOrigin:\n" + origin + "\nEquivalent:\n" + equivalent,
			                            e);
		}

		while(keySetIterator.hasNext()) {
			String key = keySetIterator.next();
			Condition keyCondition = attributesConditionalCopy == null ? null : attributesConditionalCopy.get(key);
			// The exclusion set and the condition are checked before the key check, so a condition
			// runs even for names that the equivalent lacks.
			if((attributesNotToCopy == null || ! attributesNotToCopy.contains(key)) && (keyCondition == null || keyCondition.evaluate(origin, equivalent, conditionParameter))) {
				if(equivalentKeys.contains(key)) {
					try {
						Object originObject = origin.getAttribute(key);
						Object equivalentObject = equivalent.getAttribute(key);
						// A null origin value never clears the equivalent's value. For example,
						// origin null and equivalent "x" leaves "x" in place. Equal values are not
						// rewritten.
						if(originObject != null || equivalentObject != null) {
							if(originObject != null && ! originObject.equals(equivalentObject))
								equivalent.setTyped(key, originObject);
						}
					} catch (Exception e) {
						throw new DataloadException("Error while trying to copy same name attribute from source to target topology object.\nKey:\"" + key + "\"\nOrigin:\n" + origin +
						                            "Equivalent:\n" + equivalent, e);
					}
				}
			}
		}
		return equivalent;
	}

	/**
	 * Apply the current objects attributes copy by using the {@link #copyExistingAttributes(Set, Map, TopologyObject, TopologyObject, Object...)} method.<br />
	 * 
	 * Automatically calls {@link #copyExistingAttributes(Set, Map, TopologyObject, TopologyObject, Object...)}.
	 * @param <T> Type of transformation objects.
	 * @param origin Origin object where the values are took from.
	 * @param equivalent Equivalent object where the values will be inserted.
	 */
	protected <T extends TopologyObject> T copyExistingAttributes(T origin, T equivalent, Object... CopyConditionParameter) throws DataloadException {
		// Uses the factory's configured exclusions and conditions. Either may be null, which means
		// no restriction.
		return copyExistingAttributes(getExistingAttributesNotToCopy(), getExistingAttributesConditionalCopy(), origin, equivalent, CopyConditionParameter);
	}

	/**
	 * Apply the list of translations defined in the {@code rules} argument.<br />
	 * The method will test if the {@code Condition} of each {@code Rule} evaluates to {@code true} and
	 * apply the translations of that {@code Rule}.<br />
	 * The order in which the rules and translations are applied is 
	 * the same as in the list {@code List<Rule>} and list {@code List<Translator>}.<br />
	 * The updated equivalent of each translation is applied to the next one as a transformation input.<br />
	 * 
	 * @param <T> Type of transformation objects.
	 * @param origin Origin object where the values are took from.
	 * @param equivalent Equivalent object where the values will be inserted.
	 * @param rules List containing all rules with their translations that will be applied to {@code equivalent}.
	 * @param ruleParameters List of parameters used on the translations that require such input.
	 * @throws DataloadException 
	 */
	protected <T extends TopologyObject> T applyTranslations(T origin, T equivalent, List<Rule> rules, Object... ruleParameters) throws DataloadException {
		// Rules run in list order. Each rule's condition is evaluated once, against the equivalent
		// as it stands before that rule's translators run.
		for(Rule rule : rules) {
			LogHelper.log(Level.DEBUG, "Applying rule: %1$s", rule);
			LogHelper.log(Level.DEBUG, "Evaluating condition: %1$s", rule.getCondition());
			if(rule.getCondition().evaluate(origin, equivalent)) {
				for(Translator translator : rule.getTranslators()) {
					try {
						// A translator may return a different object. The returned value replaces
						// equivalent for the next translator and for the caller.
						equivalent = translate(translator, origin, equivalent, ruleParameters);
					} catch (DataloadException e) {
						// A DataloadException is rethrown as it is, so it is not wrapped twice.
						// Any other exception is wrapped.
						throw e;
					} catch (Exception e) {
						throw new DataloadException("Error on translation.", e);
					}
				}
			}
		}
		return equivalent;
	}
	/**
	 * Apply the translation defined in the {@code translator} argument.<br />
	 * The updated object must be returned.<br />
	 * 
	 * @param <T> Type of transformation objects.
	 * @param translator Translation to be applied.
	 * @param origin Origin object where the values are took from.
	 * @param equivalent Equivalent object that will return with values inserted.
	 * @param parameters Parameters to apply to translation.
	 * @throws Exception Any exception in translation can be reported through the exception feedback.
	 */
	protected <T extends TopologyObject> T translate(Translator translator, T origin, T equivalent, Object... parameters) throws Exception {
		LogHelper.log(Level.DEBUG, "Applying translation: %1$s", translator);
		return translator.translate(origin, equivalent, parameters);
	}

	//Equivalent Search Behavior
	/**
	 * Builds a filter, or list of filters, that will allow 
	 * the selection of objects equivalent to the {@code object}
	 * passed from the equivalents {@code Topology}.<br />
	 * The process of the search of equivalent objects 
	 * automatically resorts to this method,
	 * so it is up to the implementer to take advantage of the information
	 * gathered in {@code parameters} combined with 
	 * the characteristics of the {@code Topology}
	 * and the object to be translated to build the most effective filter.
	 * The search starts with the first filter of the returned list 
	 * and proceeds to the next one in case it does not retrieve 
	 * any equivalents in the topology.
	 * The search stops when there is at least one equivalent, or when 
	 * all filters are applied and no equivalent is found.
	 * It is up to the implementing class to define the appropriate sorting 
	 * of the filters list to maximize search performance.
	 * 
	 * @param object Source object to be translated.
	 * @param parameters Optional parameters for the search process.
	 */
	protected abstract List<Filter> getEquivalentFilter(Network object, Object... parameters) throws Exception;
	protected abstract List<Filter> getEquivalentFilter(NetworkElement object, Object... parameters) throws Exception;
	protected abstract List<Filter> getEquivalentFilter(TerminationPoint object, Object... parameters) throws Exception;
	protected abstract List<Filter> getEquivalentFilter(Link object, Object... parameters) throws Exception;

	//Equivalent Create Behavior
	/**
	 * Creates a new network instance.<br />
	 * The new instance may contain already 
	 * defined values for the fields.
	 * 
	 */
	public abstract TN newNetworkInstance() throws Exception;
	/**
	 * Creates a new Network Element instance.<br />
	 * The new instance may contain already 
	 * defined values for the fields.
	 */
	public abstract TNE newNetworkElementInstance() throws Exception;
	/**
	 * Creates a new Termination Point instance.<br />
	 * The new instance may contain already 
	 * defined values for the fields.
	 */
	public abstract TTP newTerminationPointInstance() throws Exception;
	/**
	 * Creates a new Link instance.<br />
	 * The new instance may contain already 
	 * defined values for the fields.
	 */
	public abstract TL newLinkInstance() throws Exception;

	//Equivalent Fetch Behavior
	/**
	 * Searches the {@code Topology} for objects equivalent to 
	 * the {@code TopologyObject} passed in {@code object} parameter.<br />
	 * The search is made by the first filter in the list 
	 * returned by {@code #getEquivalentFilter(TopologyObject)}.<br />
	 * If nothing is found will proceed to the following filters 
	 * while there aren't equivalents found.<br />
	 * After all filters have been tested if no equivalents 
	 * were found an empty list is returned.
	 * 
	 * @param object Source object to be translated that was passed to {@code #getEquivalentFilter(TopologyObject)} 
	 * <br> to obtain the list of filters that will be used to search equivalents.
	 * @param filterParameters Same parameters that were passed to {@code #getEquivalentFilter(TopologyObject)}.
	 * @return A {@code List} of {@code TopologyObject} with all equivalents found.
	 * 
	 */
	protected List<Network> searchEquivalents(Network object, Object... filterParameters) throws DataloadException {
		// Starting with an empty iterator makes the loop try the first filter. If the filter list
		// is empty, the result is an empty list.
		Iterator<Network> objectIterator = Collections.<Network> emptyList().iterator();
		try {
			// The loop stops at the first filter that yields any match. Later filters never run.
			// For example, with filters A, B and C, if A returns nothing and B returns 2 objects,
			// the method returns those 2 and C is not tried.
			for(Iterator<Filter> filterIterator = getEquivalentFilter(object, filterParameters).iterator(); filterIterator.hasNext() && ! objectIterator.hasNext();) {
				objectIterator = getEquivalentsTopology().getNetworks(filterIterator.next());
			}
		} catch (Exception e) {
			throw new DataloadException("Error while trying to obtain equivalent.", e);
		}
		return com.hp.ov.activator.mwfm.engine.module.dataload.util.Collections.asList(objectIterator);
	}
	/**
	 * Searches the {@code Topology} for objects equivalent to 
	 * the {@code TopologyObject} passed in {@code object} parameter.<br />
	 * The search is made by the first filter in the list 
	 * returned by {@code #getEquivalentFilter(TopologyObject)}.<br />
	 * If nothing is found will proceed to the following filters 
	 * while there aren't equivalents found.<br />
	 * After all filters have been tested if no equivalents 
	 * were found an empty list is returned.
	 * 
	 * @param object Source object to be translated that was passed to {@code #getEquivalentFilter(TopologyObject)} 
	 * <br> to obtain the list of filters that will be used to search equivalents.
	 * @param filterParameters Same parameters that were passed to {@code #getEquivalentFilter(TopologyObject)}.
	 * @return A {@code List} of {@code TopologyObject} with all equivalents found.
	 * 
	 */
	protected List<NetworkElement> searchEquivalents(NetworkElement object, Object... filterParameters) throws DataloadException {
		// Same search order as for networks: the first filter with any match wins.
		Iterator<NetworkElement> objectIterator = Collections.<NetworkElement> emptyList().iterator();
		try {
			for(Iterator<Filter> filterIterator = getEquivalentFilter(object, filterParameters).iterator(); filterIterator.hasNext() && ! objectIterator.hasNext();) {
				objectIterator = getEquivalentsTopology().getNetworkElements(filterIterator.next());
			}
		} catch (Exception e) {
			throw new DataloadException("Error while trying to obtain equivalent.", e);
		}
		return com.hp.ov.activator.mwfm.engine.module.dataload.util.Collections.asList(objectIterator);
	}
	/**
	 * Searches the {@code Topology} for objects equivalent to 
	 * the {@code TopologyObject} passed in {@code object} parameter.<br />
	 * The search is made by the first filter in the list 
	 * returned by {@code #getEquivalentFilter(TopologyObject)}.<br />
	 * If nothing is found will proceed to the following filters 
	 * while there aren't equivalents found.<br />
	 * After all filters have been tested if no equivalents 
	 * were found an empty list is returned.
	 * 
	 * @param object Source object to be translated that was passed to {@code #getEquivalentFilter(TopologyObject)} 
	 * <br> to obtain the list of filters that will be used to search equivalents.
	 * @param filterParameters Same parameters that were passed to {@code #getEquivalentFilter(TopologyObject)}.
	 * @return A {@code List} of {@code TopologyObject} with all equivalents found.
	 * 
	 */
	protected List<TerminationPoint> searchEquivalents(TerminationPoint object, Object... filterParameters) throws DataloadException {
		// Same search order as for networks: the first filter with any match wins.
		Iterator<TerminationPoint> objectIterator = Collections.<TerminationPoint> emptyList().iterator();
		try {
			for(Iterator<Filter> filterIterator = getEquivalentFilter(object, filterParameters).iterator(); filterIterator.hasNext() && ! objectIterator.hasNext();) {
				objectIterator = getEquivalentsTopology().getTerminationPoints(filterIterator.next());
			}
		} catch (Exception e) {
			throw new DataloadException("Error while trying to obtain equivalent.", e);
		}
		return com.hp.ov.activator.mwfm.engine.module.dataload.util.Collections.asList(objectIterator);
	}
	/**
	 * Searches the {@code Topology} for objects equivalent to 
	 * the {@code TopologyObject} passed in {@code object} parameter.<br />
	 * The search is made by the first filter in the list 
	 * returned by {@code #getEquivalentFilter(TopologyObject)}.<br />
	 * If nothing is found will proceed to the following filters 
	 * while there aren't equivalents found.<br />
	 * After all filters have been tested if no equivalents 
	 * were found an empty list is returned.
	 * 
	 * @param object Source object to be translated that was passed to {@code #getEquivalentFilter(TopologyObject)} 
	 * <br> to obtain the list of filters that will be used to search equivalents.
	 * @param filterParameters Same parameters that were passed to {@code #getEquivalentFilter(TopologyObject)}.
	 * @return A {@code List} of {@code TopologyObject} with all equivalents found.
	 * 
	 */
	protected List<Link> searchEquivalents(Link object, Object... filterParameters) throws DataloadException {
		// Same search order as for networks: the first filter with any match wins.
		Iterator<Link> objectIterator = Collections.<Link> emptyList().iterator();
		try {
			for(Iterator<Filter> filterIterator = getEquivalentFilter(object, filterParameters).iterator(); filterIterator.hasNext() && ! objectIterator.hasNext();) {
				objectIterator = getEquivalentsTopology().getLinks(filterIterator.next());
			}
		} catch (Exception e) {
			throw new DataloadException("Error while trying to obtain equivalent.", e);
		}
		return com.hp.ov.activator.mwfm.engine.module.dataload.util.Collections.asList(objectIterator);
	}

	//	Equivalent Translate Behavior
	protected List<Network> fetchEquivalents(Network sourceObject, Object... searchParameters) throws DataloadException {
		// Passes straight to the search. Subclasses can override this to change how equivalents
		// are fetched.
		return searchEquivalents(sourceObject, searchParameters);
	}
	protected List<NetworkElement> fetchEquivalents(NetworkElement sourceObject, Object... searchParameters) throws DataloadException {
		return searchEquivalents(sourceObject, searchParameters);
	}
	protected List<TerminationPoint> fetchEquivalents(TerminationPoint sourceObject, Object... searchParameters) throws DataloadException {
		return searchEquivalents(sourceObject, searchParameters);
	}
	protected List<Link> fetchEquivalents(Link sourceObject, Object... searchParameters) throws DataloadException {
		return searchEquivalents(sourceObject, searchParameters);
	}

	protected Network produceEquivalent(Network object, Object... CopyConditionParameters) throws DataloadException {
		List<Network> equivalents = searchEquivalents(object, CopyConditionParameters);
		Network equivalent;
		// Zero matches or more than one match both lead to a new instance. An ambiguous search
		// never picks one of the existing objects.
		if(equivalents.isEmpty() || equivalents.size() > 1) {
			try {
				equivalent = newNetworkInstance();
			} catch (Exception e) {
				throw new DataloadException("Error while trying to create equivalent.", e);
			}
		} else {
			equivalent = equivalents.get(0);
		}
		// The order is fixed: pre-copy rules first, then the attribute copy, then post-copy rules.
		// Post-copy rules therefore see, and can override, the copied values.
		equivalent = applyTranslations(object, equivalent, getPreCopyRules(), CopyConditionParameters);
		equivalent = copyExistingAttributes(object, equivalent, CopyConditionParameters);
		return applyTranslations(object, equivalent, getPostCopyRules(), CopyConditionParameters);
	}

	protected NetworkElement produceEquivalent(NetworkElement object, Object... CopyConditionParameters) throws DataloadException {
		List<NetworkElement> equivalents = searchEquivalents(object, CopyConditionParameters);
		NetworkElement equivalent;
		// Zero or several matches produce a new instance, as for networks.
		if(equivalents.isEmpty() || equivalents.size() > 1) {
			try {
				equivalent = newNetworkElementInstance();
			} catch (Exception e) {
				throw new DataloadException("Error while trying to create equivalent.", e);
			}
		} else {
			equivalent = equivalents.get(0);
		}
		equivalent = applyTranslations(object, equivalent, getPreCopyRules(), CopyConditionParameters);
		equivalent = copyExistingAttributes(object, equivalent, CopyConditionParameters);
		return applyTranslations(object, equivalent, getPostCopyRules(), CopyConditionParameters);
	}

	protected TerminationPoint produceEquivalent(TerminationPoint object, Object... CopyConditionParameters) throws DataloadException {
		List<TerminationPoint> equivalents = searchEquivalents(object, CopyConditionParameters);
		TerminationPoint equivalent;
		// Zero or several matches produce a new instance, as for networks.
		if(equivalents.isEmpty() || equivalents.size() > 1) {
			try {
				equivalent = newTerminationPointInstance();
			} catch (Exception e) {
				throw new DataloadException("Error while trying to create equivalent.", e);
			}
		} else {
			equivalent = equivalents.get(0);
		}
		equivalent = applyTranslations(object, equivalent, getPreCopyRules(), CopyConditionParameters);
		equivalent = copyExistingAttributes(object, equivalent, CopyConditionParameters);
		return applyTranslations(object, equivalent, getPostCopyRules(), CopyConditionParameters);
	}

	protected Link produceEquivalent(Link object, Object... CopyConditionParameters) throws DataloadException {
		List<Link> equivalents = searchEquivalents(object, CopyConditionParameters);
		Link equivalent;
		// Zero or several matches produce a new instance, as for networks.
		if(equivalents.isEmpty() || equivalents.size() > 1) {
			try {
				equivalent = newLinkInstance();
			} catch (Exception e) {
				throw new DataloadException("Error while trying to create equivalent.", e);
			}
		} else {
			equivalent = equivalents.get(0);
		}
		equivalent = applyTranslations(object, equivalent, getPreCopyRules(), CopyConditionParameters);
		equivalent = copyExistingAttributes(object, equivalent, CopyConditionParameters);
		return applyTranslations(object, equivalent, getPostCopyRules(), CopyConditionParameters);
	}

	@Override
	@SuppressWarnings("unchecked")
	public <TO extends TopologyObject> List<TO> fetchColliding(TO object, boolean allowMultipleInExternal, Object... externalParameters) throws DataloadException {
		List<TO> colliding = null;
		if(object instanceof Network) {
			colliding = (List<TO>) searchEquivalents((Network) object, externalParameters);
		} else if(object instanceof NetworkElement) {
			colliding = (List<TO>) searchEquivalents((NetworkElement) object, externalParameters);
		} else if(object instanceof TerminationPoint) {
			colliding = (List<TO>) searchEquivalents((TerminationPoint) object, externalParameters);
		} else if(object instanceof Link) {
			colliding = (List<TO>) searchEquivalents((Link) object, externalParameters);
		} else {
			throw new IllegalArgumentException("The type of the object whose equivalent is fetched is unknown.");
		}
		// The search returns a list in every branch that does not throw. A result with more than
		// one object is rejected unless multiples are allowed.
		if(colliding != null && colliding.size() > 1 && ! allowMultipleInExternal) {
			throw new IllegalArgumentException("The Object returned more than one colliding equivalent.");
		}
		return colliding;
	}

	@Override
	@SuppressWarnings("unchecked")
	public <TO extends TopologyObject> TO produceEquivalent(TO object, Object... CopyConditionParameters) throws DataloadException {
		TO result = null;
		// A null input returns null without touching the topology.
		if(object == null) {
			result = null;
		} else if(object instanceof Network) {
			result = (TO) produceEquivalent((Network) object, CopyConditionParameters);
		} else if(object instanceof NetworkElement) {
			result = (TO) produceEquivalent((NetworkElement) object, CopyConditionParameters);
		} else if(object instanceof TerminationPoint) {
			result = (TO) produceEquivalent((TerminationPoint) object, CopyConditionParameters);
		} else if(object instanceof Link) {
			result = (TO) produceEquivalent((Link) object, CopyConditionParameters);
		} else {
			throw new IllegalArgumentException("The type of the object whose equivalent ("
			                                       + (object == null ? null : object.getClass())
			                                       + ") is produced is unknown.");
		}
		return result;
	}

	//	Translations Types

	public interface Condition {
		/**
		 * The parameters are the extra arguments the caller passed through. Rule conditions get
		 * none from applyTranslations.
		 */
		public boolean evaluate(TopologyObject object, TopologyObject equivalent, Object... parameters) throws DataloadException;
	}

	public interface Translator {
		/**
		 * Returns the updated equivalent, which may be a new object. The caller carries that
		 * object forward.
		 */
		public <T extends TopologyObject> T translate(TopologyObject object, T equivalent, Object... parameters) throws Exception;
	}

	public interface Rule {
		public Condition getCondition();
		public List<Translator> getTranslators();
	}
}
