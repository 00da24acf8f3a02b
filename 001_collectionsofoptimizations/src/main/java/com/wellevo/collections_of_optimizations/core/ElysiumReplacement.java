/*
 * Chooses the biome at an x, z position by trying two replacer lists in order: first Elysium's
 * per-dimension replacers, then the data-driven registry entries. It returns the first replacer
 * whose source set holds the original biome and whose seeded draw falls under its rarity, and
 * otherwise returns the original biome. The data-driven list is rebuilt only when the registry
 * access instance changes. Each draw depends only on the cell coordinates, the replacer id and the
 * world seed, so the same inputs always give the same biome.
 */
package com.wellevo.collections_of_optimizations.core;

import java.util.List;

import net.jadenxgamer.elysium_api.Elysium;
import net.jadenxgamer.elysium_api.impl.biome.ElysiumBiomeHelper;
import net.jadenxgamer.elysium_api.impl.biome_replacer.BiomeReplacerDataDriven;
import net.jadenxgamer.elysium_api.impl.registry.ElysiumRegistries;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.dimension.LevelStem;

/**
 * Elysium biome replacement with the data driven replacer list cached per registry access and the
 * random draw inlined.
 */
public final class ElysiumReplacement {

    private static final long MULTIPLIER = 0x5deece66dL;

    private static final long MASK = 0xffffffffffffL;

    /**
     * The data driven list is a registry lookup, so it has to be re-read after a world reload
     * created a new {@link RegistryAccess}.
     */
    private static volatile DataDriven dataDriven;

    private record DataDriven(RegistryAccess access, List<BiomeReplacerDataDriven> replacers) { }

    private ElysiumReplacement() { }

    public static Holder<Biome> replace(int x, int z, Holder<Biome> original, ResourceKey<LevelStem> dimension,
            long worldSeed, RegistryAccess registryAccess)
    {
        for (ElysiumBiomeHelper.BiomeReplacer replacer : ElysiumBiomeHelper.biomesForDimension(dimension)) {
            if (replacer.replaceBiomes().contains(original)) {
                // Integer division groups positions into cells of size blocks that share one draw;
                // with size 4, x from 0 to 3 maps to cell 0. Division truncates toward zero, so x
                // from -3 to 3 also all land in cell 0.
                long seed = seed(x / replacer.size(), z / replacer.size(), worldSeed);
                // XOR with the replacer id's hash gives each replacer its own draw for the same
                // cell. The draw lies in [0, 1), so rarity 0.25 replaces about a quarter of the
                // cells.
                if (nextDouble(seed ^ replacer.uniqueId().hashCode()) < replacer.rarity()) {
                    // Per-dimension replacers carry a biome key, which is resolved in the biome
                    // registry here and throws if it is missing; data-driven replacers return
                    // their biome directly.
                    return registryAccess.registryOrThrow(Registries.BIOME).getHolderOrThrow(replacer.withBiome());
                }
            }
        }

        for (BiomeReplacerDataDriven replacer : dataDriven(registryAccess)) {
            if (replacer.replaceBiomes().contains(original)) {
                long seed = seed(x / replacer.size(), z / replacer.size(), worldSeed);
                if (nextDouble(seed ^ replacer.uniqueId().hashCode()) < replacer.rarity()) {
                    return replacer.withBiome();
                }
            }
        }

        return original;
    }

    public static RegistryAccess access() {
        return Elysium.registryAccess;
    }

    private static List<BiomeReplacerDataDriven> dataDriven(RegistryAccess registryAccess) {
        DataDriven cached = dataDriven;
        // The comparison is by identity, so a new registry access after a reload forces a rebuild.
        // The volatile write publishes the whole record at once.
        if (cached == null || cached.access() != registryAccess) {
            cached = new DataDriven(registryAccess,
                    registryAccess.registryOrThrow(ElysiumRegistries.BIOME_REPLACER).stream().toList());
            dataDriven = cached;
        }
        return cached.replacers();
    }

    private static long seed(int scaledX, int scaledZ, long worldSeed) {
        // Addition binds tighter than XOR, so this is ((31x + 17) ^ (37z + 23) ^ worldSeed) *
        // MULTIPLIER, with overflow wrapping. For cell (1, 0) the first two terms give 48 ^ 23 =
        // 39.
        return (31L * scaledX + 17L ^ 37L * scaledZ + 23L ^ worldSeed) * MULTIPLIER;
    }

    /**
     * {@code new Random(seed).nextDouble()} with {@code setSeed} and the two {@code next} calls inlined.
     */
    static double nextDouble(long seed) {
        // Mirrors setSeed: scramble with the multiplier and keep the low 48 bits.
        long state = (seed ^ MULTIPLIER) & MASK;
        state = (state * MULTIPLIER + 11L) & MASK;
        // Shifting the 48-bit state right by 22 keeps its top 26 bits, and shifting by 21 below
        // keeps the top 27. Together that is 26 + 27 = 53 bits, which times 2^-53 lands in [0, 1).
        long high = state >>> 22;
        state = (state * MULTIPLIER + 11L) & MASK;
        long low = state >>> 21;
        return ((high << 27) + low) * 0x1.0p-53;
    }
}
