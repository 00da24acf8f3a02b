/*
 * Captures what Game.log collects while Timm.debugLog runs twice, first with the switch on, then
 * with it off. Only the second message may reach the captured log. The switch is restored in
 * finally, so a failure inside the capture still leaves the default for later tests.
 */
package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.charlyb01.timm.Timm;

import net.neoforged.api.distmarker.Dist;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Timm's debug messages are logged at debug level, so the default info log leaves them out. */
class TimmTest {
    @BeforeAll
    static void start() throws Exception {
        Game.launch(Dist.CLIENT, null, "timm");
        new Game().start();
    }

    @Test
    void debugMessagesStayOutOfTheInfoLog() {
        Scenes.debugMessagesStayOutOfTheInfoLog();
    }

    static final class Scenes {
        static void debugMessagesStayOutOfTheInfoLog() {
            String log;
            try {
                log = Game.log(() -> {
                    Timm.debugLog("Now playing: cave theme");
                    CoOConfig.timmDebugLogToDebug = false;
                    Timm.debugLog("Now playing: end theme");
                });
            } finally {
                CoOConfig.timmDebugLogToDebug = true;
            }
            assertFalse(log.contains("cave theme"));
            assertTrue(log.contains("end theme"), "switched off: at info level, as Timm writes it");
        }
    }
}
