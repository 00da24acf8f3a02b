// Stand-in for GeckoLib's Constant: only the members this mod calls.
package software.bernie.geckolib.loading.math.value;

import software.bernie.geckolib.loading.math.MathValue;

/** A value that never changes. */
public record Constant(double value) implements MathValue {
    @Override
    public double get() {
        return value;
    }
}
