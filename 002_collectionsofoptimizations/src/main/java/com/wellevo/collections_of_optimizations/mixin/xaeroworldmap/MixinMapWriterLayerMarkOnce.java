/*
 * Counts onRender calls in coo$pass and wraps the applyToEachLoadedLayer call in writeChunk. The
 * wrapper compares the call's manager, layer argument and region coordinates with the last
 * forwarded call. The five coo$marked fields form that single remembered entry and are written
 * only after the original call runs. A new pass number makes any earlier entry stale.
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

/**
 * Runs {@code applyToEachLoadedLayer} from {@code writeChunk} once per {@code onRender} pass for
 * consecutive calls with the same manager, layer and region. A one-entry cache drops the repeats.
 */
@Mixin(value = MapWriter.class, remap = false)
public abstract class MixinMapWriterLayerMarkOnce {

    @Unique
    private int coo$pass;

    /**
     * Starts at -1 while coo$pass starts at 0 and only increments, so the empty entry cannot match
     * the first pass.
     */
    @Unique
    private int coo$markedPass = -1;

    /**
     * The manager is compared by identity, so an equal but distinct manager still forwards.
     */
    @Unique
    private LayeredRegionManager coo$markedManager;

    @Unique
    private int coo$markedLayer;

    @Unique
    private int coo$markedX;

    @Unique
    private int coo$markedZ;

    /**
     * A missed onRender leaves the pass number unchanged, so the entry would stay valid across
     * renders.
     */
    @Inject(method = "onRender", at = @At("HEAD"), require = 0)
    private void coo$nextPass(CallbackInfo ci) {
        coo$pass++;
    }

    @WrapOperation(method = "writeChunk", at = @At(value = "INVOKE",
            target = "Lxaero/map/region/LayeredRegionManager;applyToEachLoadedLayer(Ljava/util/function/BiConsumer;)V"),
            require = 0)
    private void coo$markOtherLayersOnce(LayeredRegionManager manager,
                                         BiConsumer<Integer, MapLayer> callback,
                                         Operation<Void> original,
                                         @Local(argsOnly = true, ordinal = 3) int layer,
                                         @Local(argsOnly = true, ordinal = 4) int tileChunkX,
                                         @Local(argsOnly = true, ordinal = 5) int tileChunkZ) {
        // With the option off, every call is forwarded and the remembered entry is left as it was.
        if (!CoOConfig.xaeroworldmapMarkLayersOnce) {
            original.call(manager, callback);
            return;
        }

        // An arithmetic shift by 3 divides by 8, rounding toward negative infinity: tile chunks 0
        // to 7 map to region 0, and -8 to -1 map to region -1.
        int regionX = tileChunkX >> 3;
        int regionZ = tileChunkZ >> 3;
        // Only the previous call is remembered, so alternating between two regions in one pass
        // forwards every call.
        if (coo$markedPass == coo$pass
                && coo$markedManager == manager
                && coo$markedLayer == layer
                && coo$markedX == regionX
                && coo$markedZ == regionZ) {
            return;
        }

        // The entry is recorded after the original call, so if that call throws, nothing is
        // recorded and the next call retries.
        original.call(manager, callback);
        coo$markedPass = coo$pass;
        coo$markedManager = manager;
        coo$markedLayer = layer;
        coo$markedX = regionX;
        coo$markedZ = regionZ;
    }
}
