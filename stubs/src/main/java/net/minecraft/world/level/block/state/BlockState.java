// Stand-in for Minecraft's BlockState: only the members this mod calls.
package net.minecraft.world.level.block.state;

import net.minecraft.core.Holder;
import net.minecraft.world.level.block.Block;
import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;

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
        return getBlock() == Blocks.AIR || getBlock() == Blocks.VOID_AIR;
    }

    public boolean is(Block block) {
        return getBlock() == block;
    }

    public boolean is(TagKey<Block> tag) {
        return false;
    }

    public boolean hasProperty(Property<?> property) {
        return false;
    }

    public <T extends Comparable<T>> T getValue(Property<T> property) {
        throw new IllegalArgumentException("No property " + property.getName());
    }

    public FluidState getFluidState() {
        return Fluids.EMPTY.defaultFluidState();
    }

    public boolean isSolidRender(BlockGetter level, BlockPos pos) {
        return false;
    }

    public boolean canSurvive(LevelReader level, BlockPos pos) {
        return true;
    }
}
