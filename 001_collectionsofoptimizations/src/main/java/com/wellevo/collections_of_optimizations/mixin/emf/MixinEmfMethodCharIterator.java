/*
 * When emfCompiledPatterns is on, the iterator that MathMethod.getArgsList takes from a Stream is
 * replaced with a StringCharIterator over the method's first String argument. Otherwise the
 * stream's own iterator is returned unchanged.
 */
package com.wellevo.collections_of_optimizations.mixin.emf;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.sugar.Local;
import com.wellevo.collections_of_optimizations.CoOConfig;
import com.wellevo.collections_of_optimizations.core.StringCharIterator;

import java.util.Iterator;
import java.util.stream.Stream;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

import traben.entity_model_features.models.animation.math.expression_tree.MathMethod;

/**
 * Replaces the stream-based character iterator in
 * {@code MathMethod.getArgsList} with a {@link StringCharIterator} over the
 * argument text when {@link CoOConfig#emfCompiledPatterns} is enabled.
 */
@Mixin(value = MathMethod.class, remap = false)
public abstract class MixinEmfMethodCharIterator {

    /**
     * argsOnly with ordinal 0 binds the first String parameter of getArgsList, not a local
     * variable.
     */
    @WrapOperation(method = "getArgsList",
            at = @At(value = "INVOKE",
                    target = "Ljava/util/stream/Stream;iterator()Ljava/util/Iterator;"),
            require = 0)
    private static Iterator<?> coo$plainIterator(Stream<?> instance, Operation<Iterator<?>> original,
                                                 @Local(ordinal = 0, argsOnly = true) String text) {
        // The stream has already been built when this runs; with the option on, it is never
        // iterated.
        return CoOConfig.emfCompiledPatterns ? new StringCharIterator(text) : original.call(instance);
    }
}
