/*
 * Reports which attributes differ between two topology objects of the same kind. It keeps one
 * TypedValuesMapComparator for each of network elements, termination points and links, each built
 * over the attribute names given for that kind. The generic compare picks the typed overload from
 * the runtime type of its first argument. Each overload runs the comparator's compare and then
 * reads the result back with getDifferentAttributes, so the differences are held in that
 * comparator between the two calls.
 */
package com.hp.ov.activator.mwfm.engine.module.dataload.comparison;

import com.hp.ov.activator.mwfm.engine.module.dataload.DataloadException;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.Link;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.NetworkElement;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.TerminationPoint;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.TopologyObject;
import com.hp.ov.activator.mwfm.engine.module.dataload.util.TypedValuesMapComparator;

import java.util.HashSet;
import java.util.Set;

public class BasicComparator implements Comparator {
	private TypedValuesMapComparator<String, Object> networkElementsComparator;
	private TypedValuesMapComparator<String, Object> terminationPointsComparator;
	private TypedValuesMapComparator<String, Object> linksComparator;

	public BasicComparator() {
		// Gives each of the three comparators its own new, empty attribute-name set.
		this(new HashSet<String>(), new HashSet<String>(), new HashSet<String>());
	}

	public BasicComparator(Set<String> networkElementAttributes, Set<String> terminationPointAttributes, Set<String> linkAttributes) {
		networkElementsComparator = new TypedValuesMapComparator<String, Object>(networkElementAttributes) {
			@Override
			protected boolean simpleEqualValues(String key, Object myValue, Object itsValue) {
				// Two values are equal when they are the same reference (both null included), or
				// when both are Strings with equal hashCode and length. For example, two separate
				// "ab" strings match, but two distinct non-String objects match only if identical.
				return myValue == itsValue || (myValue != null && itsValue != null && myValue.hashCode() == itsValue.hashCode() && myValue instanceof String
						&& itsValue instanceof String && ((String) myValue).length() == ((String) itsValue).length());
			}

			@Override
			protected boolean equalValues(String key, Object myValue, Object itsValue) {
				// Full equality is handed to the inherited oracleEqualValues check for this key.
				return super.oracleEqualValues(key, myValue, itsValue);
			}
		};
		terminationPointsComparator = new TypedValuesMapComparator<String, Object>(terminationPointAttributes) {
			@Override
			protected boolean simpleEqualValues(String key, Object myValue, Object itsValue) {
				return myValue == itsValue || (myValue != null && itsValue != null && myValue.hashCode() == itsValue.hashCode() && myValue instanceof String
						&& itsValue instanceof String && ((String) myValue).length() == ((String) itsValue).length());
			}

			@Override
			protected boolean equalValues(String key, Object myValue, Object itsValue) {
				return super.oracleEqualValues(key, myValue, itsValue);
			}
		};
		linksComparator = new TypedValuesMapComparator<String, Object>(linkAttributes) {
			@Override
			protected boolean simpleEqualValues(String key, Object myValue, Object itsValue) {
				return myValue == itsValue || (myValue != null && itsValue != null && myValue.hashCode() == itsValue.hashCode() && myValue instanceof String
						&& itsValue instanceof String && ((String) myValue).length() == ((String) itsValue).length());
			}

			@Override
			protected boolean equalValues(String key, Object myValue, Object itsValue) {
				return super.oracleEqualValues(key, myValue, itsValue);
			}
		};
	}

	public Set<String> compare(NetworkElement arg0, NetworkElement arg1) throws DataloadException {
		// The comparison result is stored in the comparator and read back on the next line, so
		// these two calls must stay together and in this order.
		networkElementsComparator.compare(arg0, arg1);
		return networkElementsComparator.getDifferentAttributes();
	}

	public Set<String> compare(TerminationPoint arg0, TerminationPoint arg1) throws DataloadException {
		terminationPointsComparator.compare(arg0, arg1);
		return terminationPointsComparator.getDifferentAttributes();
	}

	public Set<String> compare(Link arg0, Link arg1) throws DataloadException {
		linksComparator.compare(arg0, arg1);
		return linksComparator.getDifferentAttributes();
	}

	@Override
	public <TO extends TopologyObject> Set<String> compare(TO equivalent, TO colliding) throws DataloadException {
		// Only the runtime type of equivalent decides the branch, and colliding is cast to that
		// type, so a mismatched pair raises ClassCastException. Null, Network or any other type
		// falls through to the IllegalArgumentException.
		if(equivalent instanceof NetworkElement)
			return compare((NetworkElement) equivalent, (NetworkElement) colliding);
		if(equivalent instanceof TerminationPoint)
			return compare((TerminationPoint) equivalent, (TerminationPoint) colliding);
		if(equivalent instanceof Link)
			return compare((Link) equivalent, (Link) colliding);
		throw new IllegalArgumentException("The type of the object whose equivalent is produced is unknown.");
	}
}
