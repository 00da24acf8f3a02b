/*
 * Posts lifecycle events on the NeoForge bus and checks that each leak guard drops the references
 * it looks after. The guards cover static maps and lists in several mods (sounds, effect nodes,
 * tame buckets, boss targets, music timers, slime seeds, cooldowns), tracked holders of the
 * server, a frame counter and a height-cache epoch. One launch loads every mod involved. The
 * shared server and overworld sit in Scenes, and the static block registers that server with the
 * lifecycle hooks before any scene runs, so stop and logout events refer to a known server.
 * Entries are put into the guarded state through accessors, the event is posted, and the test
 * checks which entries are left.
 */
package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.wellevo.collections_of_optimizations.core.ClientLevelRelease;
import com.wellevo.collections_of_optimizations.core.StructurifyHeightCacheEpoch;
import com.wellevo.collections_of_optimizations.core.XaeroConfigFrame;
import com.wellevo.collections_of_optimizations.mixin.dungeonnowloading.DnlSoundHandlerAccessor;
import com.wellevo.collections_of_optimizations.mixin.dungeonnowloading.DnlVertexEffectAccessor;
import com.wellevo.collections_of_optimizations.mixin.eeeabsmobs.ImmortalBossTargetsAccessor;
import com.wellevo.collections_of_optimizations.mixin.enderscape.EnderscapeStructureMusicAccessor;
import com.wellevo.collections_of_optimizations.mixin.morequesttypes.MqtTameAccessor;
import com.wellevo.collections_of_optimizations.mixin.xaerominimap.XaeroSlimeSeedsAccessor;

import com.eeeab.eeeabsmobs.server.entity.mob.immortal.EntityImmortalBoss;
import com.github.alexthe666.citadel.animation.IAnimatedEntity;
import com.github.alexthe666.citadel.client.model.ModelAnimator;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.gobies.moreartifacts.util.MAUtils;
import net.minecraft.client.gui.screens.options.VideoSettingsScreen;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.RenderFrameEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Each leak guard the start registers: its events, posted on the bus, drop what it tends. The
 * scenes sit in a nested class, loaded after the launch, so that no mixin target loads before Mixin starts.
 */
@SuppressWarnings("unchecked")
class LeakGuardsTest {
    @BeforeAll
    static void start() throws Exception {
        // Every mod whose state a scene touches must be in the launch list, so that its classes
        // and mixins are loaded for the shared game.
        Game.launch(Dist.CLIENT, null, "dungeonnowloading", "more_quest_types", "enderscape", "eeeabsmobs",
                "structurify", "citadel", "xaerolib", "xaerominimap", "xaeroworldmap", "moreartifacts", "betterfpsdist", "sodium");
        new Game().start();
    }

    @Test
    void clientLevelUnloadReleasesTrackedAnimators() throws Exception {
        Scenes.clientLevelUnloadReleasesTrackedAnimators();
    }

    @Test
    void serverStopEmptiesDnlEffectStateAndAdvancesTheStructurifyEpoch() {
        Scenes.serverStopEmptiesDnlEffectStateAndAdvancesTheStructurifyEpoch();
    }

    @Test
    void logoutDropsThePlayersBuffersAndBossTargets() {
        Scenes.logoutDropsThePlayersBuffersAndBossTargets();
    }

    @Test
    void cloneDropsTheOriginalFromEnderscapeMusic() {
        Scenes.cloneDropsTheOriginalFromEnderscapeMusic();
    }

    @Test
    void clientLogoutClearsSoundsAndSlimeSeeds() {
        Scenes.clientLogoutClearsSoundsAndSlimeSeeds();
    }

    @Test
    void framesAreCountedForXaero() {
        Scenes.framesAreCountedForXaero();
    }

    @Test
    void serverStopNullsTrackedHoldersAndLogoutPurgesStalePlayerKeys() {
        Scenes.serverStopNullsTrackedHoldersAndLogoutPurgesStalePlayerKeys();
    }

    @Test
    void vanillaVideoSettingsOpenSodiumsScreen() {
        Scenes.vanillaVideoSettingsOpenSodiumsScreen();
    }

    static final class Scenes {
        /** An object of another mod that keeps the server in a field. */
        static final class Holder {
            /**
             * Holds the string "server" in a plain field, so the test can see whether the stop
             * event nulls that field.
             */
            Object server = "server";
        }

        private static final ServerLevel overworld = new ServerLevel();
        /**
         * The server's only level is the overworld, and the scenes' players and boss are created
         * in it.
         */
        private static final MinecraftServer server = new MinecraftServer(List.of(overworld));

        static {
            // Runs once, when Scenes is first used after the launch, so the hooks know the current
            // server before any scene posts an event.
            ServerLifecycleHooks.handleServerAboutToStart(server);
        }

        static void clientLevelUnloadReleasesTrackedAnimators() throws Exception {
            ModelAnimator animator = new ModelAnimator(new IAnimatedEntity() { });
            // The animator's entity field is private, so it is read through reflection after the
            // unload events.
            Field entity = ModelAnimator.class.getDeclaredField("entity");
            entity.setAccessible(true);
            // Unloading the server overworld must leave the animator's entity in place.
            NeoForge.EVENT_BUS.post(new LevelEvent.Unload(overworld));
            assertNotNull(entity.get(animator), "a server level unload leaves it");
            // Unloading a level built with true counts as a client level unload, and that is what
            // releases the tracked animator.
            NeoForge.EVENT_BUS.post(new LevelEvent.Unload(new Level(true)));
            assertNull(entity.get(animator), "a client level unload drops the animated entity");
        }

