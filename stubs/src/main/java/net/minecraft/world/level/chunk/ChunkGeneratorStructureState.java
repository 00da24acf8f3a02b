// Stand-in for Minecraft's ChunkGeneratorStructureState: only the members this mod calls.
package net.minecraft.world.level.chunk;

/** Where a chunk generator places its structures. */
public class ChunkGeneratorStructureState {
}
