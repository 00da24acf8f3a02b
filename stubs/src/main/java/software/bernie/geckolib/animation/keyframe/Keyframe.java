// Stand-in for GeckoLib's Keyframe: only the members this mod calls.
package software.bernie.geckolib.animation.keyframe;

/** One step of an animation timeline: its length and its start and end values. */
public record Keyframe<T>(double length, T startValue, T endValue) {
}
