package com.wellevo.collections_of_optimizations.core;

import java.util.AbstractMap;
import java.util.Map;
import java.util.Set;

/** Map view that remembers recently fetched parts by name identity, so repeated {@code get} calls
 * with the same name instances are a reference scan instead of a String hash. Other calls go to the
 * wrapped map. */
public final class PartNameCache<V> extends AbstractMap<String, V> {
    private static final int REMEMBERED_MAPS = 4;
    private static final int NAMES = 32;
    private static final PartNameCache<?>[] RECENT = new PartNameCache<?>[REMEMBERED_MAPS];
    private static int next;

    private final Map<String, V> delegate;
    private final String[] names = new String[NAMES];
    private final Object[] parts = new Object[NAMES];
    private int count;

    private PartNameCache(Map<String, V> delegate) {
        this.delegate = delegate;
    }

    /** Reuses the wrapper of one of the last few wrapped maps. */
    @SuppressWarnings("unchecked")
    public static <V> Map<String, V> of(Map<String, V> delegate) {
        for (PartNameCache<?> cache : RECENT) {
            if (cache != null && cache.delegate == delegate) {
                return (PartNameCache<V>) cache;
            }
        }
        PartNameCache<V> cache = new PartNameCache<>(delegate);
        RECENT[next] = cache;
        next = (next + 1) % REMEMBERED_MAPS;
        return cache;
    }

    @Override
    public V get(Object key) {
        for (int i = 0; i < count; i++) {
            if (names[i] == key) {
                return (V) parts[i];
            }
        }
        V part = delegate.get(key);
        if (part != null && count < NAMES && key instanceof String name) {
            names[count] = name;
            parts[count] = part;
            count++;
        }
        return part;
    }

    @Override
    public boolean containsKey(Object key) {
        return delegate.containsKey(key);
    }

    @Override
    public int size() {
        return delegate.size();
    }

    @Override
    public Set<Entry<String, V>> entrySet() {
        return delegate.entrySet();
    }
}
