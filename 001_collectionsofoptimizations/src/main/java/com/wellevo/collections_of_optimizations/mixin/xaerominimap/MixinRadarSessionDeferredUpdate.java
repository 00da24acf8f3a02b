/*
 * Wraps RadarSession.update with two ways of not running it immediately. The update is skipped and
 * the radar lists are emptied once when three things hold: xaeroMinimapSkipHiddenRadar is on,
 * Minecraft's f_91080_ is null and the DISPLAY_MINIMAP option is off. Otherwise, with
 * xaeroMinimapDeferRadarUpdate on and FrameDeferred.ticking() true, the call is queued in
 * FrameDeferred against the current level. In every other case it runs in place.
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

@Mixin(value = RadarSession.class, remap = false)
public abstract class MixinRadarSessionDeferredUpdate {

    /**
     * Set once the hidden path has cleared the lists and reset by any update that gets past it, so
     * each stretch of hidden updates clears entities only on its first call.
     */
    @Unique private boolean coo$cleared;

    @WrapMethod(method = "update")
    private void coo$deferRadarUpdate(ClientLevel world, Entity renderEntity, Player player, Operation<Void> original) {
        if (CoOConfig.xaeroMinimapSkipHiddenRadar && Minecraft.m_91087_().f_91080_ == null
                && !(Boolean) HudMod.INSTANCE.getHudConfigs().getClientConfigManager().getEffective((ConfigOption)MinimapProfiledConfigOptions.DISPLAY_MINIMAP)) {
            if (!coo$cleared) {
                ((RadarSession) (Object) this).getState().getRadarLists().forEach(RadarList::clearEntities);
                coo$cleared = true;
            }
            return;
        }
        coo$cleared = false;
        if (CoOConfig.xaeroMinimapDeferRadarUpdate && FrameDeferred.ticking()) {
            // The update runs later with the captured world, renderEntity and player, tied to the
            // current client level.
            FrameDeferred.defer(Minecraft.m_91087_().f_91073_, () -> original.call(world, renderEntity, player));
            return;
        }
        original.call(world, renderEntity, player);
    }
}
