// Stand-in for Minecraft's Block: only the members this mod calls.
package net.minecraft.world.level.block;

import net.minecraft.core.Holder;
import net.minecraft.world.level.block.state.BlockState;

/** A kind of block. */
public class Block {

    private final Holder.Reference<Block> builtInRegistryHolder = new Holder.Reference<>(this);
    private final BlockState defaultBlockState = new BlockState(builtInRegistryHolder);

    public Holder.Reference<Block> builtInRegistryHolder() {
        return builtInRegistryHolder;
    }

    public final BlockState defaultBlockState() {
        return defaultBlockState;
    }
}
