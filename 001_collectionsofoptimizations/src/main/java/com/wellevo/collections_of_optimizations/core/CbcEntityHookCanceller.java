/*
 * Cancels one createbigcannons entity mixin, only when the loaded createbigcannons mod reports
 * exactly the pinned version string. Any other version, a missing mod or a lookup error leaves the
 * mixin applied. The first cancellation writes one info log line.
 */
package com.wellevo.collections_of_optimizations.core;

import com.bawnorton.mixinsquared.api.MixinCanceller;

import java.util.List;

import net.neoforged.fml.loading.LoadingModList;
import net.neoforged.fml.loading.moddiscovery.ModFileInfo;
import net.neoforged.neoforgespi.language.IModInfo;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class CbcEntityHookCanceller implements MixinCanceller {

    private static final Logger LOGGER = LogManager.getLogger("collections_of_optimizations");

    private static final String CANCELLED = "rbasamoyai.createbigcannons.mixin.EntityMixin";

    private static final String PINNED_VERSION = "5.11.4";

    private static boolean announced;

    @Override
    public boolean shouldCancel(List<String> targetClassNames, String mixinClassName) {
        if (!CANCELLED.equals(mixinClassName) || !PINNED_VERSION.equals(cbcVersion())) {
            return false;
        }
        if (!announced) {
            announced = true;
            LOGGER.info("Replacing {} with cbc.MixinCbcAutocannonSeat", CANCELLED);
        }
        return true;
    }

    private static String cbcVersion() {
        try {
            ModFileInfo modFile = LoadingModList.get().getModFileById("createbigcannons");
            if (modFile != null) {
                // A mod file can hold several mods, so the one whose id matches is picked from the
                // file.
                for (IModInfo mod : modFile.getMods()) {
                    if (mod.getModId().equals("createbigcannons")) {
                        // The version is compared as its string form, so any formatting difference
                        // from the pinned text means no cancellation.
                        return mod.getVersion().toString();
                    }
                }
            }
        } catch (Throwable ignored) {
        }
        return "";
    }
}
