/*
 * Wraps the first wasChanged call in writeChunk. A false result passes through unchanged. A true
 * one is kept only if at least xaeroworldmapTileRefreshMillis milliseconds have passed since the
 * timestamp stored on that tile chunk, and the timestamp is then updated.
 */
package com.wellevo.collections_of_optimizations.mixin.xaeroworldmap;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.wellevo.collections_of_optimizations.CoOConfig;
import com.wellevo.collections_of_optimizations.core.XaeroTileRefresh;

import net.minecraft.Util;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

import xaero.map.MapWriter;
import xaero.map.region.MapTileChunk;

// Let a changed tile chunk count as changed at most once per configured interval.
@Mixin(value = MapWriter.class, remap = false)
public abstract class MixinMapWriterRefreshPace {

    @WrapOperation(method = "writeChunk",
            at = @At(value = "INVOKE", target = "Lxaero/map/region/MapTileChunk;wasChanged()Z", ordinal = 0),
            require = 0)
    private boolean coo$paceRefresh(MapTileChunk tileChunk, Operation<Boolean> original) {
        if (!Boolean.TRUE.equals(original.call(tileChunk))) return false;

        int millis = CoOConfig.xaeroworldmapTileRefreshMillis;
        // A setting of zero or less disables pacing. Example with 500: a change seen at 1000 ms is
        // reported and stored, one at 1300 ms is suppressed, one at 1500 ms is reported again.
        if (millis > 0) {
            XaeroTileRefresh refresh = (XaeroTileRefresh) tileChunk;
            long now = Util.getMillis();
            if (now - refresh.coo$refreshed() < millis) return false;
            refresh.coo$refreshed(now);
        }

        return true;
    }
}
