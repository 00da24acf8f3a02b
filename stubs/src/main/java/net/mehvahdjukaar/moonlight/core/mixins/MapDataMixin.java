// Stand-in for Moonlight's MapDataMixin: only the members this mod calls.
package net.mehvahdjukaar.moonlight.core.mixins;

import java.util.HashMap;
import java.util.Map;

import net.mehvahdjukaar.moonlight.api.map.ExpandedMapData;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Adds custom markers to map data and a handler that refreshes them when the map checks its banners. */
@Mixin(value = MapItemSavedData.class, remap = false)
public abstract class MapDataMixin implements ExpandedMapData {
    @Unique
    private final Map<String, Object> moonlight$customMarkers = new HashMap<>();

    @Override
    public Map<String, ?> ml$getCustomMarkers() {
        return moonlight$customMarkers;
    }

    @Inject(method = "checkBanners", at = @At("TAIL"))
    private void checkCustomDeco(BlockGetter level, int x, int z, CallbackInfo ci) {
    }
}
