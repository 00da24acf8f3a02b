package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertEquals;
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

        /** Stalls well past the probe's 60 ms threshold. */
        static void stall() throws InterruptedException {
            Thread.sleep(500);
        }

        /** Runs one frame and answers how long it took. */
        static long frame(Minecraft mc, Method runTick, Runnable task) throws Exception {
            long begun = System.nanoTime();
            mc.execute(task);
            runTick.invoke(mc, true);
            return System.nanoTime() - begun;
        }

        static void frames() throws Exception {
            Minecraft mc = Minecraft.getInstance();
            Method runTick = Minecraft.class.getDeclaredMethod("runTick", boolean.class);
            runTick.setAccessible(true);
            ByteArrayOutputStream log = new ByteArrayOutputStream();
            PrintStream err = System.err;
            System.setErr(new PrintStream(log, true));
            String reports;
            try {
                long quiet;
                int tries = 0;
                // The probe reports frames one after another, so once the stalled frame's report is in, the quiet
                // frame's would be too. A quiet frame that a pause of the machine (or the first frame's class
                // loading) made as long as the threshold is tried again.
                do {
                    log.reset();
                    quiet = frame(mc, runTick, () -> {});
                    frame(mc, runTick, () -> {
                        try {
                            stall();
                        } catch (InterruptedException e) {
                            Thread.currentThread().interrupt();
                        }
                    });
                    assertTrue(Game.eventually(() -> log.toString().contains("Scenes.stall")),
                            "the sampled stack names the stalled method: " + log);
                } while (quiet >= 60_000_000L && ++tries < 20);
                reports = log.toString();
            } finally {
                System.setErr(err);
            }
            assertEquals(1, reports.split("\\[hitch\\] frame", -1).length - 1, "only the stalled frame is reported: " + reports);
        }
    }
}
