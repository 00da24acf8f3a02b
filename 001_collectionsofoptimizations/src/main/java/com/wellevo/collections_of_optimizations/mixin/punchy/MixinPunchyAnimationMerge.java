/*
 * Caches Punchy's merge of the primary and default animation entry lists in PunchyMemos. The cache
 * is dropped whenever Punchy clears its custom item animation cache. The wrapper checks the memo
 * first and returns the unwrapped stored list on a hit. Otherwise it runs the merge and records
 * the result. The clear hook runs at HEAD, so the memo is emptied before any of Punchy's clearing
 * code runs.
 */
package com.wellevo.collections_of_optimizations.mixin.punchy;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.wellevo.collections_of_optimizations.CoOConfig;
import com.wellevo.collections_of_optimizations.core.PunchyMemos;

import java.util.List;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import punchy.client.render.ToolTuning;
import punchy.config.PunchyTuningConfig;

@Mixin(value = ToolTuning.class, remap = false)
public abstract class MixinPunchyAnimationMerge {

    // Memoizes the merge per (primary, defaults) pair until Punchy clears its animation cache.
    @WrapMethod(method = "mergeAnimationEntries", require = 0)
    private static List<PunchyTuningConfig.CustomAnimationEntry> coo$memoMerge(List<PunchyTuningConfig.CustomAnimationEntry> primary, List<PunchyTuningConfig.CustomAnimationEntry> defaults, Operation<List<PunchyTuningConfig.CustomAnimationEntry>> original) {
        if (!CoOConfig.punchyMemoAnimationMerge) {
            return original.call(primary, defaults);
        }
        // A non-null value from PunchyMemos.merged counts as a hit. The list itself comes from
        // unwrapMerged and is cast back without a type check.
        Object cached = PunchyMemos.merged(primary, defaults);
        if (cached != null) return (List<PunchyTuningConfig.CustomAnimationEntry>) PunchyMemos.unwrapMerged(cached);

        List<PunchyTuningConfig.CustomAnimationEntry> result = original.call(primary, defaults);
        PunchyMemos.rememberMerged(primary, defaults, result);
        return result;
    }

    /**
     * Because it is injected at HEAD, the memo is emptied even if the clearing method later
     * returns early or throws.
     */
    @Inject(method = "clearCustomItemAnimationCache", at = @At("HEAD"), require = 0)
    private static void coo$forgetMerged(CallbackInfo ci) {
        PunchyMemos.forgetMerged();
    }
}
