package com.wellevo.collections_of_optimizations.core;

import com.wellevo.collections_of_optimizations.CoOConfig;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.ReceivingLevelScreen;
import net.minecraft.util.thread.BlockableEventLoop;

/**
 * Time budget for main-thread work between frames: queued client tasks and
 * lighting. With the governor on, the allowance is a share of the average frame
 * time, kept within bounds, and grows the longer the work has stayed behind.
 * With it off, fixed budgets are used.
 */
public final class FrameWorkBudget {
    public static volatile boolean governor = true;
    public static volatile long minNanos = 300_000L;
    public static volatile long capNanos = 2_000_000L;
    /** cap on the allowance while client ticks are due this frame */
    public static volatile long tickFrameNanos = 100_000L;
    public static volatile int sharePercent = 25;
    /** how long work must stay behind before the allowance doubles */
    public static volatile long behindSoftNanos = 30_000_000L;
    public static volatile long behindHardNanos = 80_000_000L;
    public static volatile long behindMaxNanos = 200_000_000L;
    public static volatile long hardNanos = 6_000_000L;
    public static volatile long baseNanos = 500_000L;
    public static volatile long perItemNanos = 25_000L;
    public static volatile long maxNanos = 6_000_000L;
    public static volatile long taskNanos = 2_000_000L;
    public static final int CATCH_UP_FRAMES = 4;

    /**
     * Task drains that were cut off, and allowances that were raised to the hard limit.
     */
    public static long cutFrames, hardFrames;

    private static int taskOverruns, lightOverruns;

    // moving average of frame time; frames of 50 ms or more are left out
    private static long frameStart, frameEma = 2_000_000L, spent, callStart;
    private static long tasksBehindSince, lightBehindSince;
    private static int ticksDue;

    private FrameWorkBudget() {}

    public static void frameStart() {
        long now = System.nanoTime();
        long frame = now - frameStart;
        // An exponential moving average with weight 1/8. For example, a 2 ms average and a 10 ms
        // frame give 2 + (8 >> 3) = 3 ms. The first call only sets frameStart.
        if (frameStart != 0L && frame < 50_000_000L) frameEma += (frame - frameEma) >> 3;
        frameStart = now;
        // Spending and due ticks are counted per frame.
        spent = 0L;
        ticksDue = 0;
    }

    /** client ticks due this frame */
    public static void ticksDue(int ticks) {
        ticksDue = ticks;
    }

    /**
     * What one stretch of work may spend: a share of the average frame time,
     * raised in steps the longer the work has been behind, and capped while
     * ticks are due.
     */
    private static long allowance(long now, long behindSince) {
        // For example, a 4 ms average at 25% gives 1 ms, clamped to 0.3 to 2 ms.
        long base = Math.max(minNanos, Math.min(capNanos, frameEma * sharePercent / 100L));
        long behind = behindSince == 0L ? 0L : now - behindSince;
        // More than 200 ms behind gives a flat 6 ms and counts a hard frame.
        if (behind > behindMaxNanos) { hardFrames++; return hardNanos; }
        // More than 80 ms behind gives four times base, at most 6 ms.
        if (behind > behindHardNanos) return Math.min(hardNanos, base * 4);
        if (behind > behindSoftNanos) return base * 2;
        // Due ticks cap the allowance at 0.1 ms only while work is less than 30 ms behind.
        if (ticksDue > 0) return Math.min(base, tickFrameNanos);
        return base;
    }

    public static long budgetNanos(int pending) {
        // For example, 40 pending items give 0.5 + 40 × 0.025 = 1.5 ms, at most 6 ms.
        if (!governor) return Math.min(maxNanos, baseNanos + perItemNanos * pending);
        long now = System.nanoTime();
        // lightFinished charges the time since this call to spent.
        callStart = now;
        // Never below half of minNanos, so lighting keeps some time after the frame's allowance is
        // used up.
        return Math.max(minNanos / 2, allowance(now, lightBehindSince) - spent);
    }

    public static boolean isClientLoop(BlockableEventLoop<?> loop) {
        return loop == Minecraft.getInstance();
    }

    /** A System.nanoTime() deadline for the client's task queue, 0 for uncapped. */
    public static long taskDeadline(BlockableEventLoop<?> loop) {
        Minecraft minecraft = Minecraft.getInstance();
        if (loop != minecraft) return 0L;
        long now = System.nanoTime();
        callStart = now;
        // Returns 0, meaning uncapped, when the option is off, level is null, or a
        // ReceivingLevelScreen is shown.
        if (!CoOConfig.vanillaBudgetFrameTasks
                || minecraft.level == null
                || minecraft.screen instanceof ReceivingLevelScreen) return 0L;
        long deadline;
        if (governor) {
            // Once the allowance is spent the deadline equals now.
            deadline = now + Math.max(0L, allowance(now, tasksBehindSince) - spent);
        } else {
            // After 4 drains in a row overrun, the 6 ms maximum replaces the 2 ms budget.
            deadline = now + (taskOverruns >= CATCH_UP_FRAMES ? maxNanos : taskNanos);
        }
        // deadline 0 means unbounded, so even a remainder of zero has to mean spent
        return deadline == 0L ? 1L : deadline;
    }

    public static void tasksFinished(boolean overran) {
        // Counts consecutive overruns and resets on a drain that finishes.
        taskOverruns = overran ? taskOverruns + 1 : 0;
        if (!governor) return;
        long now = System.nanoTime();
        // callStart is shared with budgetNanos, so the time charged runs from whichever of the two
        // was called last.
        spent += now - callStart;
        if (!overran) tasksBehindSince = 0L;
        else { cutFrames++; if (tasksBehindSince == 0L) tasksBehindSince = now; }
    }

    public static boolean lightCatchUp() {
        if (!governor) return lightOverruns >= CATCH_UP_FRAMES;
        // With the governor on, catch-up begins only after 200 ms behind.
        return lightBehindSince != 0L && System.nanoTime() - lightBehindSince > behindMaxNanos;
    }

    public static void lightFinished(boolean overran) {
        lightOverruns = overran ? lightOverruns + 1 : 0;
        if (!governor) return;
        long now = System.nanoTime();
        spent += now - callStart;
        if (!overran) lightBehindSince = 0L;
        else if (lightBehindSince == 0L) lightBehindSince = now;
    }
}
