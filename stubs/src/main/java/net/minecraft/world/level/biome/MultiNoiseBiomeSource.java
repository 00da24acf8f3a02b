// Stand-in for Minecraft's MultiNoiseBiomeSource: only the members this mod calls.
package net.minecraft.world.level.biome;

import net.minecraft.core.Holder;

/** Picks biomes by climate. */
public class MultiNoiseBiomeSource {
    public Holder<Biome> getNoiseBiome(int x, int y, int z, Climate.Sampler sampler) {
        return null;
    }
}
