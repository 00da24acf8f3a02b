/*
 * Interns ResourceLocation objects so repeated requests return one shared instance. Parsing goes
 * through a text-keyed map capped at 4096 entries, after which new texts are built each time and
 * not stored. Namespace-and-path lookups go through a map keyed by path alone and unbounded in
 * size.
 */
package com.wellevo.collections_of_optimizations.core;

import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;

/**
 * Interning cache for resource locations that callers would otherwise build fresh on every
 * call. Parsed texts are cached up to 4096 entries; {@link #of} keeps the last location
 * built for each path.
 */
public final class ConstantLocations {
    private static final ConcurrentHashMap<String, ResourceLocation> BY_PATH = new ConcurrentHashMap<>();
    private static final ConcurrentHashMap<String, ResourceLocation> BY_TEXT = new ConcurrentHashMap<>();

    /** Full-text interning for {@code ResourceLocation::parse}. */
    public static ResourceLocation parse(String location) {
        ResourceLocation cached = BY_TEXT.get(location);
        if (cached != null) return cached;
        ResourceLocation created = ResourceLocation.parse(location);
        // Once the cap is reached, existing entries are still served, but new texts are parsed on
        // every call.
        if (BY_TEXT.size() < 4096) BY_TEXT.put(location, created);
        return created;
    }

    private ConstantLocations() {
    }

    public static ResourceLocation of(String namespace, String path) {
        ResourceLocation cached = BY_PATH.get(path);
        // The key is the path alone: of("a","stone") followed by of("b","stone") misses and
        // replaces the entry, so the next of("a","stone") builds a new location again.
        if (cached != null && cached.getNamespace().equals(namespace)) return cached;
        ResourceLocation created = ResourceLocation.fromNamespaceAndPath(namespace, path);
        BY_PATH.put(path, created);
        return created;
    }
}
