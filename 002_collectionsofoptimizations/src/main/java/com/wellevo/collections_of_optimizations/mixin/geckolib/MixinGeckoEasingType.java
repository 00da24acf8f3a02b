/*
 * Overwrites GeckoLib's easing methods so that every transformer call goes through
 * GeckoEasing.apply. apply picks a transformer for the easing type and modifier, eases the
 * progress value, and lerps between the animation point's start and end values. easeOut and
 * easeInOut build mirrored functions from a base curve.
 */
package com.wellevo.collections_of_optimizations.mixin.geckolib;

import com.wellevo.collections_of_optimizations.core.GeckoEasing;

import it.unimi.dsi.fastutil.doubles.Double2DoubleFunction;

import net.minecraft.util.Mth;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;

import software.bernie.geckolib.animation.EasingType;
import software.bernie.geckolib.animation.keyframe.AnimationPoint;

/**
 * Routes GeckoLib's {@link EasingType} easing through {@link GeckoEasing}, which supplies the
 * transformer per {@link EasingType} and easing value.
 */
@Mixin(value = EasingType.class, remap = false)
public interface MixinGeckoEasingType {

    /**
     * @reason Resolve the transformer through {@link GeckoEasing}.
     */
    @Overwrite(remap = false)
    default double apply(AnimationPoint animationPoint, Double easingModifier, double progress) {
        // Once the current tick reaches the transition length, the end value is returned without
        // easing; the float cast rounds it to float precision.
        if (animationPoint.currentTick() >= animationPoint.transitionLength()) {
            return (float) animationPoint.animationEndValue();
        }
        EasingType self = (EasingType) (Object) this;
        Double2DoubleFunction transformer = GeckoEasing.transformer(self, easingModifier);
        double eased = GeckoEasing.apply(transformer, progress);
        // Mth.lerp(t, a, b) gives a + t * (b - a), so an eased value of 0.25 from 10 to 30 yields
        // 15.
        return Mth.lerp(eased, animationPoint.animationStartValue(), animationPoint.animationEndValue());
    }

    /**
     * @reason Apply the wrapped function through {@link GeckoEasing}.
     */
    @Overwrite(remap = false)
    static Double2DoubleFunction easeOut(Double2DoubleFunction function) {
        // Mirrors the base curve: with f(x) = x * x, an input of 0.25 gives 1 - 0.75² = 0.4375.
        return x -> 1.0 - GeckoEasing.apply(function, 1.0 - x);
    }

    /**
     * @reason Apply the wrapped function through {@link GeckoEasing}.
     */
    @Overwrite(remap = false)
    static Double2DoubleFunction easeInOut(Double2DoubleFunction function) {
        // The first half runs the curve at double speed scaled into 0..0.5 and the second half
        // runs its mirror; with f(x) = x * x, 0.25 gives 0.125 and 0.75 gives 0.875.
        return x ->
                x < 0.5
                        ? GeckoEasing.apply(function, 2.0 * x) / 2.0
                        : 1.0 - GeckoEasing.apply(function, 2.0 * (1.0 - x)) / 2.0;
    }
}
