package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.wellevo.collections_of_optimizations.core.HitchProbe;
import com.wellevo.collections_of_optimizations.core.StaticHardwareReport;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import java.util.Map;

import org.junit.jupiter.api.Test;

/** The hardware part of the system report, kept once complete; the hitch probe's stall report. */
class VanillaReportsTest {
    @Test
    void staticGroupKeepsOnlyTheLinesItAdded() {
        assertTrue(StaticHardwareReport.isStatic("processor"));
        assertFalse(StaticHardwareReport.isStatic("virtual memory"));
        StaticHardwareReport.remember("processor", Map.of("os", "linux"), Map.of("os", "linux", "cpu", "8 cores"));
        assertEquals(Map.of("cpu", "8 cores"), StaticHardwareReport.lines("processor"));
    }

    @Test
    void failedOrEmptyReadingIsNotKept() {
        StaticHardwareReport.remember("graphics", Map.of(), Map.of("gpu", "ERR", "vendor", "x"));
        assertNull(StaticHardwareReport.lines("graphics"));
        StaticHardwareReport.remember("physical memory", Map.of("a", "1"), Map.of("a", "1"));
        assertNull(StaticHardwareReport.lines("physical memory"));
    }

    @Test
    void hitchProbeReportsOnlyAStallPastItsThreshold() throws Exception {
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        PrintStream err = System.err;
        System.setErr(new PrintStream(log, true));
        try {
            HitchProbe.tickStart();
            Thread.sleep(20);
            HitchProbe.tickEnd();
            Thread.sleep(100);
            assertFalse(log.toString().contains("[hitch]"), log.toString());
            HitchProbe.tickStart();
            Thread.sleep(150);
            HitchProbe.tickEnd();
            Thread.sleep(100);
        } finally {
            System.setErr(err);
        }
        assertTrue(log.toString().contains("[hitch] frame"), log.toString());
        assertTrue(log.toString().contains("hitchProbeReportsOnlyAStallPastItsThreshold"), "the sampled stack names the stalled method");
    }
}
