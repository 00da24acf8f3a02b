package com.wellevo.collections_of_optimizations.core;

import java.lang.ref.WeakReference;

/**
 * A thread-local slot that holds its value through a WeakReference, so the value can be
 * collected while it is still set.
 */
public final class WeakLeafSlot extends ThreadLocal<Object> {
    @Override
    public Object get() {
        // The stored value is the WeakReference. null means either unset or already collected.
        Object held = super.get();
        return held == null ? null : ((WeakReference<?>) held).get();
    }

    @Override
    public void set(Object leaf) {
        Object held = super.get();
        // If the same object is already held, the existing reference is kept instead of allocating
        // a new one.
        if (held == null ? leaf == null : ((WeakReference<?>) held).get() == leaf) return;
        super.set(leaf == null ? null : new WeakReference<>(leaf));
    }
}
