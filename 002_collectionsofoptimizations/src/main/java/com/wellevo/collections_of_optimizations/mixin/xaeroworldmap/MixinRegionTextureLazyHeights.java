/*
 * Redirects every two-int ConsistentBitArray construction inside RegionTexture constructors
 * through one method. Per call, that method picks between the three-argument constructor taking
 * XaeroEmptyHeights.SHARED and the plain two-argument one.
 */
package com.wellevo.collections_of_optimizations.mixin.xaeroworldmap;

import com.wellevo.collections_of_optimizations.CoOConfig;
import com.wellevo.collections_of_optimizations.core.XaeroEmptyHeights;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

import xaero.map.misc.ConsistentBitArray;
import xaero.map.region.texture.RegionTexture;

/**
 * Backs the height array of a newly constructed region texture with the shared empty heights instead
 * of allocating its own.
 */
@Mixin(value = RegionTexture.class, remap = false)
public abstract class MixinRegionTextureLazyHeights {

    // Only the 13-bit, 4096-entry height array gets the shared backing
    @Redirect(method = "<init>", at = @At(value = "NEW", target = "(II)Lxaero/map/misc/ConsistentBitArray;"),
            require = 0)
    private ConsistentBitArray coo$sharedEmptyHeights(int bitsPerEntry, int entries) {
        // The option is read at construction time, so textures built while it was off keep their
        // own arrays after it is enabled.
        if (CoOConfig.xaeroworldmapLazyTileHeights
                && bitsPerEntry == 13 && entries == 64 * 64) {
            return new ConsistentBitArray(bitsPerEntry, entries, XaeroEmptyHeights.SHARED);
        }
        // Any other shape, such as a different bit width or entry count, gets an ordinary array
        // with the requested size.
        return new ConsistentBitArray(bitsPerEntry, entries);
    }
}
