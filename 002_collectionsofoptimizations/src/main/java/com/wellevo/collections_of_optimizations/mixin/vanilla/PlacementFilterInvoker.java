/*
 * Mixin invoker that lets other code call PlacementFilter's shouldPlace on any filter instance by
 * casting the filter to this interface.
 */
package com.wellevo.collections_of_optimizations.mixin.vanilla;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.placement.PlacementContext;
import net.minecraft.world.level.levelgen.placement.PlacementFilter;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/**
 * Exposes {@code PlacementFilter#shouldPlace} so a filter can be asked
 * directly whether it would place at a position.
 */
@Mixin(value = PlacementFilter.class, remap = false)
public interface PlacementFilterInvoker {

	/**
	 * Delegates straight to shouldPlace with the same context, random source and position, so the
	 * filter's own test decides the result.
	 */
	@Invoker("shouldPlace")
	boolean coo$shouldPlace(PlacementContext context, RandomSource random, BlockPos pos);
}
