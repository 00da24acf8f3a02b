/*
 * Adds a millisecond timestamp to every MapTileChunk, exposed through XaeroTileRefresh, which
 * MixinMapWriterRefreshPace reads and sets to pace how often a changed tile chunk counts as
 * changed.
 */
package com.wellevo.collections_of_optimizations.mixin.xaeroworldmap;

import com.wellevo.collections_of_optimizations.core.XaeroTileRefresh;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

import xaero.map.region.MapTileChunk;

@Mixin(value = MapTileChunk.class, remap = false)
public abstract class MixinMapTileChunkRefreshTime implements XaeroTileRefresh {

    @Unique
    private long coo$refreshed;

    @Override
    public long coo$refreshed() {
        return coo$refreshed;
    }

    @Override
    public void coo$refreshed(long refreshed) {
        this.coo$refreshed = refreshed;
    }
}
