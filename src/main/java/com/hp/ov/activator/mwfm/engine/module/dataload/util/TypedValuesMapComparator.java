/*
 * Compares two TypedValuesMap instances attribute by attribute and records the differing keys in
 * differentAttributes, which callers read after each compare call. Keys in attributesNotToCompare
 * are left out of both the recorded differences and the value checks. The result signals only
 * equality: 0 when nothing differs, otherwise Integer.MIN_VALUE, or Integer.MAX_VALUE when only
 * the right map is null. The difference set is instance state, so it reflects only the most recent
 * call. Subclasses can change value equality by overriding equalValues.
 */
package com.hp.ov.activator.mwfm.engine.module.dataload.util;

import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.apache.log4j.Level;

public class TypedValuesMapComparator<K, V> implements Comparator<TypedValuesMap<K,V>> {

	private Set<K> attributesNotToCompare;
	private Set<K> differentAttributes;
	
	public TypedValuesMapComparator(Set<K> attributesNotToCompare) {
		super();
		
		setAttributesNotToCompare(attributesNotToCompare);
		setDifferentAttributes(new HashSet<K>());
	}
	
	public TypedValuesMapComparator() {
		this(new HashSet<K>());
	}
	
	protected Set<K> getAttributesNotToCompare() {
        return attributesNotToCompare;
    }

    protected void setAttributesNotToCompare(Set<K> attributesNotToCompare) {
        this.attributesNotToCompare = attributesNotToCompare;
    }

	public Set<K> getDifferentAttributes() {
		return differentAttributes;
	}

	public void setDifferentAttributes(Set<K> differentAttributes) {
		this.differentAttributes = differentAttributes;
	}

	public int compare(TypedValuesMap<K,V> lOp, TypedValuesMap<K,V> rOp) {
		LogHelper.log(Level.DEBUG, "Comparing [LOP: %1$s AND ROP: %2$s]", lOp == null ? "" : lOp.getClass().getSimpleName(), rOp == null ? "" : rOp.getClass().getSimpleName());
		
		// Calling retainAll with an empty set clears the current set in place, so a set given to
		// setDifferentAttributes is emptied, not replaced.
		getDifferentAttributes().retainAll(java.util.Collections.EMPTY_SET);
	
		// The same reference, including two nulls, returns 0 with no recorded differences.
		if (lOp == rOp) {
			return 0;
		}
		
		K iterKey = null;
		
		V lOpVal = null;
		V rOpVal = null;
		
		try {
			// When one side is null, every key of the other map, minus the excluded ones, counts
			// as different.
			if (lOp == null) {
				getDifferentAttributes().addAll(rOp.keySetTyped());
	
				if (getAttributesNotToCompare() != null) {
					getDifferentAttributes().removeAll(getAttributesNotToCompare());
				}
				return Integer.MIN_VALUE;
			} else if (rOp == null) {
				getDifferentAttributes().addAll(lOp.keySetTyped());
	
				if (getAttributesNotToCompare() != null) {
					getDifferentAttributes().removeAll(getAttributesNotToCompare());
				}
				return Integer.MAX_VALUE;
			}

			Set<K> commonAttributes = new HashSet<K>();
			Set<K> lOpKeys = lOp.keySetTyped();
			Set<K> rOpKeys = rOp.keySetTyped();
			
			Set<K> differenceSet;
			
			// A key present on only one side is a difference without any value check; for example,
			// {a,b} against {b,c} records a and c.
			differenceSet = new HashSet<K>(lOpKeys);
			differenceSet.removeAll(rOpKeys);
			LogHelper.log(Level.DEBUG, "Comparison [LOP ATTs NOT IN ROP]: \"%1$s\"", differenceSet);
			getDifferentAttributes().addAll(differenceSet);
			
			differenceSet = new HashSet<K>(rOpKeys);
			differenceSet.removeAll(lOpKeys);
			LogHelper.log(Level.DEBUG, "Comparison [ROP ATTs NOT IN LOP]: \"%1$s\"", differenceSet);
			getDifferentAttributes().addAll(differenceSet);
				
			if (getAttributesNotToCompare() != null) {
				getDifferentAttributes().removeAll(getAttributesNotToCompare());
			}

			// Only keys present on both sides, less the excluded ones, have their values compared.
			commonAttributes.addAll(lOp.keySetTyped());
			commonAttributes.retainAll(rOp.keySetTyped());

			if (getAttributesNotToCompare() != null) {
				commonAttributes.removeAll(getAttributesNotToCompare());
			}

			for (Iterator<K> iter = commonAttributes.iterator(); iter.hasNext();) {
				iterKey = iter.next();

				lOpVal = lOp.getTyped(iterKey);
				rOpVal = rOp.getTyped(iterKey);

				// This calls the protected three-argument overload, which adds the key to
				// differentAttributes when equalValues returns false.
				compare(iterKey, lOpVal, rOpVal);
			}

			// Callers should test the result against 0 and read getDifferentAttributes for detail.
			return (getDifferentAttributes().isEmpty()) ? 0 : Integer.MIN_VALUE;
		} catch (Exception ex) {
			// Any exception from keySetTyped or getTyped is wrapped with the key being read, which
			// is null if the failure came before the loop.
			throw new RuntimeException("Error comparing attribute: " + iterKey + " for lOp: " + lOp
					+ "; rOp: " + rOp, ex);
		}
	}

	protected void compare(K attributeName, V lOpVal, V rOpVal) {
		if (!equalValues(attributeName, lOpVal, rOpVal)) {
			getDifferentAttributes().add(attributeName);
			LogHelper.log(Level.DEBUG, "\"" + attributeName + "\" Comparison [DIFFERENT]: \"%1$s\" and \"%2$s\"", lOpVal, rOpVal);
        } else {
        	LogHelper.log(Level.DEBUG, "\"" + attributeName + "\" Comparison [EQUAL]: \"%1$s\" and \"%2$s\"", lOpVal, rOpVal);
        }
	}
	
	protected boolean equalValues(K attribute, V lOpVal, V rOpVal) {
		return simpleEqualValues(attribute, lOpVal, rOpVal); 
	}
	
	protected boolean simpleEqualValues(K attribute, V lOpVal, V rOpVal) {
		// Two nulls are equal, and a null against a non-null value is not.
		return (lOpVal == rOpVal || (lOpVal != null && lOpVal.equals(rOpVal)));
	}
	
	protected boolean oracleEqualValues(K attribute, V lOpVal, V rOpVal) {
		// Treats "" and null as the same value. equalValues calls simpleEqualValues, so this rule
		// applies only where an override calls it.
		return simpleEqualValues(attribute, "".equals(lOpVal) ? null : lOpVal, "".equals(rOpVal) ? null : rOpVal);
	}
	
}
