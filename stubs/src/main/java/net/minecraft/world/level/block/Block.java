// Stand-in for Minecraft's Block: only the members this mod calls.
package net.minecraft.world.level.block;

import net.minecraft.core.Holder;
import net.minecraft.world.level.block.state.BlockState;

/** A kind of block. */
public class Block {

    public static final int UPDATE_NEIGHBORS = 1;
    public static final int UPDATE_CLIENTS = 2;
    public static final int UPDATE_IMMEDIATE = 8;
    public static final int UPDATE_KNOWN_SHAPE = 16;
    private final Holder.Reference<Block> builtInRegistryHolder = new Holder.Reference<>(this);
    /**
     * The game derives the default state from the block's state definition; here it is a bare
     * state on the holder.
     */
    private BlockState defaultBlockState = new BlockState(builtInRegistryHolder);

    public Holder.Reference<Block> builtInRegistryHolder() {
        return builtInRegistryHolder;
    }

    public BlockState defaultBlockState() {
        return defaultBlockState;
    }

    protected final void registerDefaultState(BlockState state) {
        defaultBlockState = state;
    }

}
