/*
 * Registers each Obsidilith bone light with ClientUnloadRelease once its constructor finishes.
 * When released, the light clears its reference to the boss entity, so the light no longer keeps
 * that entity reachable.
 */
package com.wellevo.collections_of_optimizations.mixin.bmd;

import com.cerbon.bosses_of_mass_destruction.entity.custom.obsidilith.ObsidilithBoneLight;
import com.cerbon.bosses_of_mass_destruction.entity.custom.obsidilith.ObsidilithEntity;
import com.wellevo.collections_of_optimizations.core.ClientUnloadRelease;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Tracks every Obsidilith bone light so its entity reference can be dropped on client unload.
 */
@Mixin(value = ObsidilithBoneLight.class, remap = false)
public abstract class MixinObsidilithBoneLightRelease implements ClientUnloadRelease.Releasable {

    @Shadow
    private ObsidilithEntity entity;

    /**
     * The hook injects at RETURN, so the light is fully constructed before it is handed to the
     * tracker.
     */
    @Inject(method = "<init>", at = @At("RETURN"))
    private void coo$track(CallbackInfo ci) {
        ClientUnloadRelease.track(this);
    }

    @Override
    public void coo$release() {
        // After release the field is null, so any later read of it by the light's own code sees no
        // entity.
        this.entity = null;
    }
}
