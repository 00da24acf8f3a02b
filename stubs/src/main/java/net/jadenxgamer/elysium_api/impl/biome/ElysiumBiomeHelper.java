// Stand-in for Elysium API's ElysiumBiomeHelper: only the members this mod calls.
package net.jadenxgamer.elysium_api.impl.biome;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.HolderSet;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.dimension.LevelStem;

/** The biome replacers registered in code, per dimension. */
public final class ElysiumBiomeHelper {
    private static final Map<ResourceKey<LevelStem>, List<BiomeReplacer>> REPLACERS = new HashMap<>();

    private ElysiumBiomeHelper() {}

    public static List<BiomeReplacer> biomesForDimension(ResourceKey<LevelStem> dimension) {
        return REPLACERS.computeIfAbsent(dimension, d -> new ArrayList<>());
    }

    /** Replaces biomes of a set with another biome, in cells of {@code size} blocks, at a rarity. */
    public record BiomeReplacer(HolderSet<Biome> replaceBiomes, ResourceKey<Biome> withBiome, double rarity, int size,
            ResourceLocation uniqueId) {
    }
}
