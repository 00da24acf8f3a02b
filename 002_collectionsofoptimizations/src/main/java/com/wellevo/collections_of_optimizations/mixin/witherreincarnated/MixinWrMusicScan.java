/*
 * Wraps the entitiesForRendering call inside tickMusic. When the option is on and WrState counts
 * no wither on the client, the method gets an empty list. Otherwise the real call runs unchanged.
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
 * Skips WR's full-entity music scan when no wither is alive on the client.
 */
@Mixin(targets = "com.alexander.witherreincarnated.events.HandleWitherMusicEvent", remap = false)
public abstract class MixinWrMusicScan {

    /**
     * require = 0 lets the mixin apply silently when tickMusic or the call is absent.
     */
    @WrapOperation(
            method = "tickMusic",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/client/multiplayer/ClientLevel;entitiesForRendering()Ljava/lang/Iterable;"),
            require = 0)
    private static Iterable<Entity> coo$skipScanWithoutWithers(ClientLevel level,
                                                               Operation<Iterable<Entity>> original) {
        // This uses the same flag and WrState check as the glow-scan wrapper, so both scans resume
        // together when a wither appears.
        if (CoOConfig.witherreincarnatedSkipIdleWitherScans && !WrState.anyOnClient()) {
            return List.of();
        }
        return original.call(level);
    }
}
