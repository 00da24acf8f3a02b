/*
 * Accessor interface that exposes the serverVerifiedStates map of a BlockStatePredictionHandler
 * once the handler is cast to it.
 */
package com.wellevo.collections_of_optimizations.mixin.vanilla;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import net.minecraft.client.multiplayer.prediction.BlockStatePredictionHandler;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Exposes the prediction handler's {@code serverVerifiedStates} map.
 */
@Mixin(value = BlockStatePredictionHandler.class, remap = false)
public interface PredictionHandlerAccessor {
	/**
	 * The value type is a wildcard, so callers can read keys, values and size but cannot insert
	 * typed entries.
	 */
	@Accessor("serverVerifiedStates")
	Long2ObjectOpenHashMap<?> coo$serverVerifiedStates();
}
