// Stand-in for Minecraft's BiomeManager: only the members this mod calls.
package net.minecraft.world.level.biome;

import net.minecraft.core.Holder;

/** Reads a level's biomes. */
public class BiomeManager {
    /** Where the biomes come from. */
    public interface NoiseBiomeSource {
        Holder<Biome> getNoiseBiome(int x, int y, int z);
    }

    private final NoiseBiomeSource source;

    public BiomeManager(NoiseBiomeSource source) {
        this.source = source;
    }

    public Holder<Biome> getNoiseBiomeAtQuart(int x, int y, int z) {
        return source.getNoiseBiome(x, y, z);
    }
}
