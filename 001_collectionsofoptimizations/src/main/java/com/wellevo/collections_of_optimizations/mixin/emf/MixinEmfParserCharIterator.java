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

import traben.entity_model_features.models.animation.math.expression_tree.MathExpressionParser;

/**
 * The same iterator swap as {@link MixinEmfMethodCharIterator}, applied to
 * {@code MathExpressionParser}'s constructor: the stream-based character
 * iterator over the expression text is replaced with a
 * {@link StringCharIterator} when {@link CoOConfig#emfCompiledPatterns} is
 * enabled.
 */
@Mixin(value = MathExpressionParser.class, remap = false)
public abstract class MixinEmfParserCharIterator {

    /**
     * argsOnly with ordinal 0 binds the constructor's first String parameter, the expression text.
     * The handler is non-static because it runs inside the constructor.
     */
    @WrapOperation(method = "<init>",
            at = @At(value = "INVOKE",
                    target = "Ljava/util/stream/Stream;iterator()Ljava/util/Iterator;"),
            require = 0)
    private Iterator<?> coo$plainIterator(Stream<?> instance, Operation<Iterator<?>> original,
                                          @Local(ordinal = 0, argsOnly = true) String text) {
        // With the option on, the stream is discarded unused. With it off, the original iterator
        // is returned unchanged.
        return CoOConfig.emfCompiledPatterns ? new StringCharIterator(text) : original.call(instance);
    }
}
