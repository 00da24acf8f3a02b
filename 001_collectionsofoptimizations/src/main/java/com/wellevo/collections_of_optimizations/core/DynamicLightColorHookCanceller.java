/*
 * Stops two named mixin classes from other mods from applying, but only while the mod that owns
 * each one is loaded, so a replacement hook can take its place; all other mixins pass through.
 */
package com.wellevo.collections_of_optimizations.core;

import com.bawnorton.mixinsquared.api.MixinCanceller;

import java.util.List;

import net.neoforged.fml.loading.LoadingModList;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class DynamicLightColorHookCanceller implements MixinCanceller {

    private static final Logger LOGGER = LogManager.getLogger("collections_of_optimizations");

    /**
     * Exact fully qualified class names, matched with equals against the mixin class name being
     * checked.
     */
    private static final String ARS = "com.hollingsworth.arsnouveau.common.mixin.light.LevelRendererMixin";
    private static final String HEXEREI = "net.joefoxe.hexerei.mixin.light.HexereiLevelRendererMixin";

    @Override
    public boolean shouldCancel(List<String> targetClasses, String mixinClassName) {
        String replacement;
        if (ARS.equals(mixinClassName) && isModPresent("ars_nouveau")) {
            replacement = "arsnouveau.MixinArsDynamicLightColor";
        } else if (HEXEREI.equals(mixinClassName) && isModPresent("hexerei")) {
            replacement = "hexerei.MixinHexereiDynamicLightColor";
        } else {
            // Any other mixin, or a named one whose mod is absent, still applies.
            return false;
        }
        // The replacement name is used only in this log line; this method applies nothing itself.
        LOGGER.info("Replacing {} with {}", mixinClassName, replacement);
        return true;
    }

    private static boolean isModPresent(String modId) {
        // Any throwable from the mod list lookup counts as absent, so the original mixin stays
        // applied.
        try {
            return LoadingModList.get().getModFileById(modId) != null;
        } catch (Throwable t) {
            return false;
        }
    }
}
