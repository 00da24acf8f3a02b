/*
 * Adds two per-instance fields to CaveMapRenderer and implements CaveMapRendererSlot over them:
 * the texture id captured from the constructor's texture registration, and a millisecond
 * timestamp. Every non-null renderer returned by the static getMapFor is touched with the current
 * time. A caller can therefore compare coo$lastUsed with Util.getMillis to find renderers that
 * have gone unused for a while.
 */
package com.wellevo.collections_of_optimizations.mixin.alexscaves;

import com.github.alexmodguy.alexscaves.client.render.misc.CaveMapRenderer;
import com.llamalad7.mixinextras.injector.ModifyExpressionValue;
import com.llamalad7.mixinextras.injector.ModifyReturnValue;
import com.wellevo.collections_of_optimizations.core.CaveMapRendererSlot;

import net.minecraft.Util;
import net.minecraft.resources.ResourceLocation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Gives each cave map renderer a last-used timestamp and remembers the id its dynamic texture
 * was registered under, exposed through {@link CaveMapRendererSlot}.
 *
 * The timestamp starts at creation and is refreshed whenever {@code getMapFor} returns the renderer.
 */
@Mixin(value = CaveMapRenderer.class, remap = false)
public abstract class MixinCaveMapRendererRelease implements CaveMapRendererSlot {

    /**
     * The field is volatile, so a time written on one thread is visible to a reader on another; it
     * starts at the construction time.
     */
    @Unique
    private volatile long coo$lastUsed = Util.getMillis();

    /**
     * Stays null until the constructor's register call returns.
     */
    @Unique
    private ResourceLocation coo$textureId;

    // Record the id returned by the texture registration in the constructor, unchanged.
    @ModifyExpressionValue(method = "<init>", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/renderer/texture/TextureManager;register(Ljava/lang/String;Lnet/minecraft/client/renderer/texture/DynamicTexture;)Lnet/minecraft/resources/ResourceLocation;"))
    private ResourceLocation coo$keepTextureId(ResourceLocation mapResourceLocation) {
        coo$textureId = mapResourceLocation;
        return mapResourceLocation;
    }

    @ModifyReturnValue(method = "getMapFor", at = @At("RETURN"))
    private static CaveMapRenderer coo$touchOnUse(CaveMapRenderer renderer) {
        // A null result from getMapFor is passed through without a timestamp update.
        if (renderer != null) {
            ((CaveMapRendererSlot) renderer).coo$touch(Util.getMillis());
        }
        return renderer;
    }

    @Override
    public long coo$lastUsed() {
        return coo$lastUsed;
    }

    @Override
    public void coo$touch(long now) {
        coo$lastUsed = now;
    }

    @Override
    public ResourceLocation coo$textureId() {
        return coo$textureId;
    }

}
