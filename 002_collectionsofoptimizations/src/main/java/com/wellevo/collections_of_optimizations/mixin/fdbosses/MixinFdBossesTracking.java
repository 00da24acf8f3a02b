/*
 * Injects at the start of Entity's level-add and level-remove callbacks to report each change to
 * FdBossesPresence, passing whether the entity's level is client side. require = 0 lets loading
 * continue if either target method cannot be found.
 */
package com.wellevo.collections_of_optimizations.mixin.fdbosses;

import com.wellevo.collections_of_optimizations.core.FdBossesPresence;

import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Incremental {@link FdBossesPresence} maintenance, hooked on
 * {@link Entity#onAddedToLevel} / {@link Entity#onRemovedFromLevel}.
 */
@Mixin(value = Entity.class, remap = false)
public abstract class MixinFdBossesTracking {

    /**
     * Runs at HEAD, before the method's own body, so the flag read here reflects the state before
     * this call.
     */
    @Inject(method = "onAddedToLevel", at = @At("HEAD"), require = 0)
    private void coo$fdBossesAdded(CallbackInfo ci) {
        Entity self = (Entity) (Object) this;
        // Only report the addition if the entity isn't already marked as added.
        if (!self.isAddedToLevel()) FdBossesPresence.added(self, self.level().isClientSide);
    }

    /**
     * Mirror of the add hook: a removal is reported only while the entity is still marked as
     * added.
     */
    @Inject(method = "onRemovedFromLevel", at = @At("HEAD"), require = 0)
    private void coo$fdBossesRemoved(CallbackInfo ci) {
        Entity self = (Entity) (Object) this;
        // Only report the removal if the entity is still marked as added.
        if (self.isAddedToLevel()) FdBossesPresence.removed(self, self.level().isClientSide);
    }
}
