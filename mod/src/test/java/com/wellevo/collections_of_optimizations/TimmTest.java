package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.charlyb01.timm.Timm;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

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
            ByteArrayOutputStream log = new ByteArrayOutputStream();
            PrintStream err = System.err;
            System.setErr(new PrintStream(log, true));
            try {
                Timm.debugLog("Now playing: cave theme");
                CoOConfig.timmDebugLogToDebug = false;
                Timm.debugLog("Now playing: end theme");
            } finally {
                System.setErr(err);
                CoOConfig.timmDebugLogToDebug = true;
            }
            assertFalse(log.toString().contains("cave theme"));
            assertTrue(log.toString().contains("end theme"), "switched off: at info level, as Timm writes it");
        }
    }
}
