/*
 * Caches the debug overlay's game and system information line lists for the configured refresh
 * period, so the two builder methods run at most once per period. Each getter keeps its own list
 * and timestamp from Util.m_137550_. It rebuilds when the period has elapsed or the clock value
 * went backward, and hands every caller a fresh copy.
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

@Mixin(DebugScreenOverlay.class)
public abstract class MixinDebugScreenTextCache {

    /**
     * Cached game lines; null before the first build and after caching is turned off.
     */
    @Unique
    private ArrayList<String> coo$gameLines;

    @Unique
    private long coo$gameAt;

    @Unique
    private ArrayList<String> coo$systemLines;

    @Unique
    private long coo$systemAt;

    @WrapMethod(method = "getGameInformation")
    private List<String> coo$cacheGameInformation(Operation<List<String>> original) {
        int period = CoOConfig.vanillaDebugScreenRefreshMs;
        if (period <= 0) {
            // A zero or negative period disables caching and drops the stored list, so turning it
            // back on starts with a fresh build rather than old lines.
            this.coo$gameLines = null;
            return original.call();
        }
        long now = Util.m_137550_();
        // With period 250, lines cached at 1000 are reused through 1249 and rebuilt at 1250; any
        // now below the stored time also forces a rebuild.
        if (this.coo$gameLines == null || now - this.coo$gameAt >= period || now < this.coo$gameAt) {
            // The result is copied into a list that only this cache holds, so changes a caller
            // makes to the list it receives never reach the cache.
            this.coo$gameLines = new ArrayList<>(original.call());
            this.coo$gameAt = now;
        }
        // Copy out: callers may modify the returned list
        return new ArrayList<>(this.coo$gameLines);
    }

    @WrapMethod(method = "getSystemInformation")
    private List<String> coo$cacheSystemInformation(Operation<List<String>> original) {
        int period = CoOConfig.vanillaDebugScreenRefreshMs;
        if (period <= 0) {
            this.coo$systemLines = null;
            return original.call();
        }
        long now = Util.m_137550_();
        if (this.coo$systemLines == null || now - this.coo$systemAt >= period || now < this.coo$systemAt) {
            this.coo$systemLines = new ArrayList<>(original.call());
            this.coo$systemAt = now;
        }
        return new ArrayList<>(this.coo$systemLines);
    }
}
