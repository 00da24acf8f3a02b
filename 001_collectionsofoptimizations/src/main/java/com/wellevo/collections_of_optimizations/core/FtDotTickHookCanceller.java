/*
 * Decides whether the Fallen Traits MobEffectInstance mixin should be dropped. No other mixin name
 * is ever cancelled, and this one is cancelled only when this mod's plugin would apply its own
 * replacement mixin to the same target.
 */
package com.wellevo.collections_of_optimizations.core;

import com.bawnorton.mixinsquared.api.MixinCanceller;

import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Cancels Fallen Traits' MobEffectInstance mixin when this mod's replacement
 * mixin for the same target applies.
 */
public final class FtDotTickHookCanceller implements MixinCanceller {
    private static final Logger LOGGER = LogManager.getLogger("collections_of_optimizations");
    private static final String CANCELLED = "net.kayn.fallen_traits.mixin.minecraft.MobEffectInstanceMixin";
    private static final String REPLACEMENT = "com.wellevo.collections_of_optimizations.mixin.fallentraits.MixinMobEffectInstanceDotTick";
    private static Boolean replacementApplies;

    @Override
    public boolean shouldCancel(List<String> targetClassNames, String mixinClassName) {
        if (!CANCELLED.equals(mixinClassName)) return false;
        // Null means the plugin has not been asked yet. It is asked once, the answer is logged
        // once, and every later call reuses it.
        if (replacementApplies == null) {
            replacementApplies = new CoOMixinPlugin()
                    .shouldApplyMixin("net.minecraft.world.effect.MobEffectInstance", REPLACEMENT);
            if (replacementApplies)
                LOGGER.info("Replacing {} with fallentraits.MixinMobEffectInstanceDotTick", CANCELLED);
        }
        return replacementApplies;
    }
}
