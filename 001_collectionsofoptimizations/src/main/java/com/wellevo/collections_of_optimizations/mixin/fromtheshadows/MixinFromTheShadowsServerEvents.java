package com.wellevo.collections_of_optimizations.mixin.fromtheshadows;

import com.wellevo.collections_of_optimizations.CoOConfig;
import com.wellevo.collections_of_optimizations.core.FromTheShadowsMask;

import net.minecraft.world.entity.LivingEntity;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * From the Shadows handles every living entity's tick event in its server event handler. When enabled in the
 * config, the handler is cancelled at its head for entities that cannot wear a From-the-Shadows mask.
 */
@Pseudo
@Mixin(targets = "net.sonmok14.fromtheshadows.server.utils.event.ServerEvents", remap = false)
public abstract class MixinFromTheShadowsServerEvents {

    /**
     * require = 0 lets the game load when From the Shadows is absent or this handler is missing;
     * the injection is then not applied.
     */
    @Inject(method = "onLivingUpdateEvent", at = @At("HEAD"), cancellable = true, require = 0)
    private void coo$skipWithoutMask(EntityTickEvent.Pre event, CallbackInfo ci) {
        if (!CoOConfig.fromtheshadowsSkipUnmaskedTick) return;
        // A null or non-living entity runs the original handler. Only a living entity that cannot
        // wear a mask has the handler skipped.
        if (event.getEntity() instanceof LivingEntity entity && !FromTheShadowsMask.mayWearMask(entity)) {
            ci.cancel();
        }
    }
}
