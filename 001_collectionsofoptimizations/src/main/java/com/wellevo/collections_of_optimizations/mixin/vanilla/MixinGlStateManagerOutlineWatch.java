/*
 * Routes the id of every call to GlStateManager's _glBindFramebuffer and _bindTexture through
 * OutlineOverlaySkip. The value it returns is the id the original method then binds, so that class
 * can both track and replace what gets bound.
 */
package com.wellevo.collections_of_optimizations.mixin.vanilla;

import com.wellevo.collections_of_optimizations.core.OutlineOverlaySkip;
import com.mojang.blaze3d.platform.GlStateManager;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(value = GlStateManager.class, remap = false)
public abstract class MixinGlStateManagerOutlineWatch {
    /**
     * ordinal = 1 selects the second int argument, the framebuffer id, rather than the first.
     */
    @ModifyVariable(method = "_glBindFramebuffer", at = @At("HEAD"), ordinal = 1, argsOnly = true)
    private static int coo$watchFramebuffer(int framebuffer) {
        return OutlineOverlaySkip.framebufferBound(framebuffer);
    }

    @ModifyVariable(method = "_bindTexture", at = @At("HEAD"), argsOnly = true)
    private static int coo$watchTexture(int texture) {
        return OutlineOverlaySkip.textureBound(texture);
    }
}
