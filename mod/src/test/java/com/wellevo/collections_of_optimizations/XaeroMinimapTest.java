/*
 * Drives one Xaero radar session on a client level that has a player and entities placed along the
 * x axis, and checks the first radar list after each update. There are three phases: the minimap
 * is hidden, the update is deferred inside a FrameDeferred begin/end window, and each switch is
 * turned off to show the plain behaviour. Each CoOConfig switch is set back to true and the
 * minimap shown again before the next phase, and the level set on the shared Minecraft instance is
 * cleared at the end.
 */
package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.wellevo.collections_of_optimizations.core.FrameDeferred;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.Entity;
import net.neoforged.api.distmarker.Dist;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import xaero.common.HudMod;
import xaero.hud.minimap.common.config.option.MinimapProfiledConfigOptions;
import xaero.hud.minimap.radar.RadarSession;
import xaero.hud.minimap.radar.state.RadarList;
import xaero.lib.common.config.profile.ConfigProfile;

/** The radar empties its lists once and rests while the minimap is hidden, and updates in the next frame while the client ticks. */
class XaeroMinimapTest {
    @BeforeAll
    static void start() throws Exception {
        // The game is launched once for the class, with only the minimap mod.
        Game.launch(Dist.CLIENT, null, "xaerominimap");
        new Game().start();
    }

    @Test
    void radarRestsWhileHiddenAndUpdatesAfterTheTick() {
        Scenes.radarRestsWhileHiddenAndUpdatesAfterTheTick();
    }

    static final class Scenes {
        static void radarRestsWhileHiddenAndUpdatesAfterTheTick() {
            ClientLevel level = new ClientLevel();
            // The radar may read the level through the Minecraft instance, so it is set here and
            // cleared on the last line.
            Minecraft.getInstance().level = level;
            LocalPlayer player = new LocalPlayer(level);
            level.addFreshEntity(player);
            Entity near = entity(level, 10);
            RadarSession session = new RadarSession();
            // Only the first of the session's radar lists is checked.
            RadarList list = session.getState().getRadarLists().iterator().next();
            session.update(level, player, player);
            // The list holds only the entity at x 10; the player, although added to the level, is
            // not in it.
            assertEquals(List.of(near), list.getEntities());

            ConfigProfile profile = HudMod.INSTANCE.getHudConfigs().getClientConfigManager().getCurrentProfile();
            // Hiding goes through the current profile of the client config, the same place the
            // radar reads from.
            profile.set(MinimapProfiledConfigOptions.DISPLAY_MINIMAP, false);
            session.update(level, player, player);
            assertTrue(list.getEntities().isEmpty(), "minimap hidden: the lists are emptied, not filled again");
            // With the skip switched off, the hidden minimap no longer stops the update, and the
            // list is filled again.
            CoOConfig.xaeroMinimapSkipHiddenRadar = false;
            session.update(level, player, player);
            assertEquals(List.of(near), list.getEntities());
            CoOConfig.xaeroMinimapSkipHiddenRadar = true;
            profile.set(MinimapProfiledConfigOptions.DISPLAY_MINIMAP, true);

            // Added before the window opens, so an update run at once would already list it.
            Entity later = entity(level, 20);
            // Between begin and end the update is held back, and FrameDeferred.run for the same
            // level runs it later.
            FrameDeferred.begin(level);
            session.update(level, player, player);
            FrameDeferred.end();
            assertEquals(List.of(near), list.getEntities(), "during the client tick the update waits");
            FrameDeferred.run(level);
            assertEquals(List.of(near, later), list.getEntities(), "the next frame runs it");

            // With deferral off, the update inside the window runs at once and lists the entity at
            // x 30 straight away.
            CoOConfig.xaeroMinimapDeferRadarUpdate = false;
            Entity last = entity(level, 30);
            FrameDeferred.begin(level);
            session.update(level, player, player);
            FrameDeferred.end();
            assertEquals(List.of(near, later, last), list.getEntities());
            CoOConfig.xaeroMinimapDeferRadarUpdate = true;
            Minecraft.getInstance().level = null;
        }

        private static Entity entity(ClientLevel level, double x) {
            // Each helper entity sits on the x axis at the given distance and is added to the
            // level, so the list order follows the order of creation.
            Entity entity = new Entity(level);
            entity.setPos(x, 0, 0);
            level.addFreshEntity(entity);
            return entity;
        }
    }
}
