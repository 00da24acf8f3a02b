// Stand-in for Minecraft's BiomeManager: only the members this mod calls.
package net.minecraft.world.level.biome;

/** Zooms biome lookups to block positions. */
public class BiomeManager {
    private final long biomeZoomSeed;

    public BiomeManager(long biomeZoomSeed) {
        this.biomeZoomSeed = biomeZoomSeed;
    }
}
