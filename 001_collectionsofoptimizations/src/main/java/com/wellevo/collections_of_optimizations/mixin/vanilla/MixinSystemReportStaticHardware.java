/*
 * Wraps SystemReport.ignoreErrors for section keys that StaticHardwareReport marks as static. On a
 * first run it snapshots the report map, runs the original, and passes both the snapshot and the
 * updated map to remember. Once lines(key) returns a cached map, later calls copy those lines into
 * the report without running the runnable. Other keys, or a disabled flag, run the original
 * unchanged.
 */
package com.wellevo.collections_of_optimizations.mixin.vanilla;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.wellevo.collections_of_optimizations.CoOConfig;
import com.wellevo.collections_of_optimizations.core.StaticHardwareReport;

import java.util.Map;

import net.minecraft.SystemReport;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

/** Reuses captured static hardware report sections instead of recomputing them. */
@Mixin(SystemReport.class)
public abstract class MixinSystemReportStaticHardware {
    /**
     * The shadowed report map that each section writes its lines into.
     */
    @Shadow @Final private Map<String, String> f_143512_;

    @WrapMethod(method = "ignoreErrors(Ljava/lang/String;Ljava/lang/Runnable;)V", require = 0)
    private void coo$reuseStaticHardwareLines(final String key, final Runnable runnable, final Operation<Void> original) {
        if (!CoOConfig.vanillaCacheStaticHardwareReport || !StaticHardwareReport.isStatic(key)) {
            original.call(key, runnable);
            return;
        }

        final Map<String, String> cached = StaticHardwareReport.lines(key);
        if (cached != null) {
            this.f_143512_.putAll(cached);
            return;
        }

        // Map.copyOf makes an immutable snapshot and throws on null keys or values, so the report
        // map must hold none at this point.
        final Map<String, String> before = Map.copyOf(this.f_143512_);
        original.call(key, runnable);
        StaticHardwareReport.remember(key, before, this.f_143512_);
    }
}
