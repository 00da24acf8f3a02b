// Stand-in for Minecraft's BiomeManager: only the members this mod calls.
package net.minecraft.world.level.biome;

import net.minecraft.core.Holder;

/** Zooms biome lookups to block positions. */
public class BiomeManager {
    private final long biomeZoomSeed;

    public BiomeManager(long biomeZoomSeed) {
        this(null, biomeZoomSeed);
    }

    public BiomeManager(NoiseBiomeSource source, long biomeZoomSeed) {
        this.source = source;
        this.biomeZoomSeed = biomeZoomSeed;
    }

    /** Where the biomes come from. */
    public interface NoiseBiomeSource {
        Holder<Biome> getNoiseBiome(int x, int y, int z);
    }

    private final NoiseBiomeSource source;

    public BiomeManager(NoiseBiomeSource source) {
        this(source, 0L);
    }

    public Holder<Biome> getNoiseBiomeAtQuart(int x, int y, int z) {
        return source.getNoiseBiome(x, y, z);
    }
}
