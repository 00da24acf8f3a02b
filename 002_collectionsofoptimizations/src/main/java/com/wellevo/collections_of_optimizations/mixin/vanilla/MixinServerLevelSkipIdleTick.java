/*
 * The caller of IdleEntities.State.coo$skipTick: the server level's per-entity tick asks the entity
 * first and leaves out its tick() when the answer is true. Everything else the level does for the
 * entity that tick stays.
 */
package com.wellevo.collections_of_optimizations.mixin.vanilla;

import com.llamalad7.mixinextras.injector.WrapWithCondition;
import com.wellevo.collections_of_optimizations.core.IdleEntities;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/** Skips the tick of an entity that is asleep. */
@Mixin(value = ServerLevel.class, remap = false)
public abstract class MixinServerLevelSkipIdleTick {

    @WrapWithCondition(method = "tickNonPassenger",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/Entity;tick()V"))
    private boolean coo$tickUnlessIdle(Entity entity) {
        return !((IdleEntities.State) entity).coo$skipTick();
    }
}
