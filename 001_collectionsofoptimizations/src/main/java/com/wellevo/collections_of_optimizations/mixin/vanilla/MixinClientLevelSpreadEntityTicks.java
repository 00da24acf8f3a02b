/*
 * Hooks ClientLevel.tickEntities so that individual entity ticks can be deferred. The head hook
 * opens a SpreadEntityTicks window for this level, and each per-entity tick call is offered to
 * SpreadEntityTicks.defer and runs normally if refused. The window closes just before block
 * entities tick.
 */
package com.wellevo.collections_of_optimizations.mixin.vanilla;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.wellevo.collections_of_optimizations.core.SpreadBlockEntityTicks;
import com.wellevo.collections_of_optimizations.core.SpreadEntityTicks;

import java.util.function.Consumer;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ClientLevel.class)
public abstract class MixinClientLevelSpreadEntityTicks {

    @Inject(method = "tickEntities", at = @At("HEAD"))
    private void coo$beginSpreadEntityTicks(CallbackInfo ci) {
        SpreadEntityTicks.beginTick((ClientLevel) (Object) this);
        // SpreadBlockEntityTicks.flush runs at the start of every tickEntities pass, before any
        // entity tick is offered for deferral.
        SpreadBlockEntityTicks.flush();
    }

    /**
     * Injected at the tickBlockEntities call, so endTick runs after every entity tick of the pass
     * and before block entity ticks.
     */
    @Inject(method = "tickEntities", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/multiplayer/ClientLevel;tickBlockEntities()V"))
    private void coo$endSpreadEntityTicks(CallbackInfo ci) {
        SpreadEntityTicks.endTick();
    }

    /**
     * With require = 0, loading continues if this target is not found; then every entity ticks
     * normally and only the begin and end hooks run.
     */
    @WrapOperation(method = "m_194182_", remap = false, require = 0, at = @At(value = "INVOKE", target = "Lnet/minecraft/client/multiplayer/ClientLevel;m_46653_(Ljava/util/function/Consumer;Lnet/minecraft/world/entity/Entity;)V", remap = false))
    private void coo$spreadEntityTick(ClientLevel level, Consumer<?> action, Entity entity, Operation<Void> original) {
        // A true result means SpreadEntityTicks took the entity, so the original call is skipped
        // here.
        if (!SpreadEntityTicks.defer(level, (Consumer<Entity>) action, entity)) {
            original.call(level, action, entity);
        }
    }
}
