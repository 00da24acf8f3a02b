/*
 * Makes the mixin loader cancel one named copycats mixin and keep all others. The first
 * cancellation logs one info line.
 */
package com.wellevo.collections_of_optimizations.core;

import com.bawnorton.mixinsquared.api.MixinCanceller;

import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Cancels copycats' StructureTemplateMixin, which is replaced by
 * copycats.MixinStructureTemplateMigration. The replacement is announced
 * once.
 */
public final class CopycatsStructureMigrationCanceller implements MixinCanceller {

    private static final Logger LOGGER = LogManager.getLogger("collections_of_optimizations");

    private static final String CANCELLED =
            "com.copycatsplus.copycats.mixin.foundation.copycat.migration.StructureTemplateMixin";

    /**
     * Set by the first cancellation, so later matches cancel without logging again.
     */
    private static boolean announced;

    @Override
    public boolean shouldCancel(List<String> targetClassNames, String mixinClassName) {
        // Only the mixin name is compared; the target class list is not consulted.
        if (!CANCELLED.equals(mixinClassName)) {
            return false;
        }
        if (!announced) {
            announced = true;
            LOGGER.info("Replacing {} with copycats.MixinStructureTemplateMigration", CANCELLED);
        }
        return true;
    }
}
