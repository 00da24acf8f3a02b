/*
 * Replaces the setTickRate call inside setGlobalTickLengthMs with one that checks the current rate
 * first.
 */
package com.wellevo.collections_of_optimizations.mixin.citadel;

import com.wellevo.collections_of_optimizations.CoOConfig;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.ServerTickRateManager;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * <b>Citadel.</b> In {@code setGlobalTickLengthMs}, skips {@link ServerTickRateManager#setTickRate} when the
 * requested rate equals the one already set, so the unchanged rate is not applied again. Any other rate is set
 * as before. Gated by {@code CoOConfig.citadelSkipSameTickRate}.
 */
@Mixin(value = MinecraftServer.class, priority = 1100, remap = false)
public abstract class MixinCitadelTickRateNoResend {

    @Redirect(
            method = "setGlobalTickLengthMs",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/server/ServerTickRateManager;setTickRate(F)V"),
            require = 0
    )
    private void coo$setIfChanged(ServerTickRateManager manager, float rate) {
        // The comparison is exact on floats. For example, a current rate of 20.0 with a request of
        // 20.0 skips the call, while 20.0 against 20.000002 still sets the new rate. With the flag
        // off, every call goes through.
        if (CoOConfig.citadelSkipSameTickRate && manager.tickrate() == rate) {
            return;
        }
        // Calls the same method the redirect replaced, with the same manager and rate.
        manager.setTickRate(rate);
    }
}
