package com.wellevo.collections_of_optimizations.mixin.arselemental;

import com.hollingsworth.arsnouveau.api.spell.SpellContext;
import com.hollingsworth.arsnouveau.api.spell.SpellStats;
import com.wellevo.collections_of_optimizations.CoOConfig;

import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Discards water jets that tick without spell stats or spell context on the server.
 */
@Mixin(targets = "alexthw.ars_elemental.common.entity.spells.EntityWaterJet", remap = false)
public abstract class MixinWaterJetReloadGuard {

    @Shadow
    private SpellStats stats;

    @Shadow
    private SpellContext spellContext;

    @Inject(method = "tick", at = @At("HEAD"), cancellable = true)
    private void coo$dropSpellless(CallbackInfo ci) {
        if (!CoOConfig.arselementalSpellEntityReloadGuard) return;
        // Both fields are needed; a jet missing either one is discarded.
        if (stats != null && spellContext != null) return;
        Entity self = (Entity) (Object) this;
        if (self.level().isClientSide()) return;
        self.discard();
        ci.cancel();
    }
}
