/*
 * Keeps every added element both in LinkedList's nodes and in a growing array. iterator walks the
 * array through a fresh cursor while both hold the same elements, and otherwise
 * falls back to LinkedList's own iterator.
 */
package com.wellevo.collections_of_optimizations.core;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.NoSuchElementException;

/**
 * LinkedList that also keeps added elements in an array, so iteration can read the array
 * instead of walking the nodes while the two still agree.
 */
public final class GeodePoints<E> extends LinkedList<E> {
    /**
     * Starts at 16 slots and doubles when full, so the 17th add grows it to 32.
     */
    private Object[] items = new Object[16];
    private int count;
    private int syncedModCount;

    @Override
    public boolean add(E element) {
        boolean synced = syncedModCount == modCount;
        if (count == items.length) {
            items = Arrays.copyOf(items, count * 2);
        }
        items[count++] = element;
        boolean added = super.add(element);
        if (synced) {
            syncedModCount = modCount;
        }
        return added;
    }

    @Override
    public E set(int index, E element) {
        E previous = super.set(index, element);
        if (index < count) {
            items[index] = element;
        }
        return previous;
    }

    @Override
    public Iterator<E> iterator() {
        // Any structural change made other than through add leaves the array behind, so iteration
        // from then on walks the nodes.
        if (count != size() || syncedModCount != modCount) {
            return super.iterator();
        }
        // A fresh cursor per call, so iterations can nest.
        return new Cursor();
    }

    private final class Cursor implements Iterator<E> {
        int index;
        int removed;
        int last = -1;

        @Override
        public boolean hasNext() {
            return index < count;
        }

        @SuppressWarnings("unchecked")
        @Override
        public E next() {
            if (index >= count) {
                throw new NoSuchElementException();
            }
            last = index;
            return (E) items[index++];
        }

        @Override
        public void remove() {
            if (last < 0) {
                throw new IllegalStateException();
            }
            GeodePoints.this.remove(last - removed);
            removed++;
            last = -1;
        }
    }
}
