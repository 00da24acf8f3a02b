package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;

import net.minecraft.SystemReport;
import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The hardware part of the system report, kept once complete; the hitch probe's stall report on client frames. */
class VanillaReportsTest {
    @BeforeAll
    static void launch() throws Exception {
        System.setProperty("coo.hitchProbe", "true");
        Game.launch(Dist.CLIENT, null);
    }

    @Test
    void staticHardwareGroupsKeepTheirFirstCompleteReading() {
        Scenes.reports();
    }

    @Test
    void aFrameThatStallsPastTheThresholdIsReportedWithItsStack() throws Exception {
        Scenes.frames();
    }

    static final class Scenes {
        static SystemReport report(String reading, boolean graphicsFails) {
            SystemReport report = new SystemReport();
            report.ignoreErrors("processor", () -> report.setDetail("CPU", reading));
            report.ignoreErrors("graphics", () -> {
                if (graphicsFails) throw new IllegalStateException("no context yet");
                report.setDetail("GPU", reading);
            });
            report.ignoreErrors("virtual memory", () -> report.setDetail("Virtual memory", reading));
            return report;
        }

        static void reports() {
            report("first", true);
            String n = System.lineSeparator();
            assertEquals("CPU: first" + n + "GPU: second" + n + "Virtual memory: second",
                    report("second", false).toLineSeparatedString(), "the failed graphics reading was read again");
            assertEquals("CPU: first" + n + "GPU: second" + n + "Virtual memory: third",
                    report("third", false).toLineSeparatedString());
        }

        static void stall() throws InterruptedException {
            Thread.sleep(150);
        }

        static void frames() throws Exception {
            Minecraft mc = Minecraft.getInstance();
            Method runTick = Minecraft.class.getDeclaredMethod("runTick", boolean.class);
            runTick.setAccessible(true);
            ByteArrayOutputStream log = new ByteArrayOutputStream();
            PrintStream err = System.err;
            System.setErr(new PrintStream(log, true));
            try {
                mc.execute(() -> {});
                runTick.invoke(mc, true);
                Thread.sleep(100);
                assertFalse(log.toString().contains("[hitch]"), log.toString());
                mc.execute(() -> {
                    try {
                        stall();
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                });
                runTick.invoke(mc, true);
                Thread.sleep(100);
            } finally {
                System.setErr(err);
            }
            assertTrue(log.toString().contains("[hitch] frame"), log.toString());
            assertTrue(log.toString().contains("Scenes.stall"), "the sampled stack names the stalled method");
        }
    }
}
