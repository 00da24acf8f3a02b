// Stand-in for Minecraft's Rotation: only the members this mod calls.
package net.minecraft.world.level.block;

/** A quarter-turn rotation. */
public enum Rotation {
    NONE
}
