package com.wellevo.collections_of_optimizations.mixin.cablefacades;

import com.wellevo.collections_of_optimizations.core.CableFacadeServerData;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Reports every return from Cable Facades' per-chunk facade map lookup to
 * {@link CableFacadeServerData}. Does nothing when the target class is absent.
 */
@Pseudo
@Mixin(targets = "com.portingdeadmods.cable_facades.data.CableFacadeSavedData", remap = false)
public abstract class MixinCableFacadeSavedDataVersion {
    /**
     * require = 0 lets the mixin apply when the method is absent.
     */
    @Inject(method = "getOrCreateFacadeMapForChunk", at = @At("RETURN"), require = 0)
    private void coo$noteChunkMap(CallbackInfoReturnable<?> cir) {
        // Fires on every return, whether the map was found or newly made; the returned map is
        // never read.
        CableFacadeServerData.chunkMapCreated();
    }
}
