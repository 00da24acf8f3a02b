/*
 * Wraps expressionToMatchPredicate with two injections that share one static map. The HEAD hook
 * answers from the map and cancels, so on a hit neither the original body nor the RETURN hook
 * runs. On a miss the original builds the predicate and the RETURN hook stores it for the next
 * call. Null expressions bypass both hooks and always run the original.
 */
package com.wellevo.collections_of_optimizations.mixin.shouldersurfing;

import com.github.exopandora.shouldersurfing.api.util.Util;
import com.wellevo.collections_of_optimizations.CoOConfig;

import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * ShoulderSurfing ({@code com.github.exopandora.shouldersurfing.api.util.Util}): memoises the predicate built by
 * {@code expressionToMatchPredicate} per expression (up to 1024 entries). A cached expression returns the stored
 * predicate at HEAD; a fresh expression runs the original body and its result is cached on the way out.
 */
@Mixin(value = Util.class, remap = false)
public abstract class MixinSsMatchPredicateMemo {

    @Unique
    private static final ConcurrentHashMap<String, Predicate<String>> coo$PATTERNS = new ConcurrentHashMap<>();

    @Inject(method = "expressionToMatchPredicate", at = @At("HEAD"), cancellable = true)
    private static void coo$cached(String expression, CallbackInfoReturnable<Predicate<String>> cir) {
        // Null is skipped here because ConcurrentHashMap rejects null keys on get and put.
        if (!CoOConfig.shouldersurfingPatternMemo || expression == null) return;
        Predicate<String> p = coo$PATTERNS.get(expression);
        if (p != null) cir.setReturnValue(p);
    }

    @Inject(method = "expressionToMatchPredicate", at = @At("RETURN"))
    private static void coo$remember(String expression, CallbackInfoReturnable<Predicate<String>> cir) {
        if (!CoOConfig.shouldersurfingPatternMemo || expression == null) return;
        // putIfAbsent keeps the first stored predicate when two callers build the same expression
        // at once; past 1024 entries, results are returned but not cached.
        if (coo$PATTERNS.size() < 1024) coo$PATTERNS.putIfAbsent(expression, cir.getReturnValue());
    }
}