        static void serverStopEmptiesDnlEffectStateAndAdvancesTheStructurifyEpoch() {
            ((HashMap<UUID, Object>) DnlVertexEffectAccessor.coo$nodes()).put(UUID.randomUUID(), "node");
            ((HashMap<UUID, Object>) DnlVertexEffectAccessor.coo$noConnection()).put(UUID.randomUUID(), true);
            // Called once to use up any stale flag left from before, so the assertions below see
            // only the flag set by this stop.
            StructurifyHeightCacheEpoch.isStale();
            NeoForge.EVENT_BUS.post(new ServerStoppedEvent(server));
            assertTrue(DnlVertexEffectAccessor.coo$nodes().isEmpty());
            assertTrue(DnlVertexEffectAccessor.coo$noConnection().isEmpty());
            // The first call after the stop reports stale, and the second reports fresh. This
            // shows a stop advances the epoch once, and each advance is reported only once.
            assertTrue(StructurifyHeightCacheEpoch.isStale(), "the next world starts with fresh height caches");
            assertFalse(StructurifyHeightCacheEpoch.isStale());
        }

        static void logoutDropsThePlayersBuffersAndBossTargets() {
            ServerPlayer gone = new ServerPlayer(overworld);
            ServerPlayer staying = new ServerPlayer(overworld);
            Map<UUID, Map<Long, Object>> buckets = (Map<UUID, Map<Long, Object>>) MqtTameAccessor.coo$buckets();
            // Each player's tame bucket is put in as a mutable HashMap, under that player's UUID.
            buckets.put(gone.getUUID(), new HashMap<>(Map.of(1L, "tame")));
            buckets.put(staying.getUUID(), new HashMap<>(Map.of(1L, "tame")));
            EntityImmortalBoss boss = new EntityImmortalBoss(overworld);
            overworld.addFreshEntity(boss);
            ((ImmortalBossTargetsAccessor) boss).coo$setTargets(new ArrayList<>(List.<LivingEntity>of(gone, staying)));

            NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(gone));
            // Only the player who logged out loses their bucket and boss-target entry; the staying
            // player's entries remain.
            assertEquals(List.of(staying.getUUID()), List.copyOf(buckets.keySet()));
            assertEquals(List.of(staying), ((ImmortalBossTargetsAccessor) boss).coo$targets());
        }

        static void cloneDropsTheOriginalFromEnderscapeMusic() {
            ServerPlayer original = new ServerPlayer(overworld);
            EnderscapeStructureMusicAccessor.coo$timers().put(original, 40);
            // Clone takes the new player first and the original second. The original's music timer
            // is removed, so the old player object is no longer held.
            NeoForge.EVENT_BUS.post(new PlayerEvent.Clone(new ServerPlayer(overworld), original));
            assertFalse(EnderscapeStructureMusicAccessor.coo$timers().containsKey(original));
        }

        static void clientLogoutClearsSoundsAndSlimeSeeds() {
            ((Map<Object, Object>) DnlSoundHandlerAccessor.coo$activeSounds()).put("sound", new HashMap<>());
            ((HashMap<Object, Long>) XaeroSlimeSeedsAccessor.coo$seedsUsed()).put("world", 42L);
            NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
            assertTrue(DnlSoundHandlerAccessor.coo$activeSounds().isEmpty());
            assertTrue(XaeroSlimeSeedsAccessor.coo$seedsUsed().isEmpty());
        }

        static void framesAreCountedForXaero() {
            // The counter is read before posting, so the check holds whatever value earlier scenes
            // left.
            int before = XaeroConfigFrame.frame;
            NeoForge.EVENT_BUS.post(new RenderFrameEvent.Post());
            assertEquals(before + 1, XaeroConfigFrame.frame);
        }

        static void serverStopNullsTrackedHoldersAndLogoutPurgesStalePlayerKeys() {
            Holder holder = new Holder();
            // Registers the holder with the value "server", so the stop event later nulls its
            // server field.
            ClientLevelRelease.trackServerHolder(holder, "server");
            ServerPlayer gone = new ServerPlayer(overworld);
            ServerPlayer staying = new ServerPlayer(overworld);
            MAUtils.COOLDOWNS.put(gone, 20);
            MAUtils.COOLDOWNS.put(staying, 20);
            NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(gone));
            // Map equality shows that only the staying player's cooldown of 20 is left after the
            // other logs out.
            assertEquals(Map.of(staying, 20), MAUtils.COOLDOWNS);
            NeoForge.EVENT_BUS.post(new ServerStoppedEvent(server));
            // The stop event nulls the field of every tracked holder, so the holder no longer
            // keeps the server.
            assertNull(holder.server);
        }

        static void vanillaVideoSettingsOpenSodiumsScreen() {
            // The opening event is posted for the vanilla video settings screen; a guard swaps in
            // Sodium's screen, which getNewScreen returns.
            ScreenEvent.Opening opening = new ScreenEvent.Opening(null, new VideoSettingsScreen(null));
            NeoForge.EVENT_BUS.post(opening);
            assertEquals(net.caffeinemc.mods.sodium.client.gui.VideoSettingsScreen.class, opening.getNewScreen().getClass());
        }
    }
}
