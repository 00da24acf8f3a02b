package com.wellevo.collections_of_optimizations.core;

import com.bawnorton.mixinsquared.api.MixinCanceller;

import java.util.Iterator;
import java.util.List;

import net.neoforged.fml.loading.LoadingModList;
import net.neoforged.fml.loading.moddiscovery.ModFileInfo;
import net.neoforged.neoforgespi.language.IModInfo;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Cancels Goety's MinecraftMixin, and only on the pinned Goety version, so that it can be replaced
 * by goety.MixinGoetyGlowGate. Any other Goety build leaves the mixin untouched.
 */
public final class GoetyGlowHookCanceller implements MixinCanceller {

    private static final Logger LOGGER = LogManager.getLogger("collections_of_optimizations");

    private static final String CANCELLED = "com.Polarice3.Goety.mixin.MinecraftMixin";
    /** The only Goety build this cancellation applies to. */
    private static final String PINNED_VERSION = "2.5.60.2";

    /**
     * Not volatile. It only keeps the log to one line, and a race at most logs twice.
     */
    private static boolean announced;

    /** Cancel the Goety mixin when the loaded Goety is the pinned version, logging it once. */
    @Override
    public boolean shouldCancel(List<String> targetClassNames, String mixinClassName) {
        // The mixin name is tested first, so the version lookup runs only for the one cancelled
        // mixin.
        if (!CANCELLED.equals(mixinClassName) || !PINNED_VERSION.equals(goetyVersion())) {
            return false;
        }
        if (!announced) {
            announced = true;
            LOGGER.info("Replacing {} with goety.MixinGoetyGlowGate", CANCELLED);
        }
        return true;
    }

    /** The loaded Goety version, or an empty string when it is absent or could not be read. */
    private static String goetyVersion() {
        // Any failure falls through to the empty result, which never equals the pinned version, so
        // nothing is cancelled.
        try {
            ModFileInfo file = LoadingModList.get().getModFileById("goety");
            if (file == null) {
                return "";
            }
            // A mod file can hold several mods, and only the one with id goety counts.
            for (IModInfo mod : file.getMods()) {
                if (mod.getModId().equals("goety")) {
                    // An exact string match against the version's text form.
                    return mod.getVersion().toString();
                }
            }
        } catch (Throwable ignored) {
            // The version could not be read, so it is treated as absent.
        }
        return "";
    }
}
