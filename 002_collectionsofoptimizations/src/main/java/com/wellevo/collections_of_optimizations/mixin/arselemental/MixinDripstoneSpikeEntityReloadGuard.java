/*
 * At the start of each tick, when the guard setting is on and the spike's stats field is null, a
 * server-side spike is discarded and the rest of its tick is cancelled; client-side spikes keep
 * ticking.
 */
package com.wellevo.collections_of_optimizations.mixin.arselemental;

import com.hollingsworth.arsnouveau.api.spell.SpellStats;
import com.wellevo.collections_of_optimizations.CoOConfig;

import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Discards dripstone spikes that tick without spell stats on the server.
 */
@Mixin(targets = "alexthw.ars_elemental.common.entity.spikes.DripstoneSpikeEntity", remap = false)
public abstract class MixinDripstoneSpikeEntityReloadGuard {

    @Shadow
    SpellStats stats;

    @Inject(method = "tick", at = @At("HEAD"), cancellable = true)
    private void coo$dropSpellless(CallbackInfo ci) {
        if (!CoOConfig.arselementalSpellEntityReloadGuard) return;
        // A spike without stats cannot act on its spell.
        if (stats != null) return;
        // The double cast reaches the Entity methods of the target instance.
        Entity self = (Entity) (Object) this;
        if (self.level().isClientSide()) return;
        self.discard();
        // Cancelling stops the original tick from running with null stats.
        ci.cancel();
    }
}
