package com.wellevo.collections_of_optimizations.core;

import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;

/**
 * Interns ResourceLocations built from constant namespace + path pairs.
 */
public final class ConstantLocations {

    private static final ConcurrentHashMap<String, ResourceLocation> BY_PATH = new ConcurrentHashMap<>();

    private ConstantLocations() {}

    /** The cached location for this path when its namespace matches;
     *  otherwise a new location, which replaces the cached one.
     */
    public static ResourceLocation of(String namespace, String path) {
        // Keyed by path alone, so two namespaces sharing a path keep replacing each other. Get
        // then put is not atomic, and racing calls may each create a location, with the last put
        // kept.
        ResourceLocation cached = BY_PATH.get(path);
        if (cached != null && cached.m_135827_().equals(namespace)) {
            return cached;
        }
        ResourceLocation created = new ResourceLocation(namespace, path);
        BY_PATH.put(path, created);
        return created;
    }
}
