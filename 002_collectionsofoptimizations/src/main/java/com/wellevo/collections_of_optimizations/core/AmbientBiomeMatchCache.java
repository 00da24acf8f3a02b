/*
 * Remembers AmbientSounds' BiomeArea.checkBiome answers, keyed first by the condition array (by
 * identity, weakly, so a reloaded sound config drops its entries) and then by the biome holder.
 * Read and written on the client thread only.
 */
package com.wellevo.collections_of_optimizations.core;

import java.util.IdentityHashMap;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;

import team.creative.ambientsounds.condition.BiomeCondition;

/** Stored biome-condition matches for AmbientSounds, by condition array and biome. */
public final class AmbientBiomeMatchCache {
    private AmbientBiomeMatchCache() {}

    /** Arrays compare by identity, so each array of conditions has its own entry. */
    private static final Map<BiomeCondition[], Map<Holder<Biome>, Boolean>> MATCHES = new WeakHashMap<>();

    /** The stored answer, or null when this array was not checked against this biome yet. */
    public static Boolean get(BiomeCondition[] conditions, Holder<Biome> biome) {
        Map<Holder<Biome>, Boolean> byBiome = MATCHES.get(conditions);
        return byBiome == null ? null : byBiome.get(biome);
    }

    public static void put(BiomeCondition[] conditions, Holder<Biome> biome, boolean matches) {
        MATCHES.computeIfAbsent(conditions, key -> new IdentityHashMap<>()).put(biome, matches);
    }
}
