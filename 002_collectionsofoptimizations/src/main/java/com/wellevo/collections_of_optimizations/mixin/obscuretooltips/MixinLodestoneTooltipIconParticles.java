/*
 * Cancels Lodestone's renderItemStackEarly at its start whenever TooltipIconGuard.depth shows a
 * tooltip render is in progress. MixinObscureTooltipRenderGuard maintains that depth.
 */
package com.wellevo.collections_of_optimizations.mixin.obscuretooltips;

import com.wellevo.collections_of_optimizations.CoOConfig;
import com.wellevo.collections_of_optimizations.core.TooltipIconGuard;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import team.lodestar.lodestone.handlers.screenparticle.ScreenParticleHandler;

/**
 * Skips Lodestone's {@code renderItemStackEarly} screen particles for item icons while an
 * Obscure Tooltips tooltip is being rendered, when enabled in the config.
 */
@Mixin(value = ScreenParticleHandler.class, remap = false)
public abstract class MixinLodestoneTooltipIconParticles {

    @Inject(method = "renderItemStackEarly", at = @At("HEAD"), cancellable = true)
    private static void coo$skipInTooltip(PoseStack poseStack, ItemStack stack, int x, int y, CallbackInfo ci) {
        // Cancelling at HEAD skips the whole method body. Both conditions are needed: with the
        // flag off, or outside a tooltip (depth 0), icons keep their particles.
        if (TooltipIconGuard.depth > 0 && CoOConfig.obscureTooltipsNoIconParticles) {
            ci.cancel();
        }
    }
}
