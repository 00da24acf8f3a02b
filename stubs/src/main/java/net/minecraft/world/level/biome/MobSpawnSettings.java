// Stand-in for Minecraft's MobSpawnSettings: only the members this mod calls.
package net.minecraft.world.level.biome;

/** What spawns in a biome. */
public class MobSpawnSettings {
    /** One kind of mob that spawns. */
    public static class SpawnerData {
    }
}
