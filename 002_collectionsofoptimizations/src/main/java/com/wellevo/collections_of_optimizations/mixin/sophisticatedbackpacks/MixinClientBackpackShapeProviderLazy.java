/*
 * Replaces the eager shape rebuild of ClientBackpackShapeProvider with per-state lazy computation.
 * rebuildShapes picks the mode. In lazy mode it installs an empty shapeCache and a fresh
 * coo$lazyShapes map, then cancels. Otherwise it clears coo$lazyShapes and lets the original
 * rebuild run. getShape checks coo$lazyShapes first and falls through to the original while it is
 * null or when the state's block is not a BackpackBlock. Every rebuild replaces the lazy map, so
 * shapes computed from an earlier model are dropped.
 */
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
 * SophisticatedBackpacks {@code ClientBackpackShapeProvider}: {@code rebuildShapes} eagerly computes a shape from the
 * loaded model for every backpack state. This defers that work: the rebuild is skipped, {@code shapeCache} is set to
 * an empty map, and {@code getShape} computes each backpack state's shape on first request and memoises it.
 *
 * <p>The lazy map is {@code volatile} so a map created on one thread is seen fully published by others.
 */
@Mixin(value = ClientBackpackShapeProvider.class, remap = false)
public abstract class MixinClientBackpackShapeProviderLazy {

    @Shadow private volatile Map<BlockState, VoxelShape> shapeCache;

    @Shadow private VoxelShape computeShapeFromLoadedModel(Minecraft mc, BlockState state) { throw new AssertionError(); }

    /**
     * Null means lazy mode is off; it is non-null only after a deferred rebuild and until a
     * rebuild takes the original path.
     */
    @Unique private volatile Map<BlockState, VoxelShape> coo$lazyShapes;

    /** Defers the rebuild when enabled and a block renderer exists; otherwise runs the original rebuild. */
    @Inject(method = "rebuildShapes", at = @At("HEAD"), cancellable = true, require = 0)
    private void coo$deferShapes(CallbackInfo ci) {
        // With no block renderer the original rebuild runs, and lazy mode is switched off so
        // getShape uses the original path.
        if (CoOConfig.sophisticatedbackpacksLazyShapes && Minecraft.getInstance().getBlockRenderer() != null) {
            shapeCache = Map.of();
            coo$lazyShapes = new ConcurrentHashMap<>();
            ci.cancel();
        } else {
            coo$lazyShapes = null;
        }
    }

    /** On-demand equivalent of the prebuilt cache: the loaded model's shape, memoised per state in {@code coo$lazyShapes}. */
    @Inject(method = "getShape", at = @At("HEAD"), cancellable = true, require = 0)
    private void coo$shapeOnDemand(BlockState state, CallbackInfoReturnable<VoxelShape> cir) {
        // Read into a local once, so a rebuild swapping the field cannot change which map is
        // checked and then written.
        Map<BlockState, VoxelShape> lazy = coo$lazyShapes;
        if (lazy == null || !(state.getBlock() instanceof BackpackBlock)) return;
        VoxelShape shape = lazy.get(state);
        // On a miss the shape is computed from the loaded model and stored, so later requests for
        // the same state skip that work.
        if (shape == null) {
            shape = computeShapeFromLoadedModel(Minecraft.getInstance(), state);
            lazy.put(state, shape);
        }
        cir.setReturnValue(shape);
    }
}
