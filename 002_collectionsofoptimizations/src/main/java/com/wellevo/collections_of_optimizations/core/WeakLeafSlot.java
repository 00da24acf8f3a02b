/*
 * A per-thread slot that stores its value inside a WeakReference, so holding a value here does not
 * keep it reachable. get unwraps the reference and yields null once the value has been collected.
 * set skips the write when that same object is already held.
 */
package com.wellevo.collections_of_optimizations.core;

import java.lang.ref.WeakReference;

/**
 * A {@link ThreadLocal} that holds its value weakly and only writes the slot when the
 * held value changes.
 */
public final class WeakLeafSlot extends ThreadLocal<Object> {

	@Override
	public Object get() {
		Object held = super.get();
		return held == null ? null : ((WeakReference<?>) held).get();
	}

	@Override
	public void set(Object leaf) {
		Object held = super.get();
		// The test is by identity, so an equal but distinct object still replaces the slot.
		// Setting null over a collected value writes nothing, since both already read as null.
		if ((held == null ? leaf != null : ((WeakReference<?>) held).get() != leaf)) {
			super.set(leaf == null ? null : new WeakReference<>(leaf));
		}
	}
}
