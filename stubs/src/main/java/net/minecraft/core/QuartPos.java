// Stand-in for Minecraft's QuartPos: only the members this mod calls.
package net.minecraft.core;

/** Positions of 4-block biome cells. */
public final class QuartPos {
    public static int toSection(int quart) {
        return quart >> 2;
    }
}
