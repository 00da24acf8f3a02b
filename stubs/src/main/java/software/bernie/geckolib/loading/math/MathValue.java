// Stand-in for GeckoLib's MathValue: only the members this mod calls.
package software.bernie.geckolib.loading.math;

/** A value of an animation, computed when read. */
public interface MathValue {
    double get();
}
