// Stand-in for Pehkui's ClampingScaleModifier: only the members this mod calls.
package virtuoel.pehkui.util;

import java.util.function.Supplier;

import virtuoel.pehkui.api.ScaleData;

/** Keeps a scale between a minimum and a maximum. */
public class ClampingScaleModifier {
    private final Supplier<Double> min;
    private final Supplier<Double> max;

    public ClampingScaleModifier(Supplier<Double> min, Supplier<Double> max) {
        this.min = min;
        this.max = max;
    }

    public float modifyScale(ScaleData scaleData, float modifiedScale, float delta) {
        return (float) Math.max(Math.min(modifiedScale, max.get()), min.get());
    }

    public float modifyPrevScale(ScaleData scaleData, float modifiedScale) {
        return (float) Math.max(Math.min(modifiedScale, max.get()), min.get());
    }
}
