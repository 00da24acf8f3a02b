/*
 * Wraps a class lookup operation with a name-keyed cache that records both hits and failures. A
 * failure is stored as a sentinel, and every later call for that name rethrows one shared
 * exception instead of repeating the lookup.
 */
package com.wellevo.collections_of_optimizations.core;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Memoizes class lookups by name. Misses are cached too and served as a shared exception
 * without a stack trace, so a repeated absent name costs one map hit. Nothing is ever evicted.
 */
public final class ClassLookupCache {
    /** Marks names whose lookup failed. */
    private static final Object MISSING = new Object();

    private static final ConcurrentHashMap<String, Object> RESULTS = new ConcurrentHashMap<>();

    private ClassLookupCache() {
    }

    public static Class<?> lookup(String name, Operation<Class<?>> original) throws ClassNotFoundException {
        Object cached = RESULTS.get(name);
        // A cached class is returned without calling the wrapped operation.
        if (cached instanceof Class<?> clazz) return clazz;
        if (cached == MISSING) throw Missing.INSTANCE;
        // Two threads missing on the same name at once may both call the operation; the later put
        // wins.
        try {
            Class<?> found = original.call(name);
            RESULTS.put(name, found);
            return found;
        } catch (Throwable t) {
            // Any Throwable counts as a miss, including linkage errors, and the name is never
            // retried afterwards.
            RESULTS.put(name, MISSING);
            throw Missing.INSTANCE;
        }
    }

    /** Shared instance without a stack trace, thrown for every cached miss. */
    private static final class Missing extends ClassNotFoundException {
        static final Missing INSTANCE = new Missing();

        private Missing() {
            super("class not present (cached)");
        }

        /**
         * Skipping stack capture makes each throw cheap, and the shared instance carries no
         * caller-specific trace.
         */
        @Override
        public synchronized Throwable fillInStackTrace() {
            return this;
        }
    }
}
