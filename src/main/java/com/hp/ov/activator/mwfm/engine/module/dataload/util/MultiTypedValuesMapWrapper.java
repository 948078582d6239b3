/*
 * Pairs an arbitrary object with a TypedValuesMap and presents itself as that map: every
 * TypedValuesMap method, and toString, is forwarded unchanged to the wrapper map. The wrapped
 * object is only stored and exposed through its getter and setter; none of the map operations read
 * it. Both references go through setters that reject null, so the constructor throws
 * IllegalArgumentException if either argument is null.
 */
package com.hp.ov.activator.mwfm.engine.module.dataload.util;

import java.util.Set;

public class MultiTypedValuesMapWrapper<K, V, M extends TypedValuesMap<K, V>, O>
                                                                     implements TypedValuesMap<K, V> {
 
 /**
  * Receives every delegated map call.
  */
 private M wrapper;
 
 private O wrapped;
 
 public MultiTypedValuesMapWrapper(M wrapper, O wrapped) {
  setWrapper(wrapper);
  setWrapped(wrapped);
 }
 
 public M getWrapper() { return wrapper; }
 
 public void setWrapper(M wrapper) {
  if (wrapper == null) throw new IllegalArgumentException("Wrapper map can't be null.");
  this.wrapper = wrapper;
 }
 
 public O getWrapped() { return wrapped; }
 
 public void setWrapped(O wrapped) {
  if (wrapped == null) throw new IllegalArgumentException("Wrapped object can't be null.");
  this.wrapped = wrapped;
 }

 @Override
 public V getTyped(K key) throws InvalidAttributeException, Exception {
  return getWrapper().getTyped(key);
 }

 @Override
 public Set<K> keySetTyped() throws Exception { return getWrapper().keySetTyped(); }

 @Override
 public V putTyped(K key, V value) throws InvalidAttributeException, InvalidAttributeValueException,
                                                                                          Exception {
  return getWrapper().putTyped(key, value);
 }
 
 @Override
 public void setTyped(K key, V value) throws InvalidAttributeException, InvalidAttributeValueException,
                                             Exception {
  getWrapper().setTyped(key, value);
 }
 
 @Override
 public String toString() { return getWrapper().toString(); }

 @Override
 public void copyExistingAttributes(TypedValuesMap<K, V> modelMap, Set<K> excludedAttribsSet)
 throws InvalidAttributeException, InvalidAttributeValueException, Exception {
  getWrapper().copyExistingAttributes(modelMap, excludedAttribsSet);
 }
 
}
