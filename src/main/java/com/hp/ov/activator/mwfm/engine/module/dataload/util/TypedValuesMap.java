/*
 * Declares typed get, put and set access to keyed attribute values, plus a typed key set. The
 * comparators here read maps only through getTyped and keySetTyped. Callers must handle
 * InvalidAttributeException, InvalidAttributeValueException and a general Exception.
 */
package com.hp.ov.activator.mwfm.engine.module.dataload.util;

import java.util.Set;

public interface TypedValuesMap<K,V> {

    public V getTyped(K key) throws InvalidAttributeException, Exception;

    public V putTyped(K key, V value) throws InvalidAttributeException,
            InvalidAttributeValueException, Exception;

    public void setTyped(K key, V value) throws InvalidAttributeException,
            InvalidAttributeValueException, Exception;

    public Set<K> keySetTyped() throws Exception;

    public void copyExistingAttributes(TypedValuesMap<K,V> attVMap, Set<K> keysToCopy)
            throws InvalidAttributeException, InvalidAttributeValueException,
            Exception;

}
