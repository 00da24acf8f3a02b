/*
 * Wraps the ThreadLocal.remove() call inside PityLootContext.take. With
 * simplyswordsReusePityLootDeque on, the call is dropped and the thread's value stays bound after
 * take. With it off, remove runs as before.
 */
package com.wellevo.collections_of_optimizations.mixin.simplyswords;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.wellevo.collections_of_optimizations.CoOConfig;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;

@Pseudo
@Mixin(targets = "net.sweenus.simplyswords.loot.PityLootContext", remap = false)
public abstract class MixinPityLootContext {

    @WrapOperation(
            method = "take",
            at = @At(
                    value = "INVOKE",
                    target = "Ljava/lang/ThreadLocal;remove()V"
            ),
            require = 0
    )
    private static void coo$keepEmptyDeque(ThreadLocal<?> local, Operation<Void> original) {
        // Skipping remove means the next get on the same thread returns the existing value rather
        // than running the ThreadLocal's initial value again.
        if (!CoOConfig.simplyswordsReusePityLootDeque) {
            original.call(local);
        }
    }
}
