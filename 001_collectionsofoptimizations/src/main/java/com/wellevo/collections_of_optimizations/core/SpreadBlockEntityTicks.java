package com.wellevo.collections_of_optimizations.core;

import com.wellevo.collections_of_optimizations.CoOConfig;
import com.wellevo.collections_of_optimizations.mixin.vanilla.BoundTickingBlockEntityAccessor;
import com.wellevo.collections_of_optimizations.mixin.vanilla.RebindableTickingWrapperAccessor;

import java.util.ArrayList;

import net.minecraft.client.Minecraft;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.TickingBlockEntity;

/**
 * Queues block entity tickers of block entities without a renderer and runs a share of them at each frame
 * instead of all of them in one tick. Queued tickers run in the order they were deferred.
 */
public final class SpreadBlockEntityTicks {

    /**
     * Verdict values cached on each scheduled ticker. UNKNOWN is 0, so a fresh ticker is evaluated
     * exactly once.
     */
    private static final byte UNKNOWN = 0;
    private static final byte SPREAD = 1;
    private static final byte KEEP = 2;

    /**
     * Consumed from head forward, and slots before head are nulled. The list is cleared only once
     * fully drained, so indexes stay stable during a pass.
     */
    private static final ArrayList<TickingBlockEntity> QUEUE = new ArrayList<>();
    private static int head;
    private static int perFrame;
    /** Level the queue belongs to; tickers queued for another level are discarded. */
    private static Level owner;

    private SpreadBlockEntityTicks() {}

    /**
     * Tries to enqueue this tick's {@code ticker} for frame spreading.
     *
     * @return true if enqueued, meaning the caller must skip running it this tick.
     */
    public static boolean defer(Level level, TickingBlockEntity ticker, ScheduledTicker scheduled) {
        // Both switches must be on and a scheduled ticker given; otherwise the caller runs the
        // ticker itself.
        if (!CoOConfig.vanillaSpreadEntityTicks
                || !CoOConfig.vanillaSpreadBlockEntityTicks
                || scheduled == null) {
            return false;
        }
        byte verdict = scheduled.coo$spreadVerdict();
        if (verdict == UNKNOWN) {
            // Only block entities without a renderer are spread; the verdict is cached on the scheduled ticker.
            verdict = rendererless(ticker) ? SPREAD : KEEP;
            scheduled.coo$spreadVerdict(verdict);
        }
        if (verdict != SPREAD) {
            return false;
        }
        // A queue bound to another level is flushed or discarded before this ticker joins, so one
        // queue never mixes levels.
        if (owner != level) {
            flush();
            owner = level;
        }
        QUEUE.add(ticker);
        // Forces the next drainFrame to recompute its share from the grown queue.
        perFrame = 0;
        return true;
    }

    /** True when the ticker's block entity has no BlockEntityRenderer. */
    private static boolean rendererless(TickingBlockEntity ticker) {
        if (!(ticker instanceof RebindableTickingWrapperAccessor wrapper)
                || !(wrapper.coo$ticker() instanceof BoundTickingBlockEntityAccessor bound)) {
            return false;
        }
        BlockEntity blockEntity = bound.coo$blockEntity();
        return blockEntity != null
                && Minecraft.m_91087_().m_167982_().m_112265_(blockEntity) == null;
    }

    /** Runs this frame's share. */
    public static void drainFrame(Level level) {
        if (head >= QUEUE.size()) {
            return;
        }
        if (level != owner) {
            discard();
            return;
        }
        if (perFrame == 0) {
            int frames = SpreadEntityTicks.framesPerSpread();
            // Ceiling division over what is left: 10 tickers over 4 frames runs 3 per frame,
            // finishing within 4 frames.
            perFrame = Math.max(1, (QUEUE.size() - head + frames - 1) / frames);
        }
        run(Math.min(QUEUE.size(), head + perFrame));
    }

    /** Runs all remaining tickers immediately, or drops them if their level is no longer the client level. */
    public static void flush() {
        if (head >= QUEUE.size()) {
            return;
        }
        if (owner == null || owner != Minecraft.m_91087_().f_91073_) {
            discard();
            return;
        }
        run(QUEUE.size());
    }

    private static void run(int end) {
        // Slots are nulled before the work, so a throwing ticker is not run again by a later pass.
        try {
            while (head < end) {
                TickingBlockEntity ticker = QUEUE.get(head);
                QUEUE.set(head, null);
                head++;
                if (!ticker.m_142220_()) {
                    ticker.m_142224_();
                }
            }
        } finally {
            // Reaching the end clears the list and perFrame, even when a ticker threw.
            if (head >= QUEUE.size()) {
                discard();
            }
        }
    }

    private static void discard() {
        QUEUE.clear();
        head = 0;
        perFrame = 0;
    }
}
