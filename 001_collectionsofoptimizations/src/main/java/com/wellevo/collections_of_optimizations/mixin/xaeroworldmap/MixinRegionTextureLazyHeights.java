package com.wellevo.collections_of_optimizations.mixin.xaeroworldmap;

import com.wellevo.collections_of_optimizations.CoOConfig;
import com.wellevo.collections_of_optimizations.core.XaeroEmptyHeights;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

import xaero.map.misc.ConsistentBitArray;
import xaero.map.region.texture.RegionTexture;

/**
 * Xaero's World Map gives every RegionTexture its own ConsistentBitArray of
 * column heights. When enabled, a new 13-bit, 4096-entry array built in the
 * RegionTexture constructor starts on the one shared empty array instead; it
 * only materialises a private copy on the first real write (see
 * MixinConsistentBitArrayCopyOnWrite).
 *
 * The sizes are guarded and the injection is optional. If they don't match,
 * the usual allocation is used.
 */
@Mixin(value = RegionTexture.class, remap = false)
public abstract class MixinRegionTextureLazyHeights {

    // require = 0: optional, so a missing target just leaves the usual allocation.
    @Redirect(method = "<init>", at = @At(value = "NEW", target = "(II)Lxaero/map/misc/ConsistentBitArray;"), require = 0)
    private ConsistentBitArray coo$sharedEmptyHeights(int dataBitLevel, int allocationSize) {
        if (CoOConfig.xaeroworldmapLazyTileHeights && dataBitLevel == 13 && allocationSize == 4096) {
            return new ConsistentBitArray(dataBitLevel, allocationSize, XaeroEmptyHeights.SHARED);
        }
        return new ConsistentBitArray(dataBitLevel, allocationSize);
    }
}
