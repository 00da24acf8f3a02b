package com.wellevo.collections_of_optimizations.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

/**
 * Cache of compiled patterns keyed by their regex source.
 */
public final class RegexCache {
    private static final Map<String, Pattern> PATTERNS = new ConcurrentHashMap<>();

    private RegexCache() {
    }

    /** Exact semantics of {@link String#matches(String)}: the pattern must match the entire input. */
    public static boolean matches(String input, String regex) {
        // Entries are never evicted. An invalid regex throws PatternSyntaxException from compile
        // and is not cached.
        return PATTERNS.computeIfAbsent(regex, Pattern::compile).matcher(input).matches();
    }
}
