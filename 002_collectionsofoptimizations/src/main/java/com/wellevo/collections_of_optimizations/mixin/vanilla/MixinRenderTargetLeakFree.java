/*
 * Adds a finalizer to RenderTarget. When the config flag is on and the target still holds a
 * framebuffer id above -1 at garbage collection, it passes its class name, size and GL object ids
 * to RenderTargetLeaks.report. The finally block makes the inherited finalizer run even if
 * reporting throws.
 */
package com.wellevo.collections_of_optimizations.mixin.vanilla;

import com.wellevo.collections_of_optimizations.CoOConfig;
import com.wellevo.collections_of_optimizations.core.RenderTargetLeaks;
import com.mojang.blaze3d.pipeline.RenderTarget;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

@Mixin(value = RenderTarget.class, remap = false)
public abstract class MixinRenderTargetLeakFree {
    @Shadow public int width;
    @Shadow public int height;
    @Shadow public int frameBufferId;
    @Shadow protected int colorTextureId;
    @Shadow protected int depthBufferId;

    @Override
    protected void finalize() throws Throwable {
        try {
            if (frameBufferId > -1 && CoOConfig.vanillaFreeLeakedRenderTargets) {
                RenderTargetLeaks.report(getClass().getName(), width, height,
                        frameBufferId, colorTextureId, depthBufferId);
            }
        } finally {
            super.finalize();
        }
    }
}
