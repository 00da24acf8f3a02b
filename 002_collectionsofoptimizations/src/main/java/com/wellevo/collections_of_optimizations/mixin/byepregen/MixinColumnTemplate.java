/*
 * Marks a ColumnTemplate as unavailable once binding it has failed because of an Interpolated
 * density subtree. The bindResolved wrapper sets a per-instance volatile flag on that one failure
 * and rethrows it, and the available hook folds that flag into its result. Only calls to available
 * made after such a failure are affected.
 */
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
 * <b>Bye Pregen</b> — when {@code bindResolved} throws an {@link IllegalStateException} because the template's
 * density subtree contains an {@code Interpolated} node, the template is remembered as unbindable and from then on
 * reports {@code available == false}, so the failing bind is not attempted again through that path.
 *
 * <p>Templates that bind fine are untouched (their {@code unbindable} stays false).
 */
@Mixin(value = ColumnTemplate.class, remap = false)
public abstract class MixinColumnTemplate {

    /** Set once the Interpolated bind failure was seen for this template. */
    @Unique private volatile boolean coo$unbindable;

    /** Publish unbindable templates as not available. */
    @ModifyReturnValue(method = "available", at = @At("RETURN"))
    private boolean coo$skipUnbindable(boolean available) {
        // The flag is never cleared, so a template that failed once stays unavailable for its
        // lifetime; a template already reporting false is unchanged either way.
        return available && !coo$unbindable;
    }

    /** Remembers the Interpolated bind failure and rethrows it unchanged. */
    @WrapMethod(method = "bindResolved")
    private CompiledColumnEvaluator coo$rememberUnbindable(
            ColumnTemplate.BindingResolver bindings,
            Operation<CompiledColumnEvaluator> original) {
        try {
            return original.call(bindings);
        } catch (IllegalStateException e) {
            String message = e.getMessage();
            // The failure is recognised only by this message prefix, so a null message or any
            // other IllegalStateException leaves the flag unset, and other exception types are not
            // caught at all.
            if (message != null
                    && message.startsWith("Cannot bind an unwrapped density subtree containing Interpolated")) {
                coo$unbindable = true;
            }
            // Rethrowing keeps the caller's view of this failed bind the same as without the
            // wrapper.
            throw e;
        }
    }
}
