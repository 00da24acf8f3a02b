/*
 * Derives two cached facts from the BiomeGenerationConfig biome table: whether every biome
 * condition is completely disabled, and which dimensions the enabled conditions list. refresh
 * recomputes both and must run again after that table changes; dimensionUnlisted then answers from
 * the cached set without touching the config.
 */
package com.wellevo.collections_of_optimizations.core;

import com.github.alexmodguy.alexscaves.server.config.BiomeGenerationConfig;
import com.github.alexmodguy.alexscaves.server.config.BiomeGenerationNoiseCondition;
import com.wellevo.collections_of_optimizations.mixin.alexscaves.ACBiomeConditionAccess;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

public final class CaveBiomeGate {
    public static volatile boolean allDisabled;

    public static volatile Set<ResourceKey<Level>> listedDimensions;

    private CaveBiomeGate() {}

    public static void refresh() {
        // An empty table counts as not all disabled, so the flag stays false before any conditions
        // are loaded.
        allDisabled = !BiomeGenerationConfig.BIOMES.isEmpty()
                && BiomeGenerationConfig.BIOMES.values().stream().allMatch(BiomeGenerationNoiseCondition::isDisabledCompletely);

        Set<ResourceKey<Level>> listed = new HashSet<>();
        boolean known = !BiomeGenerationConfig.BIOMES.isEmpty();
        for (BiomeGenerationNoiseCondition condition : BiomeGenerationConfig.BIOMES.values()) {
            if (condition.isDisabledCompletely()) {
                continue;
            }
            List<String> names = ((ACBiomeConditionAccess) condition).coo$getDimensions();
            if (names == null) {
                // A condition without a dimension list makes the set unknown; null later makes
                // dimensionUnlisted return false for every dimension.
                known = false;
                break;
            }
            for (String name : names) {
                ResourceLocation id = ResourceLocation.m_135820_(name);
                if (id == null) {
                    // A null id also marks the set unknown, though the loop keeps going.
                    known = false;
                    continue;
                }
                listed.add(ResourceKey.m_135785_(Registries.f_256858_, id));
            }
        }
        listedDimensions = known ? listed : null;
    }

    public static boolean dimensionUnlisted(ResourceKey<Level> dimension) {
        Set<ResourceKey<Level>> listed = listedDimensions;
        return dimension != null && listed != null && !listed.contains(dimension);
    }
}
