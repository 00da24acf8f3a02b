// Stand-in for Minecraft's LevelChunkSection: only the members this mod calls.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.block.state.BlockState;

/** A 16x16x16 part of a chunk. */
public class LevelChunkSection {
    private final PalettedContainer<BlockState> states;

    public LevelChunkSection(PalettedContainer<BlockState> states) {
        this.states = states;
    }

    public PalettedContainer<BlockState> getStates() {
        return states;
    }
}
