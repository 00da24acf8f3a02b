/*
 * Wraps the animateTick handler that einstein.subtle_effects' LavaFluidMixin adds to LavaFluid,
 * skipping it for covered lava. Lava qualifies when it is not falling, the fluid at the position
 * is the same kind as this one, and its block is not solid-rendering. It is then skipped if the
 * block above renders solid or holds any fluid; otherwise the handler runs unchanged.
 */
package com.wellevo.collections_of_optimizations.mixin.subtleeffects;

import com.bawnorton.mixinsquared.TargetHandler;
import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.wellevo.collections_of_optimizations.CoOConfig;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.LavaFluid;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Skip Subtle Effects' lava animate-tick handler for non-falling lava whose block above is
 * solid-rendering or holds a fluid. require = 0: the handler may not be present.
 */
@Mixin(value = LavaFluid.class, priority = 1500, remap = false)
public abstract class MixinSeCoveredLava {

    /**
     * TargetHandler selects the other mixin's merged handler and WrapMethod wraps the whole of it.
     * require = 0 makes the wrap optional when that handler is absent.
     */
    @TargetHandler(
            mixin = "einstein.subtle_effects.mixin.client.fluid.LavaFluidMixin",
            name = "animateTick")
    @WrapMethod(method = "@MixinSquared:Handler", require = 0)
    private void coo$skipCovered(Level level, BlockPos pos, FluidState state, RandomSource random,
                                 CallbackInfo ci, Operation<Void> original) {
        // A state without the FALLING property counts as not falling. The conditions
        // short-circuit, so the block above is only read for lava that passes all four.
        if (CoOConfig.subtleeffectsCoveredLava
                && (!state.hasProperty(FlowingFluid.FALLING) || !state.getValue(FlowingFluid.FALLING))
                && ((Fluid) (Object) this).isSame(level.getFluidState(pos).getType())
                && !level.getBlockState(pos).isSolidRender(level, pos)) {
            BlockPos above = pos.above();
            // Either a solid-rendering block or any non-empty fluid above counts as covered. For
            // example, lava under stone or under water returns without calling the handler.
            if (level.getBlockState(above).isSolidRender(level, above)
                    || !level.getFluidState(above).isEmpty()) {
                return;
            }
        }
        // Every lava position that is not covered reaches here with the original arguments,
        // including ci.
        original.call(level, pos, state, random, ci);
    }
}
