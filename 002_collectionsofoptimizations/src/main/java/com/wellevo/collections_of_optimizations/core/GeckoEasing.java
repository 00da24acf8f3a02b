/*
 * Wraps GeckoLib easing calls. For a built-in EasingType asked with a null value, transformer
 * builds the function once and reuses it. apply calls built-in functions through get with a
 * primitive double, and calls all others through apply as before.
 */
package com.wellevo.collections_of_optimizations.core;

import com.wellevo.collections_of_optimizations.CoOConfig;

import it.unimi.dsi.fastutil.doubles.Double2DoubleFunction;

import java.util.concurrent.ConcurrentHashMap;

import software.bernie.geckolib.animation.EasingType;

/**
 * Shares the null-value transformer of GeckoLib's built-in {@link EasingType}s and calls
 * built-in functions through the primitive path. Only hidden classes whose nest host is
 * {@link EasingType} count as built-in; all others keep their normal behaviour.
 */
public final class GeckoEasing {
    private static final ClassValue<Boolean> OWN = new ClassValue<Boolean>() {
        @Override
        protected Boolean computeValue(Class<?> type) {
            // Lambdas declared inside EasingType are created as hidden classes nested in it, so
            // this matches them and nothing else.
            return type.isHidden() && type.getNestHost() == EasingType.class;
        }
    };
    private static final ConcurrentHashMap<EasingType, Double2DoubleFunction> PLAIN = new ConcurrentHashMap<>();

    private GeckoEasing() {
    }

    public static Double2DoubleFunction transformer(EasingType type, Double value) {
        // Only a null value is cached, because a non-null value can produce a different function
        // each time.
        if (value == null && CoOConfig.geckolibEasing && OWN.get(type.getClass())) {
            Double2DoubleFunction cached = PLAIN.get(type);
            if (cached == null) {
                cached = type.buildTransformer(null);
                // Concurrent callers may each build one; the map keeps the first, while each
                // caller returns the one it built.
                PLAIN.putIfAbsent(type, cached);
            }
            return cached;
        }
        return type.buildTransformer(value);
    }

    public static double apply(Double2DoubleFunction function, double value) {
        return CoOConfig.geckolibEasing && OWN.get(function.getClass())
            ? function.get(value)
            : function.apply(value);
    }
}
