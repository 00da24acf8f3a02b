/*
 * Counts render passes in onRender and remembers the last pass, manager, source layer and region
 * for which writeChunk ran applyToEachLoadedLayer. A call matching all five is dropped, so
 * consecutive chunks of one region share a single run of the consumer. Only the most recent key is
 * kept, so alternating between two regions runs the consumer on every call.
 */
package com.wellevo.collections_of_optimizations.mixin.xaeroworldmap;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.sugar.Local;
import com.wellevo.collections_of_optimizations.CoOConfig;

import java.util.function.BiConsumer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import xaero.map.MapWriter;
import xaero.map.region.LayeredRegionManager;
import xaero.map.region.MapLayer;

// writeChunk applies a consumer to every loaded map layer. Within one render pass,
// run it only once for the same manager, layer and region.
@Mixin(value = MapWriter.class, remap = false)
public abstract class MixinMapWriterLayerMarkOnce {

    @Unique private int coo$pass;
    /**
     * Starting at -1, while coo$pass starts at 0, makes the first call always miss the stored key.
     */
    @Unique private int coo$markedPass = -1;
    @Unique private LayeredRegionManager coo$markedManager;
    @Unique private int coo$markedLayer;
    @Unique private int coo$markedX;
    @Unique private int coo$markedZ;

    @Inject(method = "onRender", at = @At("HEAD"), require = 0)
    private void coo$nextPass(CallbackInfo ci) {
        coo$pass++;
    }

    @WrapOperation(method = "writeChunk",
            at = @At(value = "INVOKE", target = "Lxaero/map/region/LayeredRegionManager;applyToEachLoadedLayer(Ljava/util/function/BiConsumer;)V"),
            require = 0)
    private void coo$markOtherLayersOnce(LayeredRegionManager renderLayerManager, BiConsumer<Integer, MapLayer> consumer, Operation<Void> original,
            @Local(argsOnly = true, ordinal = 3) int srcLayer, @Local(argsOnly = true, ordinal = 4) int tileChunkX, @Local(argsOnly = true, ordinal = 5) int tileChunkZ) {
        if (!CoOConfig.xaeroworldmapMarkLayersOnce) {
            original.call(renderLayerManager, consumer);
            return;
        }
        // Shifting by 3 groups eight tile chunks per axis into one region and floors negatives:
        // tile chunk 13 gives region 1, tile chunk -1 gives region -1.
        int regionX = tileChunkX >> 3;
        int regionZ = tileChunkZ >> 3;
        // The manager is compared by identity, so a different manager instance always runs the
        // consumer.
        if (coo$markedPass != coo$pass || coo$markedManager != renderLayerManager || coo$markedLayer != srcLayer
                || coo$markedX != regionX || coo$markedZ != regionZ) {
            original.call(renderLayerManager, consumer);
            coo$markedPass = coo$pass;
            coo$markedManager = renderLayerManager;
            coo$markedLayer = srcLayer;
            coo$markedX = regionX;
            coo$markedZ = regionZ;
        }
    }
}
