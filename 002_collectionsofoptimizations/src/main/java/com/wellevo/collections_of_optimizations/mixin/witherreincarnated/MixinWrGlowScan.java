/*
 * Wraps the entitiesForRendering call inside renderGlows. When the idle-scan option is on and
 * WrState reports no wither on the client, the method gets an empty list instead of the level's
 * entities. Otherwise the real call runs unchanged.
 */
package com.wellevo.collections_of_optimizations.mixin.witherreincarnated;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.wellevo.collections_of_optimizations.CoOConfig;
import com.wellevo.collections_of_optimizations.core.WrState;

import java.util.List;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Skips WR's full-entity glow scan when no wither is alive on the client.
 */
@Mixin(targets = "com.alexander.witherreincarnated.events.ParticleSpawnersEvent", remap = false)
public abstract class MixinWrGlowScan {

    /**
     * require = 0 lets the mixin apply without failing when the target method or call cannot be
     * found.
     */
    @WrapOperation(
            method = "renderGlows(Lcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/multiplayer/ClientLevel;)V",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/client/multiplayer/ClientLevel;entitiesForRendering()Ljava/lang/Iterable;"),
            require = 0)
    private static Iterable<Entity> coo$skipGlowScanWithoutWithers(ClientLevel level,
                                                                   Operation<Iterable<Entity>> original) {
        // The config flag and the client count are read on every call, so changing the option or
        // spawning a wither takes effect on the next render.
        if (CoOConfig.witherreincarnatedSkipIdleWitherScans && !WrState.anyOnClient()) {
            return List.of();
        }
        // A wither present, or the option off, forwards to the real lookup with the same level.
        return original.call(level);
    }
}
