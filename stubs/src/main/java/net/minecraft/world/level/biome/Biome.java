// Stand-in for Minecraft's Biome: only the members this mod calls.
package net.minecraft.world.level.biome;

import java.util.Optional;

/** A biome and what spawns in it. */
public class Biome {
    private final MobSpawnSettings mobSettings;
    private final AmbientParticleSettings ambientParticle;

    public Biome(MobSpawnSettings mobSettings) {
        this(mobSettings, null);
    }

    /** A biome whose air shows the ambient particle (none when null). */
    public Biome(MobSpawnSettings mobSettings, AmbientParticleSettings ambientParticle) {
        this.mobSettings = mobSettings;
        this.ambientParticle = ambientParticle;
    }

    public Optional<AmbientParticleSettings> getAmbientParticle() {
        return Optional.ofNullable(ambientParticle);
    }

    public MobSpawnSettings getMobSettings() {
        return mobSettings;
    }
}
