package com.wellevo.collections_of_optimizations.core;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.NoSuchElementException;

/**
 * A {@link java.util.LinkedList} that also mirrors its adds into an array, so reads by index and
 * iteration can use the array instead of walking the list's node chain.
 *
 * The array is only trusted while the list has changed only through add and set; otherwise every
 * read falls back to the list itself.
 */
public final class GeodePoints<E> extends LinkedList<E> {

    /** The candidate points being filled on this thread. */
    private static final ThreadLocal<GeodePoints<?>> CENTERS = new ThreadLocal<>();

    /** Open a candidate list for this thread and return it. */
    public static <E> GeodePoints<E> startCenters() {
        GeodePoints<E> points = new GeodePoints<>();
        // Replaces any list opened earlier on this thread, and stays set until the next start.
        CENTERS.set(points);
        return points;
    }

    /** The candidate list opened on this thread, or null when none was. */
    @SuppressWarnings("unchecked")
    public static <E> GeodePoints<E> centers() {
        return (GeodePoints<E>) CENTERS.get();
    }

    public double outer;

    // Array mirror of the added elements; doubled when full.
    private Object[] items = new Object[16];
    private int count;
    private int mirrorMod;

    @Override
    public boolean add(E element) {
        // Grows 16, 32, 64 and so on. Only add and set write the array, and count never goes down.
        boolean mirrored = mirrorMod == modCount;
        if (count == items.length) {
            items = Arrays.copyOf(items, count * 2);
        }
        items[count++] = element;
        boolean added = super.add(element);
        if (mirrored) {
            mirrorMod = modCount;
        }
        return added;
    }

    @Override
    @SuppressWarnings("unchecked")
    public E get(int index) {
        // Fast path only when the array still tracks the list and covers the index.
        return count == size() && mirrorMod == modCount && index < count ? (E) items[index] : super.get(index);
    }

    @Override
    public E set(int index, E element) {
        E old = super.set(index, element);
        if (count == size() && mirrorMod == modCount) {
            items[index] = element;
        }
        return old;
    }

    @Override
    public Iterator<E> iterator() {
        // Other mutations or removals send iteration to the list's own iterator.
        if (count != size() || mirrorMod != modCount) {
            return super.iterator();
        }
        // A fresh cursor per call.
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
