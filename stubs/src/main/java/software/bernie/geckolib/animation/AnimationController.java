// Stand-in for GeckoLib's AnimationController: only the members this mod calls.
package software.bernie.geckolib.animation;

import java.util.List;

import net.minecraft.core.Direction;

import software.bernie.geckolib.animation.keyframe.AnimationPoint;
import software.bernie.geckolib.animation.keyframe.Keyframe;
import software.bernie.geckolib.animation.keyframe.KeyframeLocation;
import software.bernie.geckolib.loading.math.MathValue;

/** Plays animations on one animatable. */
public class AnimationController {
    private AnimationPoint getAnimationPointAtTick(List<Keyframe<MathValue>> timeline, double tick, boolean needsAdjusting, Direction.Axis axis) {
        KeyframeLocation<Keyframe<MathValue>> location = getCurrentKeyFrameLocation(timeline, tick);
        Keyframe<MathValue> keyframe = location.keyframe();
        return new AnimationPoint(keyframe, location.startTick(), keyframe.length(), keyframe.startValue().get(), keyframe.endValue().get());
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
