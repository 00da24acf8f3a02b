// Stand-in for Minecraft's LevelHeightAccessor: only the members this mod calls.
package net.minecraft.world.level;

/** The height range of a level. */
public interface LevelHeightAccessor {
}
