/*
 * Replaces the DataHandler.getData call in the server-side onLivingTick with
 * MowzieIdleData.getForTick, which gets the same entity and holder; its result takes the place of
 * the original lookup.
 */
package com.wellevo.collections_of_optimizations.mixin.mowziesmobs;

import com.bobmowzie.mowziesmobs.server.ServerEventHandler;
import com.wellevo.collections_of_optimizations.core.MowzieIdleData;

import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.registries.DeferredHolder;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Routes the {@code DataHandler.getData} lookup in Mowzie's Mobs' {@code onLivingTick} through
 * {@link MowzieIdleData}.
 */
@Mixin(value = ServerEventHandler.class, remap = false)
public abstract class MixinMowzieIdleEntityData {

    /**
     * With no ordinal, the redirect applies to every matching getData call in onLivingTick; the
     * handler keeps the target's parameter order and Object return so it fits the descriptor.
     */
    @Redirect(method = "onLivingTick", at = @At(value = "INVOKE", target = "Lcom/bobmowzie/mowziesmobs/server/capability/DataHandler;getData(Lnet/minecraft/world/entity/Entity;Lnet/neoforged/neoforge/registries/DeferredHolder;)Ljava/lang/Object;"
    ))
    private Object coo$idle(Entity entity, DeferredHolder type) {
        // Whatever getForTick returns goes back to onLivingTick unchanged.
        return MowzieIdleData.getForTick(entity, type);
    }
}
