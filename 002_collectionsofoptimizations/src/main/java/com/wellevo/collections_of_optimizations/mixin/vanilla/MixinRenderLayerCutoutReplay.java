/*
 * Lets LayerModelReplay draw the output of renderColoredCutoutModel in place of the original while
 * replay is active. The hook fetches the cutout, no-cull buffer for the texture and passes the
 * model, entity, pose, light, overlay and tint to LayerModelReplay.render. It cancels the original
 * only when render returns true; otherwise the original still runs.
 */
package com.wellevo.collections_of_optimizations.mixin.vanilla;

import com.wellevo.collections_of_optimizations.core.LayerModelReplay;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = RenderLayer.class, remap = false)
public abstract class MixinRenderLayerCutoutReplay {
    @Inject(method = "renderColoredCutoutModel", at = @At("HEAD"), cancellable = true, require = 0)
    private static <T extends LivingEntity> void coo$replay(EntityModel<T> model,
            ResourceLocation texture, PoseStack pose, MultiBufferSource buffers, int light,
            T entity, int tint, CallbackInfo ci) {
        if (!LayerModelReplay.isActive()) {
            return;
        }
        // The buffer is fetched before render is asked, so it is obtained even when render then
        // returns false and the original draws.
        VertexConsumer consumer = buffers.getBuffer(RenderType.entityCutoutNoCull(texture));
        if (LayerModelReplay.render(model, entity, pose, consumer, light,
                LivingEntityRenderer.getOverlayCoords(entity, 0F), tint)) {
            ci.cancel();
        }
    }
}
