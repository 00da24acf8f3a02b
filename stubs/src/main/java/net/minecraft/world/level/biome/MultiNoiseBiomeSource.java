// Stand-in for Minecraft's MultiNoiseBiomeSource: only the members this mod calls.
package net.minecraft.world.level.biome;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.Holder;

/** Picks biomes by climate. */
public class MultiNoiseBiomeSource {
    private static final MapCodec<Holder<Biome>> ENTRY_CODEC = null;
    /**
     * Null in this stub, because both ENTRY_CODEC and ParameterList.codec give null, unlike the
     * game's working codecs.
     */
    public static final Codec<Climate.ParameterList<Holder<Biome>>> DIRECT_CODEC = Climate.ParameterList.codec(ENTRY_CODEC);
    private final Climate.ParameterList<Holder<Biome>> parameters;

    private MultiNoiseBiomeSource(Climate.ParameterList<Holder<Biome>> parameters) {
        this.parameters = parameters;
    }

    public static MultiNoiseBiomeSource createFromList(Climate.ParameterList<Holder<Biome>> parameters) {
        return new MultiNoiseBiomeSource(parameters);
    }

    public Holder<Biome> getNoiseBiome(int x, int y, int z, Climate.Sampler sampler) {
        return parameters().findValue(sampler.sample(x, y, z));
    }

    public Holder<Biome> getNoiseBiome(Climate.TargetPoint point) {
        return parameters.findValue(point);
    }

    private Climate.ParameterList<Holder<Biome>> parameters() {
        return parameters;
    }
}
