/*
 * Keeps WrState's wither counts in step with the world. Each Entity that is a WitherBoss reports
 * being added and removed at the end of those hooks. Each report carries its level's f_46443_
 * flag, so the two sides are counted apart.
 */
package com.wellevo.collections_of_optimizations.mixin.witherreincarnated;

import com.alexander.witherreincarnated.events.HandleAnimationsEvent;
import com.wellevo.collections_of_optimizations.CoOConfig;
import com.wellevo.collections_of_optimizations.core.WrState;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.boss.wither.WitherBoss;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Entity.class)
public abstract class MixinWrWitherTracking {

    @Inject(method = "onAddedToWorld", at = @At("TAIL"), remap = false)
    private void coo$witherAdded(CallbackInfo ci) {
        if ((Object) this instanceof WitherBoss) WrState.witherAdded(((Entity) (Object) this).m_9236_().f_46443_);
    }

    @Inject(method = "onRemovedFromWorld", at = @At("TAIL"), remap = false)
    private void coo$witherRemoved(CallbackInfo ci) {
        if ((Object) this instanceof WitherBoss) {
            boolean client = ((Entity) (Object) this).m_9236_().f_46443_;
            WrState.witherRemoved(client);
            // Only the client side drops this wither's entry from witherAnimations, and only with
            // wrFixAnimationLeak on. Entries go one wither at a time here, next to the full clear
            // in MixinWrParticleSpawners when the level is gone.
            if (client && CoOConfig.wrFixAnimationLeak) HandleAnimationsEvent.witherAnimations.remove((WitherBoss) (Object) this);
        }
    }

}
