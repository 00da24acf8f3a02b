/*
 * Cancels one named mixin only when CoOMixinPlugin reports that the replacement growth-tick mixin
 * applies to ServerLevel; every other mixin passes through. The plugin is asked once, on the first
 * matching call, and its answer is cached in a static field.
 */
package com.wellevo.collections_of_optimizations.core;

import com.bawnorton.mixinsquared.api.MixinCanceller;

import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Cancels Immersive Weathering's ServerLevel mixin exactly when CoO's replacement growth tick
 * mixin is applied.
 */
public final class ImmersiveWeatheringTickHookCanceller implements MixinCanceller {
    private static final Logger LOGGER = LogManager.getLogger("collections_of_optimizations");
    private static final String CANCELLED = "com.ordana.immersive_weathering.mixins.ServerLevelMixin";
    private static final String REPLACEMENT =
        "com.wellevo.collections_of_optimizations.mixin.immersiveweathering.MixinServerLevelGrowthTick";

    /** Null until first checked, then caches whether the replacement applies. */
    private static Boolean replaced;

    @Override
    public boolean shouldCancel(List<String> targetClassNames, String mixinClassName) {
        // Any other mixin name returns false without consulting or filling the cache.
        if (!CANCELLED.equals(mixinClassName)) {
            return false;
        }
        if (replaced == null) {
            // The log line is written only on this first evaluation.
            replaced = new CoOMixinPlugin().shouldApplyMixin(
                "net.minecraft.server.level.ServerLevel", REPLACEMENT);
            if (replaced) {
                LOGGER.info("Replacing {} with an allocation free random tick hook", CANCELLED);
            }
        }
        return replaced;
    }
}
