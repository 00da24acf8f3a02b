/*
 * Keeps every added element both in LinkedList's nodes and in a growing array. iterator walks the
 * array through a single reused cursor while both hold the same number of elements, and otherwise
 * falls back to LinkedList's own iterator.
 */
package com.wellevo.collections_of_optimizations.core;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.NoSuchElementException;

/**
 * LinkedList that also keeps added elements in an array, so iteration can read the array
 * instead of walking the nodes while the two still agree in size.
 */
public final class GeodePoints<E> extends LinkedList<E> {
    /**
     * Starts at 16 slots and doubles when full, so the 17th add grows it to 32.
     */
    private Object[] items = new Object[16];
    private int count;
    private final Cursor cursor = new Cursor();

    @Override
    public boolean add(E element) {
        if (count == items.length) {
            items = Arrays.copyOf(items, count * 2);
        }
        items[count++] = element;
        return super.add(element);
    }

    @Override
    public Iterator<E> iterator() {
        // Removing through any LinkedList method lowers size below count, so iteration from then
        // on walks the nodes.
        if (count != size()) {
            return super.iterator();
        }
        // One cursor is reused, so only one array iteration can be active at a time.
        cursor.index = 0;
        return cursor;
    }

    /**
     * Has no remove of its own, so Iterator's default remove throws UnsupportedOperationException.
     */
    private final class Cursor implements Iterator<E> {
        int index;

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
            return (E) items[index++];
        }
    }
}
