package com.wellevo.collections_of_optimizations.mixin.alltheleaks;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.wellevo.collections_of_optimizations.CoOConfig;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;

/**
 * alltheleaks runs an explicit GC when a server closes. When enabled, that
 * explicit GC is skipped and the JVM collects when it chooses.
 *
 * require = 0: GameBusEvent is only present when the mod is installed.
 */
@Pseudo
@Mixin(targets = "dev.uncandango.alltheleaks.events.common.GameBusEvent", remap = false)
public abstract class MixinAtlServerStopGc {

    @WrapOperation(
            method = "onClosedServer",
            at = @At(value = "INVOKE", target = "Ldev/uncandango/alltheleaks/feature/common/mods/minecraft/MemoryMonitor;runExplicitGc()Z"),
            require = 0)
    private static boolean coo$skipServerStopGc(Operation<Boolean> original) {
        // Returns false in place of runExplicitGc's result without calling it; the flag is read
        // per call.
        if (CoOConfig.alltheleaksSkipServerStopGc) return false;
        return original.call();
    }
}
