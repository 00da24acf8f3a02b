// Stand-in for Minecraft's TerrainAdjustment: only the members this mod calls.
package net.minecraft.world.level.levelgen.structure;

/** How terrain is shaped around a structure. */
public enum TerrainAdjustment {
    NONE, BURY, BEARD_THIN, BEARD_BOX, ENCAPSULATE
}
