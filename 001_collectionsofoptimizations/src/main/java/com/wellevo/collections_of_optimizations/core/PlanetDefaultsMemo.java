package com.wellevo.collections_of_optimizations.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

/**
 * Per-dimension memo of planet gravity and temperature defaults. {@link #invalidate()} replaces both maps,
 * so stale entries are dropped all at once.
 */
public final class PlanetDefaultsMemo {
    /**
     * Volatile so readers see the new map after invalidate; the field is replaced, not the map
     * cleared.
     */
    private static volatile Map<ResourceKey<Level>, Float> gravity = new ConcurrentHashMap<>();
    private static volatile Map<ResourceKey<Level>, Short> temperature = new ConcurrentHashMap<>();

    private PlanetDefaultsMemo() {
    }

    /**
     * A caller that keeps the returned map across invalidate keeps using the discarded map.
     */
    public static Map<ResourceKey<Level>, Float> gravity() {
        return gravity;
    }

    public static Map<ResourceKey<Level>, Short> temperature() {
        return temperature;
    }

    /**
     * The two fields are replaced one after the other, so a reader may briefly see a new gravity
     * map beside the old temperature map.
     */
    public static void invalidate() {
        gravity = new ConcurrentHashMap<>();
        temperature = new ConcurrentHashMap<>();
    }
}
