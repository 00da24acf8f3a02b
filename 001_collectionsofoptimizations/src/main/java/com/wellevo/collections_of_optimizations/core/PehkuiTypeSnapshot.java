package com.wellevo.collections_of_optimizations.core;

import com.google.common.collect.BiMap;
import com.google.common.collect.ImmutableSet;

import java.util.Set;

/** An immutable snapshot of a map's values, rebuilt only when the map's size changes. */
public final class PehkuiTypeSnapshot {
    private static volatile ImmutableSet<Object> values = ImmutableSet.of();

    private PehkuiTypeSnapshot() {
    }

    public static Set values(BiMap map) {
        ImmutableSet<Object> current = values;
        if (current.size() != map.size()) {
            current = ImmutableSet.copyOf(map.values());
            values = current;
        }
        return current;
    }
}
