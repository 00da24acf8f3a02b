/*
 * Boots a dedicated server with All The Leaks once, then drives its report tasks and server-stop
 * handler directly. The first scene registers an update task and a passive report task with
 * ReportManager. It tracks leaked records one at a time and reads the summary after each task run.
 * Both scenes share MemoryMonitor's tracked leaks and summary. The two CoOConfig flags they switch
 * off are set back to true before returning.
 */
package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.uncandango.alltheleaks.config.ATLProperties;
import dev.uncandango.alltheleaks.events.common.GameBusEvent;
import dev.uncandango.alltheleaks.feature.common.mods.minecraft.MemoryMonitor;
import dev.uncandango.alltheleaks.report.ReportManager;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The leak summary is brought up to date only while the debug screen shows it, and always right
 * before a passive leak report; a server stop runs no explicit garbage collection.
 */
class AllTheLeaksTest {
    @BeforeAll
    static void start() throws Exception {
        Game.launch(Dist.DEDICATED_SERVER, null, "alltheleaks");
        new Game().start();
    }

    @Test
    void leakSummaryIsUpdatedOnlyWhenShownOrReported() {
        Scenes.leakSummaryIsUpdatedOnlyWhenShownOrReported();
    }

    @Test
    void serverStopRunsNoExplicitGc() {
        Scenes.serverStopRunsNoExplicitGc();
    }

    static final class Scenes {
        /**
         * Empty records whose class names show up in the summary, e.g. LostLevel=1.
         */
        record LostLevel() {
        }

        record LostScreen() {
        }

        static void leakSummaryIsUpdatedOnlyWhenShownOrReported() {
            List<String> reports = new ArrayList<>();
            ReportManager.registerTask("update_leak_summary", MemoryMonitor::updateLeakSummary);
            // The passive report stores the summary as it stands when the task runs, so reports
            // show what a report would print.
            ReportManager.registerTask("passive_memory_leak_report", () -> reports.add(MemoryMonitor.getLeakSummary()));
            MemoryMonitor.trackLeak(new LostLevel());
            ATLProperties.get().showSummaryOnDebugScreen = false;
            ReportManager.runTask("update_leak_summary");
            assertFalse(MemoryMonitor.getLeakSummary().contains("LostLevel"), "not shown: not updated");
            ReportManager.runTask("passive_memory_leak_report");
            // Still one tracked leak, and the report task saw it, so the summary was refreshed
            // before the report read it.
            assertTrue(reports.getLast().contains("LostLevel=1"), "the report is made from a fresh summary");
            ATLProperties.get().showSummaryOnDebugScreen = true;
            // Two LostLevel instances are now tracked, hence LostLevel=2 below.
            MemoryMonitor.trackLeak(new LostLevel());
            ReportManager.runTask("update_leak_summary");
            assertTrue(MemoryMonitor.getLeakSummary().contains("LostLevel=2"), "shown: updated");

            CoOConfig.alltheleaksLazyLeakSummary = false;
            // The update task is registered again after the flag goes off, so the task that runs
            // next is one registered with the patch disabled.
            ReportManager.registerTask("update_leak_summary", MemoryMonitor::updateLeakSummary);
            ATLProperties.get().showSummaryOnDebugScreen = false;
            MemoryMonitor.trackLeak(new LostLevel());
            ReportManager.runTask("update_leak_summary");
            // The third leak appears although the summary is hidden on the debug screen.
            assertTrue(MemoryMonitor.getLeakSummary().contains("LostLevel=3"));
            CoOConfig.alltheleaksLazyLeakSummary = true;
        }

        static void serverStopRunsNoExplicitGc() {
            // One stopped event is reused for both handler calls below.
            ServerStoppedEvent stopped = new ServerStoppedEvent(new MinecraftServer(List.of(new ServerLevel())));
            MemoryMonitor.trackLeak(new LostScreen());
            GameBusEvent.onClosedServer(stopped);
            assertFalse(MemoryMonitor.getLeakSummary().contains("LostScreen"), "no collection, so no summary after it");
            CoOConfig.alltheleaksSkipServerStopGc = false;
            GameBusEvent.onClosedServer(stopped);
            // With the collection allowed, the stop produces a summary, listing the one
            // LostScreen.
            assertTrue(MemoryMonitor.getLeakSummary().contains("LostScreen=1"), "collected, then summarised");
            CoOConfig.alltheleaksSkipServerStopGc = true;
        }
    }
}
