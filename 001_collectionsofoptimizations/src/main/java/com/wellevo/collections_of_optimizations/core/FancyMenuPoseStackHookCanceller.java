/*
 * Vetoes one FancyMenu mixin while mixins are applied. shouldCancel ignores the target class list
 * and returns true only when the mixin name equals CANCELLED exactly, which logs an info line
 * naming the replacement.
 */
package com.wellevo.collections_of_optimizations.core;

import com.bawnorton.mixinsquared.api.MixinCanceller;

import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Cancels FancyMenu's {@code MixinPoseStack}; the log names {@code fancymenu.MixinGuiGraphicsPoseStack} as its
 * replacement.
 */
public final class FancyMenuPoseStackHookCanceller implements MixinCanceller {
    private static final Logger LOGGER = LogManager.getLogger("collections_of_optimizations");
    private static final String CANCELLED =
            "de.keksuccino.fancymenu.mixin.mixins.common.client.MixinPoseStack";

    /**
     * Set by the first cancellation, so later matches skip the log line.
     */
    private static boolean announced;

    @Override
    public boolean shouldCancel(List<String> targetClassNames, String mixinClassName) {
        if (!CANCELLED.equals(mixinClassName)) return false;
        if (!announced) {
            announced = true;
            LOGGER.info("Replacing {} with fancymenu.MixinGuiGraphicsPoseStack", CANCELLED);
        }
        return true;
    }
}
