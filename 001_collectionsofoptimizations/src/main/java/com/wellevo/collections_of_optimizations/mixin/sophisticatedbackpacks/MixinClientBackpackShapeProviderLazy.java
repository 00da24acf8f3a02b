package com.wellevo.collections_of_optimizations.mixin.sophisticatedbackpacks;

import com.wellevo.collections_of_optimizations.CoOConfig;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.BackpackBlock;
import net.p3pp3rf1y.sophisticatedbackpacks.client.render.ClientBackpackShapeProvider;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Replaces the up-front rebuild of every backpack shape with on-demand computation.
 *
 * <p>When {@code sophisticatedbackpacksLazyShapes} is enabled and the block renderer is available, rebuilds are
 * skipped and any requested backpack shape is computed from the loaded model on first use, then memoized.
 */
@Mixin(value = ClientBackpackShapeProvider.class, remap = false)
public abstract class MixinClientBackpackShapeProviderLazy {
	@Shadow
	private volatile Map<BlockState, VoxelShape> shapeCache;

	@Shadow
	private VoxelShape computeShapeFromLoadedModel(Minecraft mc, BlockState state) {
		throw new AssertionError();
	}

	/** Lazy state cache; non-null whenever shapes are being produced on demand. */
	@Unique
	private volatile Map<BlockState, VoxelShape> coo$lazyShapes;

	/**
	 * Cancels the rebuild pass and switches to on-demand shapes when lazy mode is on and the block renderer exists;
	 * otherwise lets the rebuild run and turns lazy mode off.
	 */
	@Inject(method = "rebuildShapes", at = @At("HEAD"), cancellable = true, require = 0)
	private void coo$deferShapes(CallbackInfo ci) {
		// When lazy mode is off or the block renderer is not available yet, clearing the lazy map
		// sends every getShape call back to the original lookup. The rebuild then runs as before.
		if (!CoOConfig.sophisticatedbackpacksLazyShapes || Minecraft.m_91087_().m_91289_() == null) {
			coo$lazyShapes = null;
			return;
		}
		// Swapping in an empty cache drops shapes from the previous rebuild, so they cannot be
		// served for backpack states.
		shapeCache = Map.of();
		// A fresh map on each rebuild throws away shapes memoized from the previous model load.
		coo$lazyShapes = new ConcurrentHashMap<>();
		ci.cancel();
	}

	/**
	 * Serves (and memoizes) backpack shapes computed from the loaded model while lazy mode is active. Other blocks
	 * fall through to the original lookup.
	 */
	@Inject(method = "getShape", at = @At("HEAD"), cancellable = true, require = 0)
	private void coo$shapeOnDemand(BlockState state, CallbackInfoReturnable<VoxelShape> cir) {
		// The volatile field is read once, so a concurrent rebuild cannot swap maps between the
		// get and the put.
		Map<BlockState, VoxelShape> lazy = coo$lazyShapes;
		if (lazy == null || !(state.m_60734_() instanceof BackpackBlock)) {
			return;
		}

		VoxelShape shape = lazy.get(state);
		// ConcurrentHashMap rejects null values, so the computed shape must be non-null. Two
		// threads may both compute the same state, and the later put wins.
		if (shape == null) {
			shape = computeShapeFromLoadedModel(Minecraft.m_91087_(), state);
			lazy.put(state, shape);
		}
		cir.setReturnValue(shape);
	}
}
