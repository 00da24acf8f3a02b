/*
 * Drives Citadel code in both its older and newer packages against one game started as a client
 * with the citadel mod named. Each test method only calls the matching method of the nested Scenes
 * class. Each scene builds its own objects, posts NeoForge events or calls Citadel directly, then
 * checks the outcome. The field helper reads private fields by reflection, so the animator and
 * link-button checks depend on those exact field names. The one config flag a scene changes is set
 * back before the scene ends.
 */
package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.wellevo.collections_of_optimizations.core.CitadelPathQueue;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import net.minecraft.network.protocol.game.ClientboundTickingStatePacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.LevelEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Citadel (both packages): the pathfinding pool's queue is bounded and a path job meeting a full queue is cancelled;
 * animators forget their entity when the client level unloads; logout empties the link-button entity cache; setting
 * the server's tick length applies a new rate (the players are sent it) and does not apply the unchanged rate again.
 */
class CitadelTest {
    /**
     * Runs once for the class, so every test shares the same started game and any state an earlier
     * test leaves in it.
     */
    @BeforeAll
    static void start() throws Exception {
        // The null is the config text, so the mod's config starts from its defaults.
        Game.launch(Dist.CLIENT, null, "citadel");
        new Game().start();
    }

    @Test
    void pathJobsMeetingAFullQueueAreCancelled() throws Exception {
        Scenes.pathJobsMeetingAFullQueueAreCancelled();
        Scenes.newerPackagePathJobsMeetingAFullQueueAreCancelled();
    }

    @Test
    void animatorsForgetTheirEntityOnClientUnload() throws Exception {
        Scenes.animatorsForgetTheirEntityOnClientUnload();
    }

    @Test
    void logoutEmptiesTheLinkButtonCache() throws Exception {
        Scenes.logoutEmptiesTheLinkButtonCache();
    }

    @Test
    void unchangedTickRateIsNotAppliedAgain() {
        Scenes.unchangedTickRateIsNotAppliedAgain();
    }

    /**
     * Looks only at fields declared on exactly the given class, not inherited ones. Pass null as
     * the owner for a static field. A renamed field throws NoSuchFieldException and fails the
     * calling test.
     */
    static Object field(Object owner, Class<?> type, String name) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    static final class Scenes {
        static void pathJobsMeetingAFullQueueAreCancelled() throws Exception {
            ThreadPoolExecutor pool = com.github.alexthe666.citadel.server.entity.pathfinding.raycoms.Pathfinding.getExecutor();
            // Remaining capacity equal to CAPACITY shows both that the queue is bounded and that
            // it starts empty.
            assertEquals(CitadelPathQueue.CAPACITY, pool.getQueue().remainingCapacity());
            // The pool keeps CallerRunsPolicy as its rejection handler, yet the job below is
            // expected to end CANCELLED.
            assertTrue(pool.getRejectedExecutionHandler() instanceof ThreadPoolExecutor.CallerRunsPolicy);
            // The latch keeps one worker busy, so nothing drains the queue while it is filled and
            // the job is started.
            CountDownLatch release = new CountDownLatch(1);
            pool.execute(() -> {
                try {
                    release.await();
                } catch (InterruptedException ignored) {
                    Thread.currentThread().interrupt();
                }
            });
            while (pool.getActiveCount() == 0) Thread.onSpinWait();
            // The tasks are added straight to the queue, bypassing execute, so remaining capacity
            // drops to zero.
            for (int i = 0; i < CitadelPathQueue.CAPACITY; i++) pool.getQueue().add(() -> { });
            var result = new com.github.alexthe666.citadel.server.entity.pathfinding.raycoms.PathResult<Runnable>(() -> { });
            result.startJob(pool);
            assertEquals(com.github.alexthe666.citadel.server.entity.pathfinding.raycoms.PathFindingStatus.CANCELLED, result.getStatus());
            // Clearing before the release drops the filler tasks and leaves the shared pool's
            // queue empty, then the blocked worker is let go.
            pool.getQueue().clear();
            release.countDown();
        }

        static void newerPackagePathJobsMeetingAFullQueueAreCancelled() {
            // One core thread, none started yet, and a queue with a single slot.
            ThreadPoolExecutor full = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.SECONDS, new ArrayBlockingQueue<>(1));
            // Using add rather than execute fills the only slot without starting a worker, so the
            // queue stays full.
            full.getQueue().add(() -> { });
            var result = new com.citadel.server.entity.pathfinding.raycoms.PathResult<Runnable>(() -> { });
            result.startJob(full);
            assertEquals(com.citadel.server.entity.pathfinding.raycoms.PathFindingStatus.CANCELLED, result.getStatus());
            // One task is still queued, so the cancelled job was never put into the queue.
            assertEquals(1, full.getQueue().size());
            full.shutdownNow();
        }

