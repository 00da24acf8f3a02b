/*
 * Wraps the two methods that produce the debug overlay's left and right text so that each reuses
 * its last result until the configured number of milliseconds has passed. The two caches are
 * independent: each keeps its own lines and the time they were built, on the overlay instance.
 */
package com.wellevo.collections_of_optimizations.mixin.vanilla;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.wellevo.collections_of_optimizations.CoOConfig;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.Util;
import net.minecraft.client.gui.components.DebugScreenOverlay;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

/**
 * Rebuilds the F3 left/right text at most once per {@code vanillaDebugScreenRefreshMs}
 * instead of every frame. Each call hands out a fresh copy of the cached lines, so
 * callers that modify the returned list cannot corrupt the cache. The setting is read
 * live so it applies without a restart; {@code <= 0} disables the cache.
 */
@Mixin(value = DebugScreenOverlay.class, remap = false)
public abstract class MixinDebugScreenTextCache {

    /**
     * A private copy of the last game lines, never handed out directly.
     */
    @Unique private ArrayList<String> coo$gameLines;
    /**
     * The Util.getMillis() time at which coo$gameLines was built.
     */
    @Unique private long coo$gameAt;

    @Unique private ArrayList<String> coo$systemLines;
    @Unique private long coo$systemAt;

    @WrapMethod(method = "getGameInformation", require = 0)
    private List<String> coo$cacheGameInformation(Operation<List<String>> original) {
        int windowMs = CoOConfig.vanillaDebugScreenRefreshMs;
        if (windowMs <= 0) {
            // Dropping the lines while disabled means turning the cache back on always starts with
            // a rebuild rather than reusing old text.
            coo$gameLines = null;
            return original.call();
        }
        long now = Util.getMillis();
        // A rebuild happens when nothing is cached, when the window has passed, or when the clock
        // went backwards. For example, with a window of 250 and a build at 1000, a call at 1249
        // reuses the lines and a call at 1250 rebuilds them.
        if (coo$gameLines == null || now - coo$gameAt >= windowMs || now < coo$gameAt) {
            // The result is copied into a new ArrayList, so later changes to the list the original
            // returned cannot reach the cache.
            coo$gameLines = new ArrayList<>(original.call());
            coo$gameAt = now;
        }
        return new ArrayList<>(coo$gameLines);
    }

    @WrapMethod(method = "getSystemInformation", require = 0)
    private List<String> coo$cacheSystemInformation(Operation<List<String>> original) {
        int windowMs = CoOConfig.vanillaDebugScreenRefreshMs;
        if (windowMs <= 0) {
            coo$systemLines = null;
            return original.call();
        }
        long now = Util.getMillis();
        // The system lines follow the same rule with their own timestamp, so the two sides can
        // refresh at different moments.
        if (coo$systemLines == null || now - coo$systemAt >= windowMs || now < coo$systemAt) {
            coo$systemLines = new ArrayList<>(original.call());
            coo$systemAt = now;
        }
        return new ArrayList<>(coo$systemLines);
    }
}
