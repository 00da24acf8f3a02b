package com.wellevo.collections_of_optimizations.core;

import java.lang.invoke.MethodHandle;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

/**
 * Caches compiled animation classes under a content-derived {@link #key(byte[], String)} and their invoker handles
 * per class, so each is built once for the whole game and shared by every caller.
 */
public final class EmfCompiledAnimations {
    private static final Map<String, Class<?>> CLASSES = new ConcurrentHashMap<>();
    private static final Map<Class<?>, MethodHandle> HANDLES = new ConcurrentHashMap<>();

    private EmfCompiledAnimations() {
    }

    /**
     * The key for a compiled animation class: its bytecode with the class's own name (the length-prefixed
     * constant-pool Utf8 entry of its internal name) replaced by a placeholder, so classes that differ only in
     * name share one key.
     */
    public static String key(byte[] bytes, String className) {
        String internal = className.replace('.', '/');
        byte[] name = internal.getBytes(StandardCharsets.UTF_8);
        String entry = "" + (char) ((name.length >> 8) & 0xff) + (char) (name.length & 0xff) + internal;
        return new String(bytes, StandardCharsets.ISO_8859_1).replace(entry, '\u0001' + "#");
    }

    /**
     * Returns the cached class for {@code key}, defining it via {@code define} only if absent.
     * A race defines a duplicate that is discarded.
     */
    public static Class<?> define(String key, Supplier<Class<?>> define) {
        Class<?> known = CLASSES.get(key);
        if (known != null) {
            return known;
        }
        Class<?> made = define.get();
        Class<?> raced = CLASSES.putIfAbsent(key, made);
        return raced != null ? raced : made;
    }

    /** Returns the cached invoker handle for {@code type}, creating it via {@code finder} only if absent. */
    public static MethodHandle handle(Class<?> type, Finder finder) throws Throwable {
        MethodHandle known = HANDLES.get(type);
        if (known != null) {
            return known;
        }
        MethodHandle made = finder.find();
        MethodHandle raced = HANDLES.putIfAbsent(type, made);
        return raced != null ? raced : made;
    }

    /** Builds (and may throw) an invoker handle; only called on a cache miss. */
    public interface Finder {
        MethodHandle find() throws Throwable;
    }
}
