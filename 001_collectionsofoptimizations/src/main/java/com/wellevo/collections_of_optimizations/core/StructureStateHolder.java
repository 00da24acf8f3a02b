package com.wellevo.collections_of_optimizations.core;

import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;

/**
 * Receives the chunk generator structure state to use.
 */
public interface StructureStateHolder {
    /**
     * Only a setter; this interface gives no way to read it back.
     */
    void coo$setStructureState(ChunkGeneratorStructureState structureState);
}
