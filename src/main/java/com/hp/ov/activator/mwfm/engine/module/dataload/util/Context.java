/*
 * Keeps a process-wide registry of Context objects in a synchronized Hashtable, keyed by each
 * context's own key. A key can be set only once and never to null, and put replaces and returns
 * any context already stored under an equal key. Two fixed kinds of key are supported: one shared
 * global marker object, and a per-thread key built from the current Thread's hash code. Because of
 * the per-thread key, getThread, putThread and removeThread called from the same thread all reach
 * the same entry. main only prints regex match results and never touches the registry.
 */
package com.hp.ov.activator.mwfm.engine.module.dataload.util;

import java.util.Hashtable;
import java.util.Map;

public class Context<K> 
{
	
    /**
     * A Hashtable would reject a null key by itself; the explicit checks in get, put and remove
     * just give those failures a clear message.
     */
    private static Map<Object, Context<?>> mapContexts = new Hashtable<Object, Context<?>>();

    public static Context<?> get(Object key) {
        if (key == null) {
            throw new NullPointerException("Null context keys are not allowed.");
        }
        return mapContexts.get(key);    
    }
    
    
    public static Context<?> put(Context<?> context) {
        if (context == null) {
            throw new NullPointerException("Null contexts are not allowed.");
        }
        if (context.getKey() == null) {
            throw new NullPointerException("Null context keys are not allowed.");
        }
        return mapContexts.put(context.getKey(), context);
    }
    
    
    public static Context<?> remove(Object key) {
        if (key == null) {
            throw new NullPointerException("Null context keys are not allowed.");
        }
        return mapContexts.remove(key);
    }

    
    
    /**
     * A plain anonymous Object, so it equals only itself; toString exists only to make it readable
     * when printed.
     */
    public static Object CONTEXTID_GLOBAL = new Object() {
    	public String toString() { return "CONTEXTID_GLOBAL"; }
    };
    
	public static Context<?> getGlobal() {
        return get(CONTEXTID_GLOBAL);    
    }
    
	/**
	 * Throws RuntimeException if the context already has a key, so a context that is registered
	 * elsewhere cannot be moved to the global slot.
	 */
	public static Context<?> putGlobal(Context<Object> context) {
		context.setKey(CONTEXTID_GLOBAL);
		return put(context);
	}
    
    public static Context<?> removeGlobal() {
        return remove(CONTEXTID_GLOBAL);
    }
    
 
    /**
     * Equality depends only on the stored hash code, and no reference to the source object is
     * kept. Two clones of different objects that happen to share a hash code compare equal.
     */
    public static class HashCodeClone {
        private int clonedHashCode;
        
        public HashCodeClone(Object obj) {
            clonedHashCode = obj.hashCode();
        }
        
        public int hashCode() {
            return clonedHashCode;
        }
        
        public String toString() {
            return String.valueOf(clonedHashCode);
        }
        
        public boolean equals(Object obj) {
            return obj != null && obj.hashCode() == hashCode() && obj instanceof HashCodeClone; 
        }
    }
    
    
    /**
     * A new instance is created on every call, yet it matches earlier ones because equality uses
     * the thread's hash code. The thread name is kept for toString only and plays no part in
     * equality.
     */
    public static class CurrenThreadKey extends HashCodeClone {
        private String clonedHashCodeThreadName = Thread.currentThread().getName();
        public CurrenThreadKey() {
            super(Thread.currentThread());
        }
        public String toString() {
            return clonedHashCodeThreadName;
        }
    }
    
    
	public static Context<?> getThread() {
        return get(new CurrenThreadKey());    
    }
    
	/**
	 * Like putGlobal, this fails if the context already has a key.
	 */
	public static Context<?> putThread(Context<CurrenThreadKey> context) {
		context.setKey(new CurrenThreadKey());
		return put(context);
	}

    
    public static Context<?> removeThread() {
        return remove(new CurrenThreadKey());
    }
    



    private K key = null;
    
    public Context() {
    }
    
    public Context(K key) {
        setKey(key);
    }

    
    public K getKey() {
        return key;
    }
    
    
    /**
     * The already-set check runs before the null check, so re-keying is reported even when the new
     * key is null. Synchronized so two threads cannot both see an unset key and both assign one.
     */
    protected synchronized void setKey(K key) {
        if (this.key != null) {
            throw new RuntimeException("The Context Key can't be changed.");
        }
        if (key == null) {
            throw new NullPointerException("The Context Key can't be null.");
        }
        this.key = key;
    }
    
    
    /**
     * Prints whether the first sample string matches each of several patterns and has no effect on
     * any Context state.
     */
    public static void main(String[] args) throws Throwable {
        String rege1 = "fe-0/0/3([\\s \\w \\p{Punct}]+)?unit 2501([\\s \\w \\p{Punct}]+)?filter \\{\\s*input STD_20.20.20.20.20;\\s*output STD_20.20.20.20.20";
        String rege2 = "fe-0/0/3([\\s \\w \\p{Punct}]+)?unit 2501([\\s \\w \\p{Punct}]+)?filter \\{\\s*(.*)";
        String rege3 = "fe-0/0/3\\(\\[\\\\s \\\\w \\\\p\\{Punct\\}\\](.*)";
        
        
        System.out.println("matches:" + rege1.matches(rege2));
        System.out.println("matches:" + rege1.matches(rege3));
        System.out.println("matches:" + rege1.matches("fe-0/0/3\\(\\.*\\)"));
        System.out.println("matches:" + rege1.matches("fe-0/0/3\\(.*"));
    }
    
}
