/*
 * Routes coloured cutout model rendering to LayerModelReplay while it is active. When its render
 * returns true, the original method is cancelled; otherwise the model draws as usual.
 */
package com.wellevo.collections_of_optimizations.mixin.vanilla;

import com.wellevo.collections_of_optimizations.core.LayerModelReplay;
import com.mojang.blaze3d.vertex.PoseStack;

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

@Mixin(RenderLayer.class)
public abstract class MixinRenderLayerCutoutReplay {

   @Inject(method = "renderColoredCutoutModel", at = @At("HEAD"), cancellable = true)
   private static <T extends LivingEntity> void coo$replay(EntityModel<T> model, ResourceLocation texture, PoseStack poseStack,
         MultiBufferSource buffer, int light, T entity, float red, float green, float blue, CallbackInfo ci) {
      // isActive is checked first, so the buffer lookup and the m_115338_ call only happen when
      // replay may take over. The red, green and blue values and the light are passed through
      // unchanged.
      if (LayerModelReplay.isActive() && LayerModelReplay.render(model, entity, poseStack,
            buffer.m_6299_(RenderType.m_110458_(texture)), light, LivingEntityRenderer.m_115338_(entity, 0.0F), red, green, blue)) {
         ci.cancel();
      }
   }
}
