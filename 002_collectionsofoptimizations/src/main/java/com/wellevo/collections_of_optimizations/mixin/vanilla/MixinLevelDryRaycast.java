/*
 * Supplies Level.clip by walking the blocks between the context's endpoints with
 * BlockGetter.traverseBlocks and a per-block step function. When the flag is on and the context is
 * exactly ClipContext with fluid mode NONE, the step clips only the block shape. Every other case
 * uses a step that also clips the fluid shape and keeps the nearer hit. Both paths share one miss
 * result built from the end point.
 */
package com.wellevo.collections_of_optimizations.mixin.vanilla;

import com.wellevo.collections_of_optimizations.CoOConfig;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

/** Skips the fluid probes when clipping with a plain ClipContext that ignores fluids. */
@Mixin(value = Level.class, remap = false)
public abstract class MixinLevelDryRaycast implements BlockGetter {

    public BlockHitResult clip(ClipContext context) {
        // The exact class is required because a subclass could override getFluidShape. The fluid
        // mode is read through ClipContextFluidAccessor.
        if (!CoOConfig.vanillaDryRaycast || ((Object) context).getClass() != ClipContext.class ||
                ((ClipContextFluidAccessor) context).coo$fluidMode() != ClipContext.Fluid.NONE)
            return BlockGetter.traverseBlocks(context.getFrom(), context.getTo(), context, this::coo$stockStep, MixinLevelDryRaycast::coo$miss);

        return BlockGetter.traverseBlocks(context.getFrom(), context.getTo(), context, this::coo$dryStep, MixinLevelDryRaycast::coo$miss);
    }

    @Unique
    private BlockHitResult coo$dryStep(ClipContext context, BlockPos pos) {
        BlockState block = this.getBlockState(pos);
        VoxelShape shape = context.getBlockShape(block, this, pos);
        // A null result lets traverseBlocks continue to the next block, and a hit ends the walk.
        return this.clipWithInteractionOverride(context.getFrom(), context.getTo(), pos, shape, block);
    }

    @Unique
    private BlockHitResult coo$stockStep(ClipContext context, BlockPos pos) {
        BlockState block = this.getBlockState(pos);
        FluidState fluid = this.getFluidState(pos);
        Vec3 from = context.getFrom();
        Vec3 to = context.getTo();

        VoxelShape blockShape = context.getBlockShape(block, this, pos);
        BlockHitResult blockResult = this.clipWithInteractionOverride(from, to, pos, blockShape, block);
        VoxelShape fluidShape = context.getFluidShape(fluid, this, pos);
        BlockHitResult fluidResult = fluidShape.clip(from, to, pos);

        // Distances are squared and measured from the start point. A missing hit counts as
        // MAX_VALUE so the other hit wins; if both are null, null is returned.
        double blockDist = blockResult == null ? Double.MAX_VALUE : context.getFrom().distanceToSqr(blockResult.getLocation());
        double fluidDist = fluidResult == null ? Double.MAX_VALUE : context.getFrom().distanceToSqr(fluidResult.getLocation());

        // Ties go to the block hit.
        return blockDist <= fluidDist ? blockResult : fluidResult;
    }

    @Unique
    private static BlockHitResult coo$miss(ClipContext context) {
        // The miss faces the direction nearest to the vector from the end back to the start, at
        // the block containing the end. For example, a ray from (0,0,0) to (5,0,0) gives back =
        // (-5,0,0) and face WEST.
        Vec3 back = context.getFrom().subtract(context.getTo());
        return BlockHitResult.miss(context.getTo(), Direction.getNearest(back.x, back.y, back.z), BlockPos.containing(context.getTo()));
    }
}
