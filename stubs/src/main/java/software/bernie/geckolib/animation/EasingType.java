// Stand-in for GeckoLib's EasingType: only the members this mod calls.
package software.bernie.geckolib.animation;

import it.unimi.dsi.fastutil.doubles.Double2DoubleFunction;

import net.minecraft.util.Mth;

import software.bernie.geckolib.animation.keyframe.AnimationPoint;

/** A curve an animation value follows between two keyframes. */
@FunctionalInterface
public interface EasingType {
    EasingType LINEAR = value -> easeIn(EasingType::linear);
    EasingType EASE_OUT_QUAD = value -> easeOut(EasingType::quadratic);
    EasingType EASE_IN_OUT_QUAD = value -> easeInOut(EasingType::quadratic);
    EasingType STEPS = value -> easeIn(steps(value == null ? 2 : value));

    Double2DoubleFunction buildTransformer(Double value);

    default double apply(AnimationPoint animationPoint, Double easingValue, double lerpValue) {
        if (animationPoint.currentTick() >= animationPoint.transitionLength()) return (float) animationPoint.animationEndValue();
        return Mth.lerp(buildTransformer(easingValue).apply(lerpValue), animationPoint.animationStartValue(), animationPoint.animationEndValue());
    }

    static Double2DoubleFunction easeIn(Double2DoubleFunction function) {
        return function;
    }

    static Double2DoubleFunction easeOut(Double2DoubleFunction function) {
        return time -> 1 - function.apply(1 - time);
    }

    static Double2DoubleFunction easeInOut(Double2DoubleFunction function) {
        return time -> time < 0.5d ? function.apply(time * 2d) / 2d : 1 - function.apply((1 - time) * 2d) / 2d;
    }

    static double linear(double n) {
        return n;
    }

    static double quadratic(double n) {
        return n * n;
    }

    /** Rises in {@code count} equal steps. */
    static Double2DoubleFunction steps(double count) {
        return n -> Math.floor(n * count) / count;
    }
}
