package com.wellevo.collections_of_optimizations.core;

import java.lang.reflect.Method;
import java.util.Set;

/**
 * Listener methods known by name, keyed by declaring class and method name. The list is currently empty.
 */
public final class ServerOnlyListeners {
    // "declaring class name#methodName"
    private static final Set<String> KEYS = Set.of();

    private ServerOnlyListeners() {}

    public static boolean contains(Method method) {
        // Parameter types are not part of the key, so all overloads of a name match together.
        return KEYS.contains(method.getDeclaringClass().getName() + "#" + method.getName());
    }
}
