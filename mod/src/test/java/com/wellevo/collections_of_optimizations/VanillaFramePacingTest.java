/*
 * Drives the client's frame-pacing hooks on one launched client, with three scenes sharing the
 * single Minecraft instance. Each scene sets minecraft.level or minecraft.screen as its case needs
 * and clears them at the end, so the next scene starts with no level. The task scene counts runs
 * across three queue batches plus an earlier uncapped one, and the budget cases are told apart by
 * totals of 200, 400 and 600. The light scene polls one queue twice, first under the budget and
 * then with it switched off, and the second poll finishes what the first left.
 */
package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.wellevo.collections_of_optimizations.core.FrameDeferred;
import com.wellevo.collections_of_optimizations.core.FrameWorkBudget;
import com.wellevo.collections_of_optimizations.mixin.vanilla.BlockableEventLoopTasksAccessor;

import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.ReceivingLevelScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.neoforged.api.distmarker.Dist;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Client frame pacing: deferred work runs at its level's next tick; the client's task queue and light updates run within a time budget per call; the
 * budget is off while no level is loaded or a level is being received. Scenes sit in a nested class, loaded
 * after the launch.
 */
class VanillaFramePacingTest {
    @BeforeAll
    static void launch() throws Exception {
        // Runs once, before any scene loads the client classes it uses.
        Game.launch(Dist.CLIENT, null);
    }

    @Test
    void clientTasksStopAtTheBudgetAndRunAllWithoutALevel() {
        Scenes.clientTasks();
    }

    @Test
    void lightUpdatesRunATenthPerPoll() {
        Scenes.lightUpdates();
    }

    @Test
    void deferredWorkRunsAtTheNextTickOfItsOwnLevel() {
        Scenes.deferred();
    }

    static final class Scenes {
        static void deferred() {
            Minecraft minecraft = Minecraft.getInstance();
            minecraft.level = new ClientLevel();
            AtomicInteger ran = new AtomicInteger();
            // The work is tied to the level that is current when the next tick runs.
            FrameDeferred.defer(minecraft.level, ran::incrementAndGet);
            minecraft.tick();
            assertEquals(1, ran.get());
            // ticking() is false once the tick has finished running its deferred work.
            assertTrue(!FrameDeferred.ticking(), "the tick is over");
            // This work belongs to a different ClientLevel object, so the tick drops it and the
            // count stays at 1.
            FrameDeferred.defer(new ClientLevel(), ran::incrementAndGet);
            minecraft.tick();
            assertEquals(1, ran.get(), "work of another level is dropped");
            // The outer work queues more work for the same level while the tick is running, and
            // that work also runs in the same tick, bringing the count to 2.
            FrameDeferred.defer(minecraft.level, () -> FrameDeferred.defer(minecraft.level, ran::incrementAndGet));
            minecraft.tick();
            assertEquals(2, ran.get(), "work that queued work defers for the same level runs too");
            // Leaves no level behind for the other scenes.
            minecraft.level = null;
        }

        private static void busy(AtomicInteger ran) {
            // Spins for 200,000 ns, 0.2 ms, before counting, so a queue of 200 such tasks holds 40
            // ms of work.
            long end = System.nanoTime() + 200_000L;
            while (System.nanoTime() < end) Thread.onSpinWait();
            ran.incrementAndGet();
        }

        static void clientTasks() {
            Minecraft minecraft = Minecraft.getInstance();
            AtomicInteger ran = new AtomicInteger();
            for (int i = 0; i < 200; i++) minecraft.execute(() -> busy(ran));
            ((BlockableEventLoopTasksAccessor) minecraft).coo$runAllTasks();
            assertEquals(200, ran.get(), "no level: uncapped");

            minecraft.level = new ClientLevel();
            // Marks the frame's start, which the budget is measured from.
            FrameWorkBudget.frameStart();
            for (int i = 0; i < 200; i++) minecraft.execute(() -> busy(ran));
            ((BlockableEventLoopTasksAccessor) minecraft).coo$runAllTasks();
            // Counts only this batch, by taking away the 200 runs of the first drain.
            int first = ran.get() - 200;
            // Fewer than 100 runs means under 20 ms of the 40 ms queue ran before the drain
            // stopped.
            assertTrue(first < 100, "a 40 ms queue is cut within the frame's allowance, ran " + first);

            // While a level is being received the budget is lifted, so this drain runs everything
            // the cut queue left, and the total reaches 400.
            minecraft.screen = new ReceivingLevelScreen();
            ((BlockableEventLoopTasksAccessor) minecraft).coo$runAllTasks();
            assertEquals(400, ran.get(), "while a level is received: uncapped");
            minecraft.screen = null;

            CoOConfig.vanillaBudgetFrameTasks = false;
            for (int i = 0; i < 200; i++) minecraft.execute(() -> busy(ran));
            ((BlockableEventLoopTasksAccessor) minecraft).coo$runAllTasks();
            // 600 is three full batches of 200; with the switch off, nothing is cut.
            assertEquals(600, ran.get(), "switched off: uncapped");
            CoOConfig.vanillaBudgetFrameTasks = true;
            minecraft.level = null;
        }

        static void lightUpdates() {
            ClientLevel level = new ClientLevel();
            AtomicInteger ran = new AtomicInteger();
            // Queues 50 light updates, each of which only counts.
            for (int i = 0; i < 50; i++) level.queueLightUpdate(ran::incrementAndGet);
            level.pollLightUpdates();
            // A single poll under the budget must run at least 1 and at most 10 of the 50.
            assertTrue(ran.get() >= 1 && ran.get() <= 10, "at most 10 of 50, ran " + ran.get());
            CoOConfig.vanillaBudgetLightPolls = false;
            // With the budget off, one poll drains the rest, so all 50 have run.
            level.pollLightUpdates();
            assertEquals(50, ran.get(), "switched off: the whole queue");
        }
    }
}
