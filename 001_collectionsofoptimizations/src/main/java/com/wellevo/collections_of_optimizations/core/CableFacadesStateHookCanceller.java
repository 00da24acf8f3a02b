/*
 * Tells the mixin canceller framework to drop the cable_facades block-state mixin, but only when
 * that exact mixin class is being checked and the cable_facades mod is in the loading list. The
 * first cancellation logs one info line; later ones stay silent.
 */
package com.wellevo.collections_of_optimizations.core;

import com.bawnorton.mixinsquared.api.MixinCanceller;

import java.util.List;

import net.neoforged.fml.loading.LoadingModList;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class CableFacadesStateHookCanceller implements MixinCanceller {

    private static final Logger LOGGER = LogManager.getLogger("collections_of_optimizations");

    private static final String CANCELLED = "com.portingdeadmods.cable_facades.mixins.BlockStateBaseMixin";

    private static boolean announced;

    @Override
    public boolean shouldCancel(List<String> targetClassNames, String mixinClassName) {
        if (!CANCELLED.equals(mixinClassName) || !isModPresent("cable_facades")) {
            return false;
        }
        if (!announced) {
            announced = true;
            LOGGER.info("Replacing {} with cablefacades.MixinCableFacadesLeanStateHooks", CANCELLED);
        }
        return true;
    }

    private static boolean isModPresent(String modId) {
        try {
            return LoadingModList.get().getModFileById(modId) != null;
        } catch (Throwable ignored) {
            return false;
        }
    }
}
