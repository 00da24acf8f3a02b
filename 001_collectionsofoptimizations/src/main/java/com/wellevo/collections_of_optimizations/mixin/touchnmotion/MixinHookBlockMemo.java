/*
 * Wraps TouchNMotionHook.applyAllParts. When touchnmotionBlockMemo is set, it calls beginMemo on
 * the LeanRay from LeanRay.get() with the entity's UUID before the original body runs, and endMemo
 * after it.
 */
package com.wellevo.collections_of_optimizations.mixin.touchnmotion;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.wellevo.collections_of_optimizations.CoOConfig;
import com.wellevo.collections_of_optimizations.core.LeanRay;

import java.util.UUID;
import java.util.function.Function;

import net.minecraft.client.model.geom.ModelPart;

import org.spongepowered.asm.mixin.Mixin;

import strm.touchnmotion.TouchNMotionHook;

@Mixin(value = TouchNMotionHook.class, remap = false)
public abstract class MixinHookBlockMemo {

    // Opens a block memo for the entity while applyAllParts runs, and always closes it afterwards.

    @WrapMethod(method = "applyAllParts")
    private static void coo$memoBlocksWhileApplying(UUID uuid, Function<String, ModelPart> parts,
                                                    boolean player, boolean mainModel,
                                                    Operation<Void> original) {
        // With the flag off, the original is called directly and LeanRay is never touched.
        if (!CoOConfig.touchnmotionBlockMemo) {
            original.call(uuid, parts, player, mainModel);
            return;
        }
        // The same LeanRay.get() result is used for both beginMemo and endMemo, so the pair
        // applies to one object.
        LeanRay ray = LeanRay.get();
        ray.beginMemo(uuid);
        // The finally block makes sure an exception thrown by the original still reaches endMemo.
        try {
            original.call(uuid, parts, player, mainModel);
        } finally {
            ray.endMemo();
        }
    }
}
