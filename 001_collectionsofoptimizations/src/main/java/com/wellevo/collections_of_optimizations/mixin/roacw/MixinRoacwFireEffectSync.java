/*
 * Cancels FireEffectSyncHandler.onLivingTick for an entity whose m_21221_() map is empty and whose
 * m_19879_() key is not in LAST_SYNCED. The handler's body therefore runs only for entities with
 * something in that map or with an existing LAST_SYNCED entry. With the flag off, every tick
 * passes through unchanged.
 */
package com.wellevo.collections_of_optimizations.mixin.roacw;

import com.wellevo.collections_of_optimizations.CoOConfig;

import java.util.Map;
import java.util.Set;

import net.kamaarion.roacw.client.firevisuals.FireEffectSyncHandler;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingEvent;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = FireEffectSyncHandler.class, remap = false)
public abstract class MixinRoacwFireEffectSync {

    @Shadow @Final private static Map<Integer, Set<ResourceLocation>> LAST_SYNCED;

    @Inject(method = "onLivingTick", at = @At("HEAD"), cancellable = true)
    private static void coo$skipEntitiesWithoutEffects(LivingEvent.LivingTickEvent event, CallbackInfo ci) {
        if (!CoOConfig.roacwSkipIdleFireSync) {
            return;
        }

        LivingEntity entity = event.getEntity();
        // An entity that still has a LAST_SYNCED entry keeps ticking even after its map empties,
        // so the handler can still process it. The isEmpty test skips the key lookup when nothing
        // has been synced.
        if (entity.m_21221_().isEmpty() && (LAST_SYNCED.isEmpty() || !LAST_SYNCED.containsKey(entity.m_19879_()))) {
            ci.cancel();
        }
    }
}
