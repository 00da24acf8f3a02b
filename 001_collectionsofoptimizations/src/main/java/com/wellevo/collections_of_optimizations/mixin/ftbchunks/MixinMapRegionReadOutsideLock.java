package com.wellevo.collections_of_optimizations.mixin.ftbchunks;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.wellevo.collections_of_optimizations.CoOConfig;

import dev.ftb.mods.ftbchunks.client.map.MapDimension;
import dev.ftb.mods.ftbchunks.client.map.MapRegion;
import dev.ftb.mods.ftbchunks.client.map.MapRegionData;

import java.io.IOException;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

/**
 * FTB-Chunks' MapRegion.getDataBlocking reads a region's data while holding the map manager's lock. While the
 * region data is still unloaded, this reads it outside the lock first, then installs it under the lock only if
 * no other thread has set the data in the meantime. The original method then runs unchanged.
 */
@Mixin(value = MapRegion.class, remap = false)
public abstract class MixinMapRegionReadOutsideLock {

    @Shadow
    @Final
    public MapDimension dimension;

    @Shadow
    private MapRegionData data;

    @WrapMethod(method = "getDataBlocking", require = 0)
    private MapRegionData coo$readOutsideLock(Operation<MapRegionData> original) {
        // Only an unloaded region is read here. Once data is set, the wrapper adds nothing and the
        // original runs alone.
        if (CoOConfig.ftbchunksReadOutsideLock && data == null) {
            MapRegionData fresh = new MapRegionData((MapRegion) (Object) this);

            try {
                fresh.read();
            } catch (IOException ex) {
                // On an IOException the stack trace is printed, and fresh is still offered for
                // install below.
                ex.printStackTrace();
            }

            synchronized (dimension.getManager().lock) {
                // Re-checked under the lock: if another thread set data during the unlocked read,
                // its data is kept and fresh is dropped.
                if (data == null) {
                    data = fresh;
                }
            }
        }

        // Always runs and supplies the return value.
        return original.call();
    }
}
