/*
 * Static helpers: an Enumeration that yields one given element once, and asList, which drains an
 * Iterator into a Vector.
 */
package com.hp.ov.activator.mwfm.engine.module.dataload.util;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class Collections 
{
    
    private Collections() { }
    
    /**
     * hasMoreElements is true only until the first nextElement call. Later calls to nextElement
     * keep returning the same element instead of throwing.
     */
    public static class SingleElementEnumeration<E> implements Enumeration<E>
    {
        E element;
        boolean isIterated = false;
        
        SingleElementEnumeration(E element)
        {
            super();
            this.element = element;
        }
        
        
        @Override
        public boolean hasMoreElements() { return !isIterated; }

        @Override
        public E nextElement() 
        {
            isIterated = true;
            return element;
        }
    }
 
    
    /**
     * Consumes the iterator, returning an empty list if it has no elements and keeping the
     * iterator's order otherwise.
     */
    public static <T> List<T> asList(Iterator<T> iterator)
    {	
    	Vector<T> vector = new Vector<T>();
        while (iterator.hasNext()) {
        	vector.add(iterator.next());
        }
        return vector;
    }
}
