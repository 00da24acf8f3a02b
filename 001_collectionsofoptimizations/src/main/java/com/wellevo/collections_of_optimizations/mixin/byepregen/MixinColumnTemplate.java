package com.wellevo.collections_of_optimizations.mixin.byepregen;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;
import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.moepus.byepregen.dfc.runtime.ColumnTemplate;
import com.moepus.byepregen.dfc.runtime.CompiledColumnEvaluator;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Remembers a template whose {@code bindResolved} failed on an
 * {@code Interpolated} subtree, so it is no longer reported as available.
 */
@Mixin(value = ColumnTemplate.class, remap = false)
public abstract class MixinColumnTemplate {
    @Unique
    private volatile boolean coo$unbindable;

    /**
     * A template marked unbindable is reported as unavailable.
     */
    @ModifyReturnValue(method = "available", at = @At("RETURN"))
    private boolean coo$skipUnbindable(boolean available) {
        return available && !coo$unbindable;
    }

    @WrapMethod(method = "bindResolved")
    private CompiledColumnEvaluator coo$rememberUnbindable(ColumnTemplate.BindingResolver resolver,
                                                           Operation<CompiledColumnEvaluator> original) {
        try {
            return original.call(resolver);
        } catch (IllegalStateException e) {
            String message = e.getMessage();
            // Mark only this known-unbindable shape; other failures are rethrown without marking.
            if (message != null && message.startsWith("Cannot bind an unwrapped density subtree containing Interpolated")) {
                coo$unbindable = true;
            }
            throw e;
        }
    }
}
