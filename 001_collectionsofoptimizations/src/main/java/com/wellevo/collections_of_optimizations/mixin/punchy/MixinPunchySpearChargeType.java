/*
 * Caches SpearStateMachine.isSpearChargeType results per entry type string. The HEAD hook answers
 * from coo$known when that exact String object has been seen before. Otherwise the RETURN hook
 * stores the computed Boolean. Keys are compared by reference, so an equal string held in a
 * different object is computed again and stored separately. Both hooks are gated by the same
 * punchyCacheBlacklistMatch flag as the blacklist cache.
 */
package com.wellevo.collections_of_optimizations.mixin.punchy;

import com.wellevo.collections_of_optimizations.CoOConfig;

import java.util.IdentityHashMap;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import punchy.config.PunchyTuningConfig;

@Mixin(targets = "punchy.client.state.SpearStateMachine", remap = false)
public abstract class MixinPunchySpearChargeType {

    // Results keyed by the identity of the entry's type string.
    @Unique
    private static final IdentityHashMap<String, Boolean> coo$known = new IdentityHashMap<>();

    @Inject(
            method = "isSpearChargeType",
            at = @At("HEAD"),
            cancellable = true,
            require = 0
    )
    private static void coo$knownType(PunchyTuningConfig.CustomAnimationEntry entry,
                                      CallbackInfoReturnable<Boolean> cir) {
        if (!CoOConfig.punchyCacheBlacklistMatch || entry == null || entry.type == null) {
            return;
        }

        // A null from get means the type is not cached, and the original method then runs.
        Boolean known = coo$known.get(entry.type);
        if (known != null) {
            cir.setReturnValue(known);
        }
    }

    @Inject(
            method = "isSpearChargeType",
            at = @At("RETURN"),
            require = 0
    )
    private static void coo$rememberType(PunchyTuningConfig.CustomAnimationEntry entry,
                                         CallbackInfoReturnable<Boolean> cir) {
        // The map stops growing at 256 entries. After that, new types are computed on every call
        // and never stored, while existing entries keep answering.
        if (!CoOConfig.punchyCacheBlacklistMatch || entry == null || entry.type == null || coo$known.size() >= 256) {
            return;
        }

        coo$known.put(entry.type, cir.getReturnValue());
    }
}
