package com.wellevo.collections_of_optimizations.core;

import java.util.Arrays;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Results of the {@code String.format} calls that build armour texture paths, keyed by locale,
 * format and arguments (compared by content). Thread-safe; past {@link #LIMIT} entries the cache
 * is emptied and fills again.
 */
public final class ArmorPathCache {
    private static final int LIMIT = 4096;
    private static final Map<Key, String> PATHS = new ConcurrentHashMap<>();

    private ArmorPathCache() {}

    /** The cached path, or null on a miss. */
    public static String get(Locale locale, String format, Object[] args) {
        return PATHS.get(new Key(locale, format, args));
    }

    /** Caches a freshly formatted path and returns the one to use. */
    public static String put(Locale locale, String format, Object[] args, String value) {
        if (PATHS.size() >= LIMIT) PATHS.clear();
        String kept = PATHS.putIfAbsent(new Key(locale, format, args.clone()), value);
        return kept != null ? kept : value;
    }

    private record Key(Locale locale, String format, Object[] args) {
        @Override
        public boolean equals(Object o) {
            return o instanceof Key other && Objects.equals(locale, other.locale) && format.equals(other.format)
                    && Arrays.equals(args, other.args);
        }

        @Override
        public int hashCode() {
            return (Objects.hashCode(locale) * 31 + format.hashCode()) * 31 + Arrays.hashCode(args);
        }
    }
}
