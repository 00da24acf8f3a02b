/*
 * Accessor for RenderType.CompositeState, named by a string target, that returns its states field.
 */
package com.wellevo.collections_of_optimizations.mixin.vanilla;

import com.google.common.collect.ImmutableList;

import net.minecraft.client.renderer.RenderStateShard;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Exposes the shard list of a constructed {@code RenderType.CompositeState}.
 */
@Mixin(targets = "net.minecraft.client.renderer.RenderType$CompositeState", remap = false)
public interface RenderTypeCompositeStateAccessor {
	/**
	 * Returns the stored ImmutableList, so callers can read the shards but cannot change the list.
	 */
	@Accessor("states")
	ImmutableList<RenderStateShard> coo$states();
}
