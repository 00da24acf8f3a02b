/*
 * Provides accessor access to a buffer source's map of started builders, so
 * MixinLodestoneDepthCopy can tell whether anything was batched.
 */
package com.wellevo.collections_of_optimizations.mixin.lodestone;

import com.mojang.blaze3d.vertex.BufferBuilder;

import java.util.Map;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Read access to a buffer source's in-progress builders, to tell whether it batched anything this frame. */
@Mixin(value = MultiBufferSource.BufferSource.class, remap = false)
public interface BufferSourceStartedAccessor {
    /**
     * Mixin generates this getter over the startedBuilders field. Callers only test isEmpty, where
     * empty means no builder was started.
     */
    @Accessor("startedBuilders")
    Map<RenderType, BufferBuilder> coo$startedBuilders();
}
