/*
 * Wraps ModelSpace.unturned in the same beginMemo/endMemo bracket as MixinHookBlockMemo, using
 * entity.m_20148_() as the key where that mixin uses its UUID argument. Both mixins work on the
 * LeanRay returned by LeanRay.get().
 */
package com.wellevo.collections_of_optimizations.mixin.touchnmotion;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.wellevo.collections_of_optimizations.CoOConfig;
import com.wellevo.collections_of_optimizations.core.LeanRay;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.function.Consumer;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;

import strm.touchnmotion.ModelSpace;

@Mixin(value = ModelSpace.class, remap = false)
public abstract class MixinPoseBlockMemo {

    // Opens a block memo for the entity while unturned runs, and always closes it afterwards.

    @WrapMethod(method = "unturned")
    private static void coo$memoBlocksWhilePosing(LivingEntity entity, PoseStack stack, float partialTick,
                                                  Consumer<AbstractClientPlayer> model, Operation<Void> original) {
        // With the flag off, the original runs directly and no memo is opened.
        if (!CoOConfig.touchnmotionBlockMemo) {
            original.call(entity, stack, partialTick, model);
            return;
        }
        LeanRay ray = LeanRay.get();
        // The entity's m_20148_() result keys the memo for the whole pose computation that
        // follows.
        ray.beginMemo(entity.m_20148_());
        // Because endMemo is in a finally block, it runs even if unturned throws, so the bracket
        // always closes.
        try {
            original.call(entity, stack, partialTick, model);
        } finally {
            ray.endMemo();
        }
    }
}
