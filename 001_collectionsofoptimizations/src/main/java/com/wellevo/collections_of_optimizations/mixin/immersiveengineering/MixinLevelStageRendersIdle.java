/*
 * Cancels the failed-connection render pass of the targeted stage-render class before any of its
 * body runs, but only when the config flag is on and the shadowed failed-connection map holds no
 * entries.
 */
package com.wellevo.collections_of_optimizations.mixin.immersiveengineering;

import com.wellevo.collections_of_optimizations.CoOConfig;

import java.util.Map;

import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Skips the failed-connection render pass entirely while the client-side failed-connection map is
 * empty.
 */
@Mixin(targets = "blusunrize.immersiveengineering.client.LevelStageRenders", remap = false)
public abstract class MixinLevelStageRendersIdle {
    /**
     * Only the emptiness of this static map is read, so its key and value types stay wildcards.
     */
    @Shadow
    @Final
    public static Map<?, ?> FAILED_CONNECTIONS;

    /**
     * require = 0 lets the mixin load without error if this method is not found.
     */
    @Inject(method = "renderFailedConnections", at = @At("HEAD"), cancellable = true, require = 0)
    private static void coo$skipWhenNoFailedConnections(RenderLevelStageEvent event, CallbackInfo ci) {
        // The flag is tested first, so the map is never touched while the optimization is off.
        if (CoOConfig.immersiveEngineeringSkipIdleConnectionPass && FAILED_CONNECTIONS.isEmpty()) {
            ci.cancel();
        }
    }
}
