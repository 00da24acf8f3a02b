/*
 * Hooks the head of Entity's level add and remove callbacks. For WitherBoss instances only, it
 * reports each transition to WrState along with the side of the level, which is the count
 * WrState.anyOnClient answers from.
 */
package com.wellevo.collections_of_optimizations.mixin.witherreincarnated;

import com.wellevo.collections_of_optimizations.core.WrState;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.boss.wither.WitherBoss;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Counts the live withers the scan skips consult. The {@code isAddedToLevel} checks keep a repeated
 * add or remove from skewing the count.
 */
@Mixin(value = Entity.class, remap = false)
public abstract class MixinWrWitherTracking {

    @Inject(method = "onAddedToLevel", at = @At("HEAD"), require = 0)
    private void coo$witherAdded(CallbackInfo ci) {
        // The cast through Object lets the mixin class treat itself as the target Entity at run
        // time.
        Entity self = (Entity) (Object) this;
        if (self instanceof WitherBoss && !self.isAddedToLevel()) {
            // The isClientSide flag is passed along so that WrState can count by side.
            WrState.added(self.level().isClientSide);
        }
    }

    @Inject(method = "onRemovedFromLevel", at = @At("HEAD"), require = 0)
    private void coo$witherRemoved(CallbackInfo ci) {
        Entity self = (Entity) (Object) this;
        // The removal is reported only while the entity still reads as added, which mirrors the
        // add check.
        if (self instanceof WitherBoss && self.isAddedToLevel()) {
            WrState.removed(self.level().isClientSide);
        }
    }
}
