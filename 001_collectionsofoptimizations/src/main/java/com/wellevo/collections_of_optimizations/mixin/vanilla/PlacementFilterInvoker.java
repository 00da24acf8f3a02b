/*
 * Mixin invoker interface. Casting a PlacementFilter to it and calling coo$shouldPlace runs the
 * filter's protected shouldPlace with the given context, random source and position, and returns
 * that result.
 */
package com.wellevo.collections_of_optimizations.mixin.vanilla;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.placement.PlacementContext;
import net.minecraft.world.level.levelgen.placement.PlacementFilter;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/** Exposes the protected {@link PlacementFilter} {@code shouldPlace} hook. */
@Mixin(PlacementFilter.class)
public interface PlacementFilterInvoker {
    @Invoker("shouldPlace")
    boolean coo$shouldPlace(PlacementContext ctx, RandomSource rand, BlockPos pos);
}
