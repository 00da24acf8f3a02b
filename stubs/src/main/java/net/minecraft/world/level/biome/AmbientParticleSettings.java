// Stand-in for Minecraft's AmbientParticleSettings: only the members this mod's tests reach.
package net.minecraft.world.level.biome;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.util.RandomSource;

/** A particle a biome spawns now and then around the player, and how likely it is each time. */
public class AmbientParticleSettings {
    private final ParticleOptions options;
    private final float probability;

    public AmbientParticleSettings(ParticleOptions options, float probability) {
        this.options = options;
        this.probability = probability;
    }

    public ParticleOptions getOptions() {
        return options;
    }

    public boolean canSpawn(RandomSource random) {
        return random.nextFloat() <= probability;
    }
}
