/*
 * Wraps a handler that another mixin adds to the map saved-data class, so that handler runs only
 * when the config flag is off or the map holds custom markers, and otherwise returns before
 * reaching it.
 */
package com.wellevo.collections_of_optimizations.mixin.moonlight;

import com.bawnorton.mixinsquared.TargetHandler;
import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.wellevo.collections_of_optimizations.CoOConfig;

import net.mehvahdjukaar.moonlight.api.map.ExpandedMapData;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Wraps Moonlight's {@code MapDataMixin.checkCustomDeco} handler and skips it when the map has
 * no custom markers.
 */
@Mixin(value = MapItemSavedData.class, remap = false, priority = 1500)
public abstract class MixinMapItemSavedData {

    @TargetHandler(mixin = "net.mehvahdjukaar.moonlight.core.mixins.MapDataMixin", name = "checkCustomDeco")
    @WrapMethod(method = "@MixinSquared:Handler", require = 0)
    private void coo$skipEmptyMapMarkerScan(BlockGetter level, int x, int z, CallbackInfo ci, Operation<Void> original) {
        // The double cast compiles because this class is not statically known to implement
        // ExpandedMapData; at runtime the instance must implement it or the cast throws.
        if (CoOConfig.moonlightSkipEmptyMapMarkerScan
                && ((ExpandedMapData) (Object) this).ml$getCustomMarkers().isEmpty()) {
            return;
        }
        // All four arguments pass through unchanged, including the callback info.
        original.call(level, x, z, ci);
    }
}