        static void animatorsForgetTheirEntityOnClientUnload() throws Exception {
            var old = new com.github.alexthe666.citadel.client.model.ModelAnimator(new com.github.alexthe666.citadel.animation.IAnimatedEntity() { });
            var up = new com.citadel.client.model.ModelAnimator(new com.citadel.animation.IAnimatedEntity() { });
            // The unload event is the only step between building the animators and the checks, so
            // its handler must clear the entity field of both packages' animators.
            NeoForge.EVENT_BUS.post(new LevelEvent.Unload(new Level(true)));
            assertNull(field(old, old.getClass(), "entity"));
            assertNull(field(up, up.getClass(), "entity"));
        }

        static void logoutEmptiesTheLinkButtonCache() throws Exception {
            // Rendering with the id horse and a null second argument leaves one entry in the
            // static cache.
            com.github.alexthe666.citadel.client.gui.EntityLinkButton.render("horse", null);
            Map<?, ?> cache = (Map<?, ?>) field(null, com.github.alexthe666.citadel.client.gui.EntityLinkButton.class, "renderedEntites");
            assertEquals(1, cache.size());
            // The map reference was taken before logout, so the check passes only if this same map
            // is emptied, not if a new map is put in the field.
            NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
            assertTrue(cache.isEmpty());
        }

        static void unchangedTickRateIsNotAppliedAgain() {
            MinecraftServer server = new MinecraftServer(List.of(new ServerLevel()));
            ServerPlayer player = new ServerPlayer(server.overworld());
            // The listener is not kept in a local. The test reaches it later as player.connection,
            // whose receive returns the packets sent since the previous call.
            new ServerGamePacketListenerImpl(player);
            // Listing the player on the server lets a rate sent to players reach this one.
            server.getPlayerList().getPlayers().add(player);
            // As Citadel calls it: its mixin makes the server one whose tick length it sets.
            var citadel = (com.github.alexthe666.citadel.server.tick.ModifiableTickRateServer) server;
            // A tick length of 100 ms gives 1000 / 100 = 10 ticks a second. Later, 25 ms gives 40.
            citadel.setGlobalTickLengthMs(100);
            assertEquals(10.0F, server.tickRateManager().tickrate());
            assertEquals(List.of(new ClientboundTickingStatePacket(10.0F)), player.connection.receive(), "a new rate is applied");
            citadel.setGlobalTickLengthMs(100);
            assertEquals(List.of(), player.connection.receive(), "the unchanged rate is not applied again");
            citadel.setGlobalTickLengthMs(25);
            assertEquals(40.0F, server.tickRateManager().tickrate());
            assertEquals(List.of(new ClientboundTickingStatePacket(40.0F)), player.connection.receive());
            // With the skip switched off, a repeated length is applied and sent like a new one.
            CoOConfig.citadelSkipSameTickRate = false;
            try {
                citadel.setGlobalTickLengthMs(25);
                assertEquals(List.of(new ClientboundTickingStatePacket(40.0F)), player.connection.receive(),
                        "switched off: the unchanged rate is sent again");
            } finally {
                // The flag is restored in finally, so a failed assertion cannot leave it off for
                // later tests in this shared game.
                CoOConfig.citadelSkipSameTickRate = true;
            }
        }
    }
}
