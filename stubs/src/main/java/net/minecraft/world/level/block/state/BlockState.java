// Stand-in for Minecraft's BlockState: only the members this mod calls.
package net.minecraft.world.level.block.state;

import net.minecraft.core.Holder;
import net.minecraft.world.level.block.Block;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.AirBlock;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.material.FluidState;

/** A block with its properties set. */
public class BlockState {
    private final Holder<Block> block;

    public BlockState(Holder<Block> block) {
        this.block = block;
    }

    public Holder<Block> getBlockHolder() {
        return block;
    }

    public Block getBlock() {
        return block.value();
    }

    public boolean isAir() {
        return getBlock() instanceof AirBlock;
    }

    public boolean is(TagKey<Block> tag) {
        return block instanceof Holder.Reference<Block> reference && reference.is(tag);
    }

    public FluidState getFluidState() {
        return new FluidState(!(getBlock() instanceof LiquidBlock));
    }
}
