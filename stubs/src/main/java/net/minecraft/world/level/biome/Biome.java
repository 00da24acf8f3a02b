// Stand-in for Minecraft's Biome: only the members this mod calls.
package net.minecraft.world.level.biome;

/** A biome and what spawns in it. */
public class Biome {
    private final MobSpawnSettings mobSettings;

    public Biome(MobSpawnSettings mobSettings) {
        this.mobSettings = mobSettings;
    }

    public MobSpawnSettings getMobSettings() {
        return mobSettings;
    }
}
