// Stand-in for GeckoLib's KeyframeLocation: only the members this mod calls.
package software.bernie.geckolib.animation.keyframe;

/** A keyframe and the tick reached within it. */
public record KeyframeLocation<T>(T keyframe, double startTick) {
}
