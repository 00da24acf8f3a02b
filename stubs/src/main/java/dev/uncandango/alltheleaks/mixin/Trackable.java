// Stand-in for All The Leaks' Trackable: only the members this mod calls.
package dev.uncandango.alltheleaks.mixin;

import java.lang.ref.WeakReference;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** The objects All The Leaks tracks, each held weakly. */
public interface Trackable {
    Set<WeakReference<Object>> TRACKED = ConcurrentHashMap.newKeySet();

    /** Drops the references whose objects are gone. */
    static void clearNullReferences() {
        TRACKED.removeIf(reference -> reference.get() == null);
    }
}
