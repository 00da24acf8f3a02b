// Stand-in for Minecraft's ChunkGenerator: only the members this mod calls.
package net.minecraft.world.level.chunk;

/** Generates a dimension's chunks. */
public abstract class ChunkGenerator {
}
