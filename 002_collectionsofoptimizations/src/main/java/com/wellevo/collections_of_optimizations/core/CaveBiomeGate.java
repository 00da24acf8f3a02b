/*
 * Caches one volatile flag that is true only when Alex's Caves has configured biomes and every one
 * of them is disabled completely. refresh recomputes the flag from the current config.
 */
package com.wellevo.collections_of_optimizations.core;

import com.github.alexmodguy.alexscaves.server.config.BiomeGenerationConfig;
import com.github.alexmodguy.alexscaves.server.config.BiomeGenerationNoiseCondition;

/** Tracks whether every configured Alex's Caves biome is disabled completely. */
public final class CaveBiomeGate {
    private CaveBiomeGate() {}

    public static volatile boolean allDisabled;

    public static void refresh() {
        // The isEmpty check matters because allMatch on an empty stream returns true. An empty
        // biome map therefore gives false.
        allDisabled = !BiomeGenerationConfig.BIOMES.isEmpty()
                && BiomeGenerationConfig.BIOMES.values().stream()
                        .allMatch(BiomeGenerationNoiseCondition::isDisabledCompletely);
    }
}
