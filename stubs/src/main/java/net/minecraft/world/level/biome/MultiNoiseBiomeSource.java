// Stand-in for Minecraft's MultiNoiseBiomeSource: only the members this mod calls.
package net.minecraft.world.level.biome;

import net.minecraft.core.Holder;

/** Picks biomes by climate. */
public class MultiNoiseBiomeSource {
    private final Climate.ParameterList<Holder<Biome>> parameters;

    public MultiNoiseBiomeSource(Climate.ParameterList<Holder<Biome>> parameters) {
        this.parameters = parameters;
    }

    private Climate.ParameterList<Holder<Biome>> parameters() {
        return parameters;
    }

    public Holder<Biome> getNoiseBiome(int x, int y, int z, Climate.Sampler sampler) {
        return parameters().findValue(sampler.sample(x, y, z));
    }
}
