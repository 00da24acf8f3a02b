/*
 * Caches getMaxInstancesPerChunk per mob category for the current server tick. Values and ticks
 * live in static arrays indexed by category ordinal and are touched only on the server thread. A
 * change of server thread clears the cache.
 */
package com.wellevo.collections_of_optimizations.core;

import java.util.Arrays;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

/**
 * Caches each mob category's per-chunk cap for the current server tick. Calls from other threads,
 * or without a server, are answered directly.
 */
public final class MobCapLimitMemo {
    private static final int N = MobCategory.values().length;
    private static final int[] VALUES = new int[N];
    /**
     * Holds the tick each value was stored at. Integer.MIN_VALUE marks an empty entry until the
     * first store.
     */
    private static final int[] TICKS = new int[N];
    private static Thread owner;
    static { Arrays.fill(TICKS, Integer.MIN_VALUE); }

    private MobCapLimitMemo() {}

    public static int get(MobCategory category) {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null || !server.isSameThread())
            return category.getMaxInstancesPerChunk();
        // A new server thread starts with an empty cache.
        if (owner != Thread.currentThread()) {
            owner = Thread.currentThread();
            Arrays.fill(TICKS, Integer.MIN_VALUE);
        }
        int tick = server.getTickCount();
        int i = category.ordinal();
        // For example, a second call for the same category at tick 500 returns the stored value,
        // and at tick 501 it is recomputed.
        if (TICKS[i] == tick) return VALUES[i];
        int value = category.getMaxInstancesPerChunk();
        VALUES[i] = value;
        TICKS[i] = tick;
        return value;
    }
}
