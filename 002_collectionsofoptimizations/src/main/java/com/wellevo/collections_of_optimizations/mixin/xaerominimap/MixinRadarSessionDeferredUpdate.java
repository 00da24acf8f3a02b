/*
 * Replaces each call to RadarSession.update with a wrapper that chooses, per call, between three
 * outcomes: skip, run now, or queue a closure on FrameDeferred for the current client level. The
 * per-session coo$cleared flag ties the skip path to the others. It is set after the one-time
 * clearing and reset whenever an update is allowed, so hiding the minimap again clears the lists
 * again.
 */
package com.wellevo.collections_of_optimizations.mixin.xaerominimap;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.wellevo.collections_of_optimizations.CoOConfig;
import com.wellevo.collections_of_optimizations.core.FrameDeferred;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

import xaero.common.HudMod;
import xaero.hud.minimap.common.config.option.MinimapProfiledConfigOptions;
import xaero.hud.minimap.radar.RadarSession;
import xaero.hud.minimap.radar.state.RadarList;
import xaero.lib.common.config.option.ConfigOption;

/**
 * Skips the radar update while the minimap is hidden and no screen is open, clearing the radar lists
 * once. Otherwise the update is handed to {@link FrameDeferred} while it is ticking, or run directly.
 */
@Mixin(value = RadarSession.class, remap = false)
public abstract class MixinRadarSessionDeferredUpdate {

    @Unique
    private boolean coo$cleared;

    @WrapMethod(method = "update")
    private void coo$deferRadarUpdate(net.minecraft.client.multiplayer.ClientLevel world,
                                      Entity renderEntity, Player player,
                                      Operation<Void> original) {
        // All three conditions must hold to skip, so an open screen keeps the radar updating even
        // with the minimap hidden. The option is read through the same getEffective that the
        // xaerolib frame memo can answer from its per-frame map.
        if (CoOConfig.xaeroMinimapSkipHiddenRadar
                && Minecraft.getInstance().screen == null
                && !(Boolean) HudMod.INSTANCE.getHudConfigs().getClientConfigManager()
                .getEffective((ConfigOption) MinimapProfiledConfigOptions.DISPLAY_MINIMAP)) {

            // Minimap hidden: clear the radar lists once instead of scanning
            if (!coo$cleared) {
                ((RadarSession) (Object) this).getState().getRadarLists().forEach(RadarList::clearEntities);
                // Later hidden calls return at once without touching the lists.
                coo$cleared = true;
            }
            return;
        }
        // Any call that gets past the hidden check re-arms the one-time clear.
        coo$cleared = false;

        // Run now unless deferral is enabled and FrameDeferred is ticking
        if (!CoOConfig.xaeroMinimapDeferRadarUpdate || !FrameDeferred.ticking()) {
            // With deferral off, or FrameDeferred not ticking, the update runs synchronously with
            // the original arguments.
            original.call(world, renderEntity, player);
            return;
        }
        // The closure keeps the world, entity and player from this call. The level handed to
        // FrameDeferred is Minecraft's current level, read now rather than when the closure runs.
        FrameDeferred.defer(Minecraft.getInstance().level, () ->
                original.call(world, renderEntity, player));
    }
}
