// Stand-in for Minecraft's LevelStem: only the members this mod calls.
package net.minecraft.world.level.dimension;

/** A dimension's type and generator. */
public class LevelStem {
}
