// Stand-in for Gnetum's main class: only the members this mod calls.
package me.decce.gnetum;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/** Gnetum's HUD caching settings. */
public class Gnetum {
    public static final UncachedElements uncachedElements = new UncachedElements();
    private static final Map<String, CacheSetting> SETTINGS = new HashMap<>();

    public static CacheSetting getCacheSetting(String id) {
        return SETTINGS.computeIfAbsent(id, k -> new CacheSetting());
    }

    public static CacheSetting getCacheSetting(String id, ElementType type) {
        return SETTINGS.computeIfAbsent(id + "/" + type, k -> new CacheSetting());
    }

    /** The elements that are never cached. */
    public static class UncachedElements {
        private final Set<String> ids = new HashSet<>();

        public boolean has(String id) {
            return ids.contains(id);
        }

        public boolean has(String id, ElementType type) {
            return ids.contains(id + "/" + type);
        }
    }

    /** One element's cache switch. */
    public static class CacheSetting {
        public final AtomicBoolean enabled = new AtomicBoolean(true);
    }
}
