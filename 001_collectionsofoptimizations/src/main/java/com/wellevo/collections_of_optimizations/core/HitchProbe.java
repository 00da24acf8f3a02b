package com.wellevo.collections_of_optimizations.core;

import java.lang.management.ManagementFactory;
import java.lang.management.ThreadMXBean;
import java.util.HashMap;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Opt-in watchdog for long render frames, enabled with -Dcoo.hitchProbe=true.
 * <p>
 * When a frame runs longer than {@link #THRESHOLD}, a daemon thread samples the render
 * thread's stack every 5 ms until the frame ends, then logs the frame time, the CPU time
 * the render thread used over the sampled part and the most frequent stacks.
 */
public final class HitchProbe {
    public static final boolean ENABLED = Boolean.getBoolean("coo.hitchProbe");

    private static final Logger LOGGER = LogManager.getLogger("collections_of_optimizations");
    private static final long THRESHOLD = 60_000_000L; // 60 ms

    /**
     * Zero means no frame is in progress. The field is volatile so the watcher thread sees each
     * write from the render thread.
     */
    private static volatile long tickStart;
    private static Thread render;

    private HitchProbe() {}

    public static void tickStart() {
        // The first caller becomes the watched thread, and the watcher is started only once.
        // render is set before start(), so the watcher sees it.
        if (render == null) {
            render = Thread.currentThread();
            // daemon + MAX priority so the watcher keeps getting scheduled while the render thread is stuck
            Thread watcher = new Thread(HitchProbe::watch, "CoO hitch probe");
            watcher.setDaemon(true);
            watcher.setPriority(Thread.MAX_PRIORITY);
            watcher.start();
        }
        tickStart = System.nanoTime();
    }

    public static void tickEnd() {
        // The sampling loop ends as soon as it sees this value change.
        tickStart = 0;
    }

    private static void watch() {
        ThreadMXBean mx = ManagementFactory.getThreadMXBean();
        long id = render.getId();
        while (true) {
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                return;
            }
            long start = tickStart;
            // Frames are ignored until they have run for 60 ms, so the log covers only the part of
            // the frame after that.
            if (start == 0 || System.nanoTime() - start < THRESHOLD) continue;

            // CPU time is counted from here, not from the frame start, so cpuMs covers only the
            // sampled part.
            long cpuStart = mx.getThreadCpuTime(id);
            Map<String, Integer> top = new HashMap<>();
            int samples = 0;
            long longestCall = 0;
            // This loop also ends when a new tickStart replaces the value, not only when tickEnd
            // writes zero.
            while (tickStart == start) {
                long t0 = System.nanoTime();
                StackTraceElement[] stack = render.getStackTrace();
                long took = System.nanoTime() - t0;
                longestCall = Math.max(longestCall, took);
                // The thread state starts the key, so the same stack seen while RUNNABLE and while
                // BLOCKED is counted separately.
                StringBuilder key = new StringBuilder(render.getState().name()).append(' ');
                // the top 14 frames, simple class names, form the key the samples are counted under
                for (int i = 0; i < Math.min(stack.length, 14); i++) {
                    key.append(stack[i].getClassName().substring(stack[i].getClassName().lastIndexOf('.') + 1))
                            .append('.').append(stack[i].getMethodName()).append(':').append(stack[i].getLineNumber()).append(" < ");
                }
                top.merge(key.toString(), 1, Integer::sum);
                samples++;
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    return;
                }
            }
            // The end is seen up to about 5 ms late, so frameMs can overshoot by that much.
            long frameMs = (System.nanoTime() - start) / 1_000_000;
            long cpuMs = (mx.getThreadCpuTime(id) - cpuStart) / 1_000_000;
            LOGGER.info("[hitch] frame {} ms, render thread cpu {} ms over the sampled part, {} samples, slowest stack grab {} ms",
                    frameMs, cpuMs, samples, longestCall / 1_000_000);
            // Shows the 12 keys with the most samples, highest count first.
            top.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue()).limit(12)
                    .forEach(e -> LOGGER.info("[hitch]   {} x {}", e.getValue(), e.getKey()));
        }
    }
}
