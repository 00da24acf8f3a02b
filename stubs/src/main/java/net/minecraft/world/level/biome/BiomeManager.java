// Stand-in for Minecraft's BiomeManager: only the members this mod calls.
package net.minecraft.world.level.biome;

import net.minecraft.core.Holder;
import net.minecraft.core.BlockPos;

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

    public BiomeManager withDifferentSource(NoiseBiomeSource source) {
        return new BiomeManager(source, biomeZoomSeed);
    }

    /**
     * Unlike the game, which uses the zoom seed to jitter each lookup among neighbouring quart
     * cells, this stub ignores the seed and just shifts every coordinate right by 2.
     */
    public Holder<Biome> getBiome(BlockPos pos) {
        return source.getNoiseBiome(pos.getX() >> 2, pos.getY() >> 2, pos.getZ() >> 2);
    }
}
