package com.wellevo.collections_of_optimizations.core;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * A reusable list iterator kept in a slot chosen by thread id. The slot's iterator is created once for the
 * first thread that hashes to it; if the slot is owned by a different thread, a real iterator is returned
 * instead.
 */
public final class ReusableListIterator implements Iterator<Object> {
    private static final ReusableListIterator[] SLOTS = new ReusableListIterator[256];

    private final Thread owner;
    private List<?> list;
    private int index;

    private ReusableListIterator(Thread owner) {
        this.owner = owner;
    }

    public static Iterator<?> of(List<?> list) {
        Thread thread = Thread.currentThread();
        // The mask needs a power-of-two length. Example: thread id 300 gives 300 & 255 = 44.
        int slot = (int) (thread.getId() & (SLOTS.length - 1));
        ReusableListIterator it = SLOTS[slot];
        if (it == null) {
            it = new ReusableListIterator(thread);
            SLOTS[slot] = it;
        } else if (it.owner != thread) {
            // Another thread owns this slot, so a fresh iterator is returned instead of sharing
            // it.
            return list.iterator();
        }
        // The reset means an iterator obtained earlier on this thread is overwritten by the next
        // call to of().
        it.list = list;
        it.index = 0;
        return it;
    }

    @Override
    public boolean hasNext() {
        return index < list.size();
    }

    @Override
    public Object next() {
        if (index >= list.size()) {
            throw new NoSuchElementException();
        }
        return list.get(index++);
    }
}
