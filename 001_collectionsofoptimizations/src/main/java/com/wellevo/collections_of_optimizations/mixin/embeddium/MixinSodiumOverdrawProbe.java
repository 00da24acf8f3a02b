package com.wellevo.collections_of_optimizations.mixin.embeddium;

import com.wellevo.collections_of_optimizations.core.OverdrawProbe;
import com.mojang.blaze3d.vertex.PoseStack;

import me.jellysquid.mods.sodium.client.render.SodiumWorldRenderer;

import net.minecraft.client.renderer.RenderType;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Renderer-pass instrumentation for {@link OverdrawProbe}. Sodium's
 * {@code SodiumWorldRenderer} draws terrain through {@code drawChunkLayer}
 * once per {@link RenderType} layer, which makes it a per-pass hook for the
 * overdraw measurement.
 *
 * <p>Both injections are {@code require = 0} and gated on
 * {@link OverdrawProbe#ENABLED}, so they do nothing with the probe disabled.
 */
@Mixin(value = SodiumWorldRenderer.class, remap = false)
public abstract class MixinSodiumOverdrawProbe {

    /**
     * HEAD runs before any chunk is drawn for this layer, so the probe's pass covers the whole
     * layer. With require = 0, a renderer without drawChunkLayer is not an error.
     */
    @Inject(method = "drawChunkLayer",
            at = @At("HEAD"), require = 0)
    private void coo$beginOverdrawProbe(RenderType renderType, PoseStack matrixStack,
                                        double cameraX, double cameraY, double cameraZ, CallbackInfo ci) {
        if (OverdrawProbe.ENABLED) {
            OverdrawProbe.begin(renderType);
        }
    }

    /**
     * RETURN matches the method's return instructions only. An exception thrown out of
     * drawChunkLayer skips this handler.
     */
    @Inject(method = "drawChunkLayer",
            at = @At("RETURN"), require = 0)
    private void coo$endOverdrawProbe(RenderType renderType, PoseStack matrixStack,
                                      double cameraX, double cameraY, double cameraZ, CallbackInfo ci) {
        if (OverdrawProbe.ENABLED) {
            // end() runs before frame(), so the solid pass is closed before its frame boundary is
            // marked.
            OverdrawProbe.end();
            // The solid layer is drawn once per frame, so its pass marks a frame boundary.
            if (renderType == RenderType.solid()) {
                OverdrawProbe.frame();
            }
        }
    }
}
