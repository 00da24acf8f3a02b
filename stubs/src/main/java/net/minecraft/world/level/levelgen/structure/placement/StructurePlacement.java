// Stand-in for Minecraft's StructurePlacement: only the members this mod calls.
package net.minecraft.world.level.levelgen.structure.placement;

import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;

/** Where a structure set may start. */
public abstract class StructurePlacement {
    protected abstract boolean isPlacementChunk(ChunkGeneratorStructureState state, int x, int z);
}
