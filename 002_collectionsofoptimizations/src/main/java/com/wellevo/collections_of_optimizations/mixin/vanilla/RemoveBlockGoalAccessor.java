/*
 * Accessor interface that reads the block a RemoveBlockGoal targets, reached by casting the goal
 * to this interface.
 */
package com.wellevo.collections_of_optimizations.mixin.vanilla;

import net.minecraft.world.entity.ai.goal.RemoveBlockGoal;
import net.minecraft.world.level.block.Block;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Exposes the block a {@link RemoveBlockGoal} is set to remove.
 */
@Mixin(value = RemoveBlockGoal.class, remap = false)
public interface RemoveBlockGoalAccessor {
	/**
	 * Returns the goal's blockToRemove field as stored.
	 */
	@Accessor("blockToRemove")
	Block coo$blockToRemove();
}
