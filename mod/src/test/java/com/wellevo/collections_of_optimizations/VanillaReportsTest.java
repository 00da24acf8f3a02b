package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.wellevo.collections_of_optimizations.core.StaticHardwareReport;

import java.util.Map;

import org.junit.jupiter.api.Test;

/** The hardware part of the system report: kept once complete, never from a failed or empty reading. */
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
}
