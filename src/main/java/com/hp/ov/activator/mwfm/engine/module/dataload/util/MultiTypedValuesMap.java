/*
 * Implements a typed key/value map whose entries are per-key setter/getter callbacks rather than
 * stored values, kept in registration order. Reads and writes look up the callback for a key and
 * delegate to it. Unregistered keys get a callback that throws InvalidAttributeException on both
 * get and set, and read-only callbacks throw on set. The conversion helpers forward to Conversions
 * through a nested subclass. copyExistingAttributes pulls values from another TypedValuesMap for
 * the keys both maps share.
 */
package com.hp.ov.activator.mwfm.engine.module.dataload.util;

import java.sql.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class MultiTypedValuesMap<K, V> implements TypedValuesMap<K, V> {
 
 public interface SetterGetter<V> {
  void set(V value) throws InvalidAttributeException, InvalidAttributeValueException, Exception;
  V get() throws InvalidAttributeException, Exception;
 }

 /**
  * Base for read-only keys: subclasses supply get, and set always throws with the key in the
  * message.
  */
 public static abstract class ReadonlySetterGetter<K, V> implements SetterGetter<V> {
  
  private final K key;
  
  public ReadonlySetterGetter(K key) { this.key = key; }
  
  public K getKey() { return key; }
 
  @Override
  public void set(V value) throws InvalidAttributeException, InvalidAttributeValueException, Exception {
   throw new InvalidAttributeException("The value for key \"" + key + "\" is readonly.");
  }
 }

 /**
  * Stands in for any key with no registered callback, so unknown keys fail loudly instead of
  * reading as null; a null key prints without quotes.
  */
 public static class UnknownSetterGetter<K, V> implements SetterGetter<V> {
  
  private final K key;
  
  public UnknownSetterGetter(K key) { this.key = key; }
  
  public K getKey() { return key; }
 
  @Override
  public void set(V value) throws InvalidAttributeException, InvalidAttributeValueException, Exception {
   throw new InvalidAttributeException(
     "Unknown Mapped Attribute Key " + (key == null ? null : "\""+key+"\"") + ".");
  }

  @Override
  public V get() throws InvalidAttributeException, Exception {
   throw new InvalidAttributeException(
     "Unknown Mapped Attribute Key " + (key == null ? null : "\""+key+"\"") + ".");
  }
 }
 
 public static class Conversor extends Conversions {}
 
 public String toString(Object obj) throws InvalidAttributeValueException { return Conversor.toString(obj); }
 
 public Integer toInteger(Object obj) throws InvalidAttributeValueException { return Conversor.toInteger(obj); }
 
 public Long toLong(Object obj) throws InvalidAttributeValueException { return Conversor.toLong(obj); }
 
 public Boolean toBoolean(Object obj) throws InvalidAttributeValueException { return Conversor.toBoolean(obj); }
 
 public Date toSQLDate(Object obj) throws InvalidAttributeValueException { return Conversor.toSQLDate(obj); }
 
 public GregorianCalendar toGregorianCalendar(Object obj) throws InvalidAttributeValueException {
  return Conversor.toGregorianCalendar(obj);
 }
 
 public java.util.Date toDate(Object obj) throws InvalidAttributeValueException { return Conversor.toDate(obj); }
 
 /**
  * LinkedHashMap keeps registration order, which keySetTyped and toString follow.
  */
 private Map<K, SetterGetter<V>> mapSetterGetter = new LinkedHashMap<K, SetterGetter<V>>();
 
 @SuppressWarnings("unchecked")
 protected SetterGetter<V> getSetterGetter(K key) {
  SetterGetter<V> rv = mapSetterGetter.get(key);
  // A new UnknownSetterGetter is built on each miss and not stored, so lookups never add keys. A
  // key registered with a null callback is treated as unknown.
  if (rv == null) return new UnknownSetterGetter<K, V>(key);
  return rv;
 }
 
 public SetterGetter<V> putSetterGetter(K key, SetterGetter<V> setterGetter) {
  return mapSetterGetter.put(key, setterGetter);
 }
 
 public void putSettersGetters(Map<K, SetterGetter<V>> mapSettersGetters) {
  mapSetterGetter.putAll(mapSettersGetters);
 }
 
 @Override
 public V getTyped(K key) throws InvalidAttributeException, Exception {
  SetterGetter<V> sg = getSetterGetter(key);
  // As written, getSetterGetter never returns null, so an unknown key throws here instead of
  // taking the null branch.
  return sg != null ? sg.get() : null;
 }

 @Override
 public V putTyped(K key, V value) throws InvalidAttributeException, InvalidAttributeValueException, Exception {
  SetterGetter<V> sg = getSetterGetter(key);
  if (sg == null) return null;
  // The old value is read before the set so it can be returned; a getter that throws therefore
  // stops putTyped before anything is written.
  V rv = sg.get();
  sg.set(value);
  return rv;
 }

 @Override
 public void setTyped(K key, V value) throws InvalidAttributeException, InvalidAttributeValueException, Exception {
  SetterGetter<V> sg = getSetterGetter(key);
  if (sg != null) sg.set(value);
 }
 
 @Override
 public Set<K> keySetTyped() {
  // This is a read-only view of the live key set: later registrations show up in it, but callers
  // cannot add or remove keys through it.
  return java.util.Collections.unmodifiableSet(mapSetterGetter.keySet());
 }

 @Override
 public String toString() {
  StringBuffer sb = new StringBuffer();
  Iterator<K> it;
  try {
   it = keySetTyped().iterator();
  } catch (Exception e) { return "EXCEPTION retrieving keySetTyped: " + e.getMessage(); }
  // super.toString() is Object's identity text, the class name and hash, written before the
  // entries.
  sb.append(super.toString()).append("\n");
  sb.append("MULTI_TYPED_VALUES_MAP{");
  while (it.hasNext()) {
   K k = it.next();
   sb.append(k).append("=");
   try {
    // Each value goes through its getter and then Conversions.toString. A failure is written
    // inline, so one bad key does not stop the dump.
    sb.append(toString(getTyped(k)));
   } catch (Exception e) { sb.append("EXCEPTION retrieving value: " + e.getMessage()); }
   sb.append("; ");
  }
  sb.append("}\n");
  return sb.toString();
 }

 @Override
 public void copyExistingAttributes(TypedValuesMap<K, V> tvm, Set<K> keysToSkip)
 throws InvalidAttributeException, InvalidAttributeValueException, Exception {
  // Values are read from the source and written through this map's setters. A read-only or failing
  // setter here throws and ends the copy partway.
  Iterator<K> itCopyingTVM = tvm.keySetTyped().iterator();
  Set<K> myKeys = keySetTyped();
  while (itCopyingTVM.hasNext()) {
   K keyCopyingTVM = itCopyingTVM.next();
   // Copies only keys this map also has and that are not skipped; a null skip set skips nothing.
   if ((keysToSkip == null || !keysToSkip.contains(keyCopyingTVM)) && myKeys.contains(keyCopyingTVM))
    setTyped(keyCopyingTVM, tvm.getTyped(keyCopyingTVM));
  }
 }
}
