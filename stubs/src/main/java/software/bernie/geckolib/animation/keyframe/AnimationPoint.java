// Stand-in for GeckoLib's AnimationPoint: only the members this mod calls.
package software.bernie.geckolib.animation.keyframe;

/** A point of an animation: the keyframe, the tick within it, its length and its end values. */
public record AnimationPoint(Keyframe<?> keyFrame, double currentTick, double transitionLength, double animationStartValue,
        double animationEndValue) {
}
