// Stand-in for Minecraft's LevelReader: only the members this mod calls.
package net.minecraft.world.level;

import net.minecraft.world.level.biome.BiomeManager;

/** Read access to a level. */
public interface LevelReader {
    BiomeManager getBiomeManager();
}
