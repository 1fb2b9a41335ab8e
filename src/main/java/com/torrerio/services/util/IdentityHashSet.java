/*
 * Set keyed by System.identityHashCode in a ConcurrentHashMap, so two distinct objects that share
 * an identity hash code count as one element and the second add returns false. The elements'
 * equals and hashCode are never consulted.
 */
package com.torrerio.services.util;

import java.util.AbstractSet;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

public class IdentityHashSet<E> extends AbstractSet<E> {

    private ConcurrentHashMap<Integer, E> map;


    public IdentityHashSet() {
        map = new ConcurrentHashMap<Integer, E>();
    }

    public IdentityHashSet(Collection<? extends E> c) {
        this();
        this.addAll(c);
    }

    @Override
    public boolean add(E o) {
        // ConcurrentHashMap rejects null values, so add(null) throws NullPointerException.
        return this.map.putIfAbsent(System.identityHashCode(o), o) == null;
    }

    public boolean addAll(E[] es) {
        return super.addAll(Arrays.asList(es));
    }

    @Override
    public void clear() {
        this.map.clear();
    }

    @Override
    public boolean contains(Object o) {
        return this.map.containsKey(System.identityHashCode(o));
    }

    @Override
    public Iterator<E> iterator() {
        return this.map.values().iterator();
    }

    @Override
    public boolean remove(Object o) {
        return this.map.remove(System.identityHashCode(o)) != null;
    }

    @Override
    public int size() {
        return this.map.size();
    }

}
