// Stand-in for Minecraft's PositionalRandomFactory: only the members this mod calls.
package net.minecraft.world.level.levelgen;

import net.minecraft.util.RandomSource;

/** Makes a random source for each block position. */
public interface PositionalRandomFactory {
    RandomSource at(int x, int y, int z);
}
