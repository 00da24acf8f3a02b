/*
 * Registers each Void Blossom bone light with ClientUnloadRelease when construction ends. On
 * release it nulls its boss reference, so the light cannot keep the Void Blossom entity reachable
 * after unload.
 */
package com.wellevo.collections_of_optimizations.mixin.bmd;

import com.cerbon.bosses_of_mass_destruction.entity.custom.void_blossom.VoidBlossomBoneLight;
import com.cerbon.bosses_of_mass_destruction.entity.custom.void_blossom.VoidBlossomEntity;
import com.wellevo.collections_of_optimizations.core.ClientUnloadRelease;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Same as the Obsidilith light: tracks every Void Blossom bone light so its entity reference can
 * be dropped on client unload.
 */
@Mixin(value = VoidBlossomBoneLight.class, remap = false)
public abstract class MixinVoidBlossomBoneLightRelease implements ClientUnloadRelease.Releasable {

    @Shadow
    private VoidBlossomEntity entity;

    /**
     * The hook injects at RETURN of the constructor, so tracking only starts once the light is
     * fully built.
     */
    @Inject(method = "<init>", at = @At("RETURN"))
    private void coo$track(CallbackInfo ci) {
        ClientUnloadRelease.track(this);
    }

    @Override
    public void coo$release() {
        // Once cleared, the field stays null; the light's own code then finds no entity when it
        // reads the field.
        this.entity = null;
    }
}
