// Stand-in for Alex's Caves' BiomeGenerationNoiseCondition: only the members this mod calls.
package com.github.alexmodguy.alexscaves.server.config;

/** Where a cave biome generates; it may be switched off completely. */
public class BiomeGenerationNoiseCondition {
    private final boolean disableBiome;

    public BiomeGenerationNoiseCondition(boolean disableBiome) {
        this.disableBiome = disableBiome;
    }

    public boolean isDisabledCompletely() {
        return disableBiome;
    }
}
