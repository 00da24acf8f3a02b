// Stand-in for Alex's Caves' BiomeSampler: only the members this mod calls.
package com.github.alexmodguy.alexscaves.server.level.biome;

import net.minecraft.core.Holder;
import net.minecraft.util.Mth;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.phys.Vec3;

/** Samples a value from the biomes around a quart position. */
public class BiomeSampler {
    public interface FloatFetcher {
        float apply(Holder<Biome> biome);
    }

    public interface Vec3Fetcher {
        Vec3 apply(Holder<Biome> biome);
    }

    public static float sampleBiomesFloatQuart(LevelReader level, Vec3 quartPos, FloatFetcher floatFetcher) {
        return floatFetcher.apply(level.getBiomeManager().getNoiseBiomeAtQuart(Mth.floor(quartPos.x), Mth.floor(quartPos.y), Mth.floor(quartPos.z)));
    }

    public static Vec3 sampleBiomesVec3Quart(LevelReader level, Vec3 quartPos, Vec3Fetcher compute) {
        return compute.apply(level.getBiomeManager().getNoiseBiomeAtQuart(Mth.floor(quartPos.x), Mth.floor(quartPos.y), Mth.floor(quartPos.z)));
    }
}
