/*
 * When eeeabsmobsSingleCapabilityLookup is set, short-circuits eeeabsmobs'
 * CapabilityHandler.getCapability. It answers with a single Forge getCapability lookup and cancels
 * the original. @Pseudo and require = 0 let the game load when that mod or method is absent.
 */
package com.wellevo.collections_of_optimizations.mixin.eeeabsmobs;

import com.wellevo.collections_of_optimizations.CoOConfig;

import net.minecraft.world.entity.Entity;
import net.minecraftforge.common.capabilities.Capability;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Pseudo
@Mixin(targets = "com.eeeab.eeeabsmobs.sever.handler.CapabilityHandler", remap = false)
public abstract class MixinEeeabsMobsCapabilityLookup {
    @Inject(method = "getCapability", at = @At("HEAD"), cancellable = true, require = 0)
    private static <T> void coo$singleLookup(final Entity entity,
                                             final Capability<T> capability,
                                             final CallbackInfoReturnable<T> cir) {
        if (!CoOConfig.eeeabsmobsSingleCapabilityLookup) {
            return;
        }

        // A null entity, or one whose m_6084_() is false, yields null. A capability the entity
        // lacks also gives null through orElse(null).
        cir.setReturnValue(entity != null && entity.m_6084_()
                ? entity.getCapability(capability).orElse(null)
                : null);
    }
}
