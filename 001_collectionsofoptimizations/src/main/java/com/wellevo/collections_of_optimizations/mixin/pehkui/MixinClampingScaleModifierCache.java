package com.wellevo.collections_of_optimizations.mixin.pehkui;

import com.wellevo.collections_of_optimizations.core.PehkuiClampBounds;

import java.util.function.Supplier;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;

import virtuoel.pehkui.api.ScaleData;
import virtuoel.pehkui.util.ClampingScaleModifier;

/**
 * Pehkui's {@code ClampingScaleModifier} reads its minimum and maximum suppliers on every call. Both hooks here instead consult
 * a cache of the resolved bounds that is rebuilt when its time stamp (milliseconds shifted right by 10, so roughly one second)
 * rolls over. A change to the configured bounds can therefore take up to about a second to apply.
 */
@Mixin(value = ClampingScaleModifier.class, remap = false)
public abstract class MixinClampingScaleModifierCache {
    @Shadow
    @Final
    private Supplier<Double> min;
    @Shadow
    @Final
    private Supplier<Double> max;

    /**
     * Per-instance cache, null until the first clamp call.
     */
    @Unique
    private PehkuiClampBounds coo$bounds;

    /**
     * @reason Clamp against a roughly one-second cached copy of the configured bounds.
     */
    @Overwrite
    public float modifyScale(ScaleData scaleData, float modifiedScale, float delta) {
        PehkuiClampBounds bounds = this.coo$bounds();
        // Min is applied after max, so if min exceeds max the result is min. With min 2, max 1 and
        // scale 5, this gives min(5,1)=1, then max(1,2)=2.
        return Math.max(Math.min(modifiedScale, bounds.max()), bounds.min());
    }

    /**
     * @reason Clamp against a roughly one-second cached copy of the configured bounds.
     */
    @Overwrite
    public float modifyPrevScale(ScaleData scaleData, float modifiedScale) {
        PehkuiClampBounds bounds = this.coo$bounds();
        return Math.max(Math.min(modifiedScale, bounds.max()), bounds.min());
    }

    @Unique
    private PehkuiClampBounds coo$bounds() {
        // The shift divides by 1024, so the stamp changes every 1.024 s. For example, 5000 ms
        // gives 4 and 5120 ms gives 5.
        long second = System.currentTimeMillis() >>> 10;
        PehkuiClampBounds bounds = this.coo$bounds;
        // Stamps are compared, not elapsed time, so a refresh can come sooner than a full second
        // after the previous one.
        if (bounds == null || bounds.second() != second) {
            // A new object replaces the field whole, so a reader always gets second, min and max
            // from the same refresh.
            bounds = new PehkuiClampBounds(second,
                    this.min.get().floatValue(), this.max.get().floatValue());
            this.coo$bounds = bounds;
        }
        return bounds;
    }
}
