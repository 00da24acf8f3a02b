package com.wellevo.collections_of_optimizations.mixin.immediatelyfast;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.wellevo.collections_of_optimizations.CoOConfig;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;

import java.util.ArrayList;
import java.util.Arrays;

import net.raphimc.immediatelyfast.feature.core.BufferBuilderPool;
import net.raphimc.immediatelyfast.injection.interfaces.IBufferBuilder;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

/**
 * ImmediatelyFast — {@code BufferBuilderPool.get}: served from a separate pool that is scanned
 * starting at a cursor just past the builder handed out last, so a free builder is usually found
 * right away instead of after scanning from the start.
 */
@Mixin(value = BufferBuilderPool.class, remap = false)
public abstract class MixinBufferBuilderPool {

    @Unique
    private static final ArrayList<BufferBuilder> coo$pool = new ArrayList<>(256);
    /**
     * lastUsed[i] belongs to pool index i, so the array must stay at least as long as the pool.
     */
    @Unique
    private static long[] coo$lastUsed = new long[256];
    @Unique
    private static int coo$cursor;
    @Unique
    private static long coo$lastCleanup;

    @WrapMethod(method = "get", require = 0)
    private static BufferBuilder coo$cursorGet(Operation<BufferBuilder> original) {
        if (!CoOConfig.immediatelyfastPoolCursor) {
            return original.call();
        }
        // The static pool and cursor have no locking, so get must stay on the render thread.
        RenderSystem.assertOnRenderThread();
        long now = System.currentTimeMillis();
        // Cleanup runs at most once every 5000 ms; lastCleanup starts at 0, so the first call
        // always cleans up.
        if (coo$lastCleanup < now - 5000L) {
            coo$lastCleanup = now;
            coo$cleanup(now);
        }
        ArrayList<BufferBuilder> pool = coo$pool;
        int size = pool.size();
        int index = coo$cursor;
        // Visits each index exactly once, wrapping at the end. With size 10 and cursor 7 the order
        // is 7, 8, 9, 0 … 6. A cursor equal to size wraps straight to 0.
        for (int i = 0; i < size; i++, index++) {
            if (index >= size) {
                index = 0;
            }
            BufferBuilder builder = pool.get(index);
            // A builder counts as free only if m_85732_() is false and it is not released.
            if (!builder.m_85732_() && !((IBufferBuilder) builder).immediatelyFast$isReleased()) {
                coo$lastUsed[index] = now;
                coo$cursor = index + 1;
                return builder;
            }
        }
        BufferBuilder builder = new BufferBuilder(256);
        // Doubles when full, for example from 256 to 512 when the 257th builder is added.
        if (size == coo$lastUsed.length) {
            coo$lastUsed = Arrays.copyOf(coo$lastUsed, size * 2);
        }
        pool.add(builder);
        coo$lastUsed[size] = now;
        coo$cursor = size + 1;
        return builder;
    }

    /** Adds the builders held in the cursor pool to the original allocated count. */
    @WrapMethod(method = "getAllocatedSize", require = 0)
    private static int coo$countCursorPool(Operation<Integer> original) {
        // Cleanup here ignores the 5-second throttle and does not update lastCleanup.
        coo$cleanup(System.currentTimeMillis());
        return original.call() + coo$pool.size();
    }

    /**
     * Drops already released builders and releases those that have not been handed out for
     * two minutes and are not building; the remaining builders are compacted to the front.
     */
    @Unique
    private static void coo$cleanup(long now) {
        ArrayList<BufferBuilder> pool = coo$pool;
        long[] lastUsed = coo$lastUsed;
        int kept = 0;
        for (int i = 0, size = pool.size(); i < size; i++) {
            BufferBuilder builder = pool.get(i);
            IBufferBuilder handle = (IBufferBuilder) builder;
            if (handle.immediatelyFast$isReleased()) {
                continue;
            }
            // Builders idle for over 120000 ms with m_85732_() false are released and dropped.
            // Kept builders move forward in order, and their lastUsed entries move with them.
            if (lastUsed[i] < now - 120_000L && !builder.m_85732_()) {
                handle.immediatelyFast$release();
            } else {
                pool.set(kept, builder);
                lastUsed[kept] = lastUsed[i];
                kept++;
            }
        }
        // Removing from the end avoids shifting the remaining elements.
        for (int i = pool.size() - 1; i >= kept; i--) {
            pool.remove(i);
        }
        // After compaction indices shift, so the cursor is only a starting point for the scan.
        // Values above kept reset to 0.
        if (coo$cursor > kept) {
            coo$cursor = 0;
        }
    }
}
