/*
 * Intercepts the getAllVanillaPartsByNameEMF call inside TouchNMotionHook.onAnimationEnd. The call
 * still happens, but when touchnmotionPartNameCache is set, onAnimationEnd receives
 * PartNameCache.of of the resulting map.
 */
package com.wellevo.collections_of_optimizations.mixin.touchnmotion;

import com.wellevo.collections_of_optimizations.CoOConfig;
import com.wellevo.collections_of_optimizations.core.PartNameCache;

import java.util.Map;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

import strm.touchnmotion.TouchNMotionHook;

import traben.entity_model_features.models.parts.EMFModelPartRoot;
import traben.entity_model_features.models.parts.EMFModelPartVanilla;

@Mixin(value = TouchNMotionHook.class, remap = false)
public abstract class MixinHookPartNames {

    // onAnimationEnd fetches the name -> part map; hand it to PartNameCache when enabled.

    @Redirect(method = "onAnimationEnd",
              at = @At(value = "INVOKE",
              target = "Ltraben/entity_model_features/models/parts/EMFModelPartRoot;getAllVanillaPartsByNameEMF()Ljava/util/Map;"))
    private Map<String, EMFModelPartVanilla> coo$rememberPartNames(EMFModelPartRoot root) {
        // The original getter is always called, so PartNameCache.of is given the root's current
        // map; only what onAnimationEnd receives changes.
        Map<String, EMFModelPartVanilla> parts = root.getAllVanillaPartsByNameEMF();
        // The flag is checked on each call; with it off, the getter's map is returned unchanged.
        return CoOConfig.touchnmotionPartNameCache ? PartNameCache.of(parts) : parts;
    }
}
