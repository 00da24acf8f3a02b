/*
 * Wraps the copyDepthBuffer call inside Lodestone's render. The copy runs only when the option is
 * off or one of the two deferred layers has content. Each layer is checked through its three
 * targets by the coo$empty overloads, which look at started builders through
 * BufferSourceStartedAccessor.
 */
package com.wellevo.collections_of_optimizations.mixin.lodestone;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.wellevo.collections_of_optimizations.CoOConfig;
import com.mojang.blaze3d.pipeline.RenderTarget;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

import team.lodestar.lodestone.handlers.LodestoneRenderHandler;
import team.lodestar.lodestone.systems.rendering.buffer.LodestoneRenderLayer;

/**
 * Skips Lodestone's per-frame depth-buffer copy when nothing was drawn into its layers.
 *
 * <p>The copy is skipped only when neither {@code DEFERRED_RENDER} nor
 * {@code LATE_DEFERRED_RENDER} has any started builders in its targets. Requires the
 * {@code lodestoneSkipIdleDepthCopy} option.
 */
@Mixin(value = LodestoneRenderHandler.class, remap = false)
public abstract class MixinLodestoneDepthCopy {

    @WrapOperation(method = "render", at = @At(value = "INVOKE", target = "Lteam/lodestar/lodestone/handlers/LodestoneRenderHandler;copyDepthBuffer(Lcom/mojang/blaze3d/pipeline/RenderTarget;)V"), require = 0)
    private static void coo$copyOnlyWhenNeeded(RenderTarget worldDepth, Operation<Void> original) {
        // The copy runs if any check fails. For example, with the flag on, an empty
        // DEFERRED_RENDER and one started builder in LATE_DEFERRED_RENDER, the second coo$empty
        // returns false and the copy happens.
        if (!CoOConfig.lodestoneSkipIdleDepthCopy || !coo$empty(LodestoneRenderHandler.DEFERRED_RENDER) || !coo$empty(LodestoneRenderHandler.LATE_DEFERRED_RENDER)) {
            original.call(worldDepth);
        }
    }

    /** True if a layer group was not drawn into this frame (every target null or batched nothing). */
    private static boolean coo$empty(LodestoneRenderLayer layer) {
        // An absent layer counts as drawn-nothing, so it never forces a copy.
        if (layer == null) {
            return true;
        }
        // Short-circuits, so the first target with started builders makes the whole layer
        // non-empty.
        return coo$empty(layer.getTarget()) && coo$empty(layer.getParticleTarget()) && coo$empty(layer.getTrailTarget());
    }

    private static boolean coo$empty(Object bufferSource) {
        // Null, or any object the accessor is not applied to, fails instanceof and counts as
        // empty. Such targets therefore never force the copy.
        return !(bufferSource instanceof BufferSourceStartedAccessor started) || started.coo$startedBuilders().isEmpty();
    }
}
