/*
 * Reports each runTick to HitchProbe, calling tickStart at its head and tickEnd when it returns
 * normally. HitchProbe.ENABLED is read separately in each hook, so with the flag off neither
 * HitchProbe method is called.
 */
package com.wellevo.collections_of_optimizations.mixin.vanilla;

import com.wellevo.collections_of_optimizations.core.HitchProbe;

import net.minecraft.client.Minecraft;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Brackets each {@code runTick} for {@link HitchProbe}. */
@Mixin(Minecraft.class)
public abstract class MixinMinecraftHitchProbe {
    @Inject(method = "runTick", at = @At("HEAD"))
    private void coo$hitchStart(boolean renderLevel, CallbackInfo ci) {
        if (HitchProbe.ENABLED) HitchProbe.tickStart();
    }

    @Inject(method = "runTick", at = @At("RETURN"))
    private void coo$hitchEnd(boolean renderLevel, CallbackInfo ci) {
        // A runTick that ends by throwing never reaches this RETURN hook, so that tickStart gets
        // no matching tickEnd.
        if (HitchProbe.ENABLED) HitchProbe.tickEnd();
    }
}
