// Stand-in for Minecraft's Direction: only the members this mod calls.
package net.minecraft.core;

/** The six directions. */
public enum Direction {
    DOWN, UP, NORTH, SOUTH, WEST, EAST;

    /** The three axes. */
    public enum Axis {
        X, Y, Z
    }
}
