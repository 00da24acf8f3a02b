/*
 * Cancels one named mixin class through the MixinSquared canceller hook, but only when the
 * structureessentials mod file is present in the loading mod list. The first cancellation logs an
 * info line; later ones are silent.
 */
package com.wellevo.collections_of_optimizations.core;

import com.bawnorton.mixinsquared.api.MixinCanceller;

import java.util.List;

import net.neoforged.fml.loading.LoadingModList;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Cancels StructureEssentials' BlockInfoMixin when that mod is present, so this mod's replacement is used instead.
 */
public final class StructureEssentialsFinalStateCanceller implements MixinCanceller {

    private static final Logger LOGGER = LogManager.getLogger("collections_of_optimizations");
    private static final String CANCELLED =
            "com.structureessentials.mixin.BlockInfoMixin";
    /**
     * Set on the first cancellation, so the log line appears only once.
     */
    private static boolean announced;

    @Override
    public boolean shouldCancel(List<String> targetClassNames, String mixinClassName) {
        // Any other mixin name, or an absent mod, returns false and leaves that mixin applied.
        if (!CANCELLED.equals(mixinClassName) || !isModPresent("structureessentials")) {
            return false;
        }
        if (!announced) {
            announced = true;
            LOGGER.info("Replacing {} with structureessentials.MixinBlockInfoFinalStateOnce", CANCELLED);
        }
        return true;
    }

    private static boolean isModPresent(String modId) {
        // A throwable from the lookup counts as the mod being absent, so nothing is cancelled.
        try {
            return LoadingModList.get().getModFileById(modId) != null;
        } catch (Throwable throwable) {
            return false;
        }
    }
}
