/*
 * Makes KubeJS's highlight renderer skip work on frames where nothing is highlighted. At the head
 * of renderAfterLevel, the mixin cancels the world pass. Inside clearBuffers, it drops the first
 * clearInput call. Both hooks read the renderer's own entity and block maps live on every call,
 * and they use the same idle test. With require = 0, a missing target method leaves that hook
 * inactive instead of failing.
 */
package com.wellevo.collections_of_optimizations.mixin.kubejs;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.wellevo.collections_of_optimizations.CoOConfig;

import dev.latvian.mods.kubejs.client.highlight.HighlightRenderer;

import it.unimi.dsi.fastutil.longs.Long2IntMap;
import it.unimi.dsi.fastutil.objects.Reference2IntMap;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Skips the highlight overlay's per-frame work when there is nothing highlighted.
 *
 * <p>When both highlight collections are empty, the world pass and the first shader chain's
 * input clear are skipped. See {@link #coo$skipIdleWorldPass} and
 * {@link #coo$skipIdleWorldClear}.
 */
@Mixin(value = HighlightRenderer.class, remap = false)
public abstract class MixinKubeHighlightIdle {

    /**
     * Bound to the renderer's own entity map; this mixin only reads it.
     */
    @Shadow
    @Final
    public Reference2IntMap<Entity> highlightedEntities;

    @Shadow
    @Final
    public Long2IntMap highlightedBlocks;

    /**
     * Bail out of world-highlight rendering entirely when nothing is highlighted. The
     * method is void and our callback runs at its head, so {@code cancel()} simply skips it.
     */
    @Inject(method = "renderAfterLevel", at = @At("HEAD"), cancellable = true, require = 0)
    private void coo$skipIdleWorldPass(Minecraft mc, RenderLevelStageEvent event, CallbackInfo ci) {
        // The config flag is tested first, so the maps are not read at all when the option is off.
        if (CoOConfig.kubejsSkipIdleHighlightPass && this.highlightedEntities.isEmpty() && this.highlightedBlocks.isEmpty()) {
            ci.cancel();
        }
    }

    /**
     * Skip the first shader chain's input clear when nothing is highlighted.
     */
    @WrapOperation(method = "clearBuffers", at = @At(value = "INVOKE", target = "Ldev/latvian/mods/kubejs/client/highlight/HighlightRenderer$ShaderChain;clearInput(Lnet/minecraft/client/Minecraft;)V", ordinal = 0), require = 0)
    private void coo$skipIdleWorldClear(HighlightRenderer.ShaderChain entityHighlightChain, Minecraft mc, Operation<Void> original) {
        // This is the same idle test as in coo$skipIdleWorldPass, so the pass skip and the clear
        // skip agree on which frames are idle; change both together.
        if (CoOConfig.kubejsSkipIdleHighlightPass && this.highlightedEntities.isEmpty() && this.highlightedBlocks.isEmpty()) {
            // Because the wrapped call returns void, returning without original.call drops the
            // clear entirely.
            return;
        }
        // With ordinal = 0, only the first clearInput call in clearBuffers is wrapped, and any
        // later ones always run.
        original.call(entityHighlightChain, mc);
    }
}
