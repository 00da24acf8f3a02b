/*
 * Overwrites GeckoLib's lookup of the animation point for a tick on one keyframe timeline. With
 * the config toggle on and a RandomAccess list, it sums keyframe lengths until the running total
 * passes the tick. Otherwise it asks the shadowed GeckoLib method for the keyframe and its offset.
 * It then reads the start and end values, converts rotations when needed, and builds the
 * AnimationPoint.
 */
package com.wellevo.collections_of_optimizations.mixin.geckolib;

import com.wellevo.collections_of_optimizations.CoOConfig;

import java.util.List;
import java.util.RandomAccess;

import net.minecraft.core.Direction;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;
import org.spongepowered.asm.mixin.Shadow;

import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.keyframe.AnimationPoint;
import software.bernie.geckolib.animation.keyframe.Keyframe;
import software.bernie.geckolib.animation.keyframe.KeyframeLocation;
import software.bernie.geckolib.loading.math.MathValue;
import software.bernie.geckolib.loading.math.value.Constant;

/**
 * Replaces GeckoLib's {@link AnimationController#getAnimationPointAtTick(List, double, boolean,
 * Direction.Axis)} keyframe lookup with a cumulative-length walk over an indexed list.
 *
 * <p>Keyframe lists implementing {@link RandomAccess} take the fast path below; other lists fall
 * through to GeckoLib's own {@code getCurrentKeyFrameLocation}.
 */
@Mixin(value = AnimationController.class, remap = false)
public abstract class MixinGeckoKeyframePoint {

    @Shadow
    private KeyframeLocation<Keyframe<MathValue>> getCurrentKeyFrameLocation(List<Keyframe<MathValue>> timeline, double ageInTicks) {
        throw new AssertionError();
    }

    /**
     * @reason Replace the keyframe lookup with a direct cumulative walk.
     */
    @Overwrite
    private AnimationPoint getAnimationPointAtTick(List<Keyframe<MathValue>> timeline, double tick, boolean needsAdjusting, Direction.Axis axis) {
        Keyframe<MathValue> keyframe = null;
        // Stays equal to tick only when the fast loop finds no keyframe and falls back to the last
        // one.
        double stateLength = tick;

        // Only use the indexed fast path when the timeline supports fast random access.
        if (CoOConfig.geckolibKeyframeLookup && timeline instanceof RandomAccess) {
            double lengthCounter = 0;
            int size = timeline.size();
            for (int i = 0; i < size; i++) {
                Keyframe<MathValue> kf = timeline.get(i);
                lengthCounter += kf.length();
                // The comparison is strict, so a tick exactly on a keyframe boundary belongs to
                // the next keyframe.
                if (lengthCounter > tick) {
                    keyframe = kf;
                    // Offset into the found keyframe: with lengths 5 and 10 and tick 8, the total
                    // reaches 15 at the second keyframe, so stateLength is 8 - (15 - 10) = 3.
                    stateLength = tick - (lengthCounter - kf.length());
                    break;
                }
            }
            // When the tick is at or past the total length, the last keyframe is used and
            // stateLength keeps the whole tick; an empty timeline makes getLast throw
            // NoSuchElementException.
            if (keyframe == null) keyframe = timeline.getLast();
        } else {
            KeyframeLocation<Keyframe<MathValue>> location = getCurrentKeyFrameLocation(timeline, tick);
            keyframe = location.keyframe();
            // GeckoLib's location supplies the offset into its keyframe as startTick.
            stateLength = location.startTick();
        }

        // Each MathValue is evaluated once here through get(), and the adjustments below work on
        // these copies.
        double startValue = keyframe.startValue().get();
        double endValue = keyframe.endValue().get();

        // Non-constant rotation values are converted to radians, with X and Y negated.
        if (needsAdjusting) {
            // Constant values are left unchanged; other values are converted from degrees to
            // radians, so 90 becomes about 1.5708, and are then negated on X and Y to give about
            // -1.5708.
            if (!(keyframe.startValue() instanceof Constant)) {
                startValue = Math.toRadians(startValue);
                if (axis == Direction.Axis.X || axis == Direction.Axis.Y)
                    startValue *= -1;
            }

            if (!(keyframe.endValue() instanceof Constant)) {
                endValue = Math.toRadians(endValue);
                if (axis == Direction.Axis.X || axis == Direction.Axis.Y)
                    endValue *= -1;
            }
        }

        // The transition length is the keyframe's full length, and stateLength gives the position
        // reached within it.
        return new AnimationPoint(keyframe, stateLength, keyframe.length(), startValue, endValue);
    }
}
