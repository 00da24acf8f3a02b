package com.wellevo.collections_of_optimizations.mixin.biggerstacks;

import com.wellevo.collections_of_optimizations.CoOConfig;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import portb.biggerstacks.util.CallingClassUtil;

/**
 * BiggerStacks looks up its caller's class name. When enabled, the lookup is
 * skipped and "?" is returned as the caller name.
 *
 * require = 0: the injection is optional.
 */
@Mixin(value = CallingClassUtil.class, remap = false)
public abstract class MixinCallingClassUtil {

    @Inject(method = "getCallerClassName", at = @At("HEAD"), cancellable = true, require = 0)
    private static void coo$skipStackWalk(CallbackInfoReturnable<String> cir) {
        // setReturnValue also cancels, so the lookup never runs and callers get "?" instead of a
        // class name. The flag is read on each call.
        if (CoOConfig.biggerstacksSkipCallerLookup) cir.setReturnValue("?");
    }
}
