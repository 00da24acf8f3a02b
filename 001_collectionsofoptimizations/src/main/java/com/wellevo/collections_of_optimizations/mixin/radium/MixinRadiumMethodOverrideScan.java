/*
 * Intercepts ReflectionUtil.hasMethodOverride at its head and, when
 * radiumNoThrowMethodOverrideScan is set, answers it from DeclaredMethodScan.hasOverride. It
 * cancels the original only when the scan reaches a decision.
 */
package com.wellevo.collections_of_optimizations.mixin.radium;

import com.wellevo.collections_of_optimizations.CoOConfig;
import com.wellevo.collections_of_optimizations.core.DeclaredMethodScan;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Pseudo
@Mixin(targets = "me.jellysquid.mods.lithium.common.reflection.ReflectionUtil", remap = false)
public abstract class MixinRadiumMethodOverrideScan {

    // Answers the override question from a declared-method scan instead of the original lookup.
    // require = 0: the injector skips this if the signature differs.
    @Inject(method = "hasMethodOverride(Ljava/lang/Class;Ljava/lang/Class;ZLjava/lang/String;[Ljava/lang/Class;)Z",
            at = @At("HEAD"), cancellable = true, require = 0)
    private static void coo$scanWithoutThrowing(Class<?> clazz, Class<?> superclass, boolean fallbackResult,
                                                String methodName, Class<?>[] methodArgs,
                                                CallbackInfoReturnable<Boolean> cir) {
        // With the flag off the callback returns without setting a value, so the original method
        // runs unchanged.
        if (!CoOConfig.radiumNoThrowMethodOverrideScan) {
            return;
        }
        int result = DeclaredMethodScan.hasOverride(clazz, superclass, methodName, methodArgs);
        if (result != DeclaredMethodScan.UNKNOWN) {
            // A result of 1 becomes true, and any other decided value becomes false;
            // setReturnValue also cancels the original body.
            cir.setReturnValue(result == 1);
        }
        // result == UNKNOWN: undecided - let the original run.
    }
}
