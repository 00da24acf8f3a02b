/*
 * Sets coo.audit, launches a server, and captures System.err while a Game starts and while an
 * FMLLoadCompleteEvent is posted on its mod bus. Nothing tagged "[coo-audit]" may appear during
 * construction. After load complete, the "[coo-audit] audit threw" line must appear, and the post
 * itself must not throw.
 */
package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.event.lifecycle.FMLLoadCompleteEvent;

import org.junit.jupiter.api.Test;

/** With -Dcoo.audit=true the mixin audit runs at load complete, and its failure is logged, not thrown. */
class AuditTest {
    @Test
    void auditRunsAtLoadCompleteAndItsFailureIsLogged() throws Exception {
        // Set before Game.launch and start, so whatever reads the property during startup already
        // sees it.
        System.setProperty("coo.audit", "true");
        Game.launch(Dist.DEDICATED_SERVER, null);
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // Autoflush is on, so each println reaches the byte buffer before log.toString() is read.
        System.setErr(new PrintStream(log, true));
        try {
            Game game = new Game().start();
            assertFalse(log.toString().contains("[coo-audit]"), "not while the mod is constructed");
            // If the audit's failure escaped post, the test would fail here instead of reaching
            // the log check.
            game.modBus.post(new FMLLoadCompleteEvent());
        } finally {
            // System.err is restored in the finally block so later output goes back to the
            // console.
            System.setErr(err);
        }
        // The whole captured log is the failure message, which shows what was printed if the line
        // is missing.
        assertTrue(log.toString().contains("[coo-audit] audit threw"), log.toString());
    }
}
