// Stand-in for Alex's Caves' BiomeGenerationConfig: only the members this mod calls.
package com.github.alexmodguy.alexscaves.server.config;

import java.util.LinkedHashMap;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.Biome;

/** The cave biomes' generation conditions, by biome. */
public class BiomeGenerationConfig {
    public static final LinkedHashMap<ResourceKey<Biome>, BiomeGenerationNoiseCondition> BIOMES = new LinkedHashMap<>();

    public static boolean isBiomeDisabledCompletely(ResourceKey<Biome> biome) {
        BiomeGenerationNoiseCondition condition = BIOMES.get(biome);
        return condition != null && condition.isDisabledCompletely();
    }
}
