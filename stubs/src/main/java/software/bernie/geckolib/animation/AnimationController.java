// Stand-in for GeckoLib's AnimationController: only the members this mod calls.
package software.bernie.geckolib.animation;

import java.util.List;

import net.minecraft.core.Direction;

import software.bernie.geckolib.animation.keyframe.AnimationPoint;
import software.bernie.geckolib.animation.keyframe.Keyframe;
import software.bernie.geckolib.animation.keyframe.KeyframeLocation;
import software.bernie.geckolib.loading.math.MathValue;
import software.bernie.geckolib.loading.math.value.Constant;

/** Plays animations on one animatable. */
public class AnimationController {
    private AnimationPoint getAnimationPointAtTick(List<Keyframe<MathValue>> timeline, double tick, boolean needsAdjusting, Direction.Axis axis) {
        KeyframeLocation<Keyframe<MathValue>> location = getCurrentKeyFrameLocation(timeline, tick);
        Keyframe<MathValue> keyframe = location.keyframe();
        double startValue = keyframe.startValue().get();
        double endValue = keyframe.endValue().get();
        // Rotations other than constants are given in degrees, turned the other way about X and Y.
        if (needsAdjusting) {
            if (!(keyframe.startValue() instanceof Constant)) startValue = adjusted(startValue, axis);
            if (!(keyframe.endValue() instanceof Constant)) endValue = adjusted(endValue, axis);
        }
        return new AnimationPoint(keyframe, location.startTick(), keyframe.length(), startValue, endValue);
    }

    private static double adjusted(double degrees, Direction.Axis axis) {
        double radians = Math.toRadians(degrees);
        return axis == Direction.Axis.X || axis == Direction.Axis.Y ? -radians : radians;
    }

    private KeyframeLocation<Keyframe<MathValue>> getCurrentKeyFrameLocation(List<Keyframe<MathValue>> timeline, double ageInTicks) {
        double totalFrameTime = 0;
        for (Keyframe<MathValue> frame : timeline) {
            totalFrameTime += frame.length();
            if (totalFrameTime > ageInTicks) return new KeyframeLocation<>(frame, ageInTicks - (totalFrameTime - frame.length()));
        }
        return new KeyframeLocation<>(timeline.getLast(), ageInTicks);
    }
}
