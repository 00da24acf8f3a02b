package com.wellevo.collections_of_optimizations.core;

import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;

/**
 * Shader source texts by resource location, so a source read once can be handed out again instead of being
 * read from disk another time. Null names or sources are not stored.
 */
public final class ShaderSourceCache {
    /**
     * Safe for concurrent reads and writes. Entries are never removed, so a source changed on disk
     * is not read again.
     */
    private static final ConcurrentHashMap<ResourceLocation, String> SOURCES = new ConcurrentHashMap<>();

    private ShaderSourceCache() {
    }

    public static String get(ResourceLocation name) {
        // The name must not be null, because ConcurrentHashMap rejects null keys on lookup.
        return SOURCES.get(name);
    }

    public static void put(ResourceLocation name, String source) {
        if (name != null && source != null) {
            SOURCES.put(name, source);
        }
    }
}
