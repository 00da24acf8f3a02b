/*
 * Checks, at the head of each tick, whether the shadowed ignored list is null; with the guard
 * setting on, a server-side magnet in that state is discarded and its tick cancelled, while client
 * copies tick on.
 */
package com.wellevo.collections_of_optimizations.mixin.arselemental;

import com.wellevo.collections_of_optimizations.CoOConfig;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "alexthw.ars_elemental.common.entity.spells.EntityMagnetSpell", remap = false)
public abstract class MixinMagnetSpellReloadGuard {

    @Shadow
    List<Predicate<Entity>> ignored;

    @Inject(method = "tick", at = @At("HEAD"), cancellable = true)
    private void coo$dropSpellless(CallbackInfo ci) {
        if (!CoOConfig.arselementalSpellEntityReloadGuard) return;
        // Discard the magnet on the server when `ignored` is null.
        if (ignored != null) return;
        Entity self = (Entity) (Object) this;
        if (self.level().isClientSide()) return;
        self.discard();
        // Cancelling skips the original tick body, which would otherwise run with a null ignored
        // list.
        ci.cancel();
    }
}
