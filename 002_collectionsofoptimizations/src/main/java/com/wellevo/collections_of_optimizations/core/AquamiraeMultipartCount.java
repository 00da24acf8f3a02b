/*
 * Keeps one process-wide count of Aquamirae MultipartEntity instances, shared across every level
 * and both sides. A join event increments it, a leave event decrements it, and any() reports
 * whether it is above zero. Both listeners run at the lowest priority and also receive canceled
 * events. As a result, an entity is counted even if another listener canceled its join.
 */
package com.wellevo.collections_of_optimizations.core;

import dev.obscuria.aquamirae.api.common.entity.MultipartEntity;

import java.util.concurrent.atomic.AtomicInteger;

import net.neoforged.bus.api.EventPriority;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.EntityLeaveLevelEvent;

/**
 * Counts the Aquamirae multipart entities currently in a level, so work for them can be skipped
 * when there are none. The count is clamped at zero, so an unpaired leave can't drive it negative.
 */
public final class AquamiraeMultipartCount {
    private AquamiraeMultipartCount() {}

    /**
     * An AtomicInteger, so join and leave events from different threads update it without locks.
     */
    private static final AtomicInteger LOADED = new AtomicInteger();

    public static boolean any() {
        return LOADED.get() > 0;
    }

    /** Registered by the mod entrypoint only when Aquamirae is loaded. */
    public static void register() {
        // Lowest priority, and canceled events are received too.
        NeoForge.EVENT_BUS.addListener(
                EventPriority.LOWEST, true,
                EntityJoinLevelEvent.class,
                e -> { if (e.getEntity() instanceof MultipartEntity) LOADED.incrementAndGet(); });
        NeoForge.EVENT_BUS.addListener(
                EventPriority.LOWEST, true,
                EntityLeaveLevelEvent.class,
                e -> {
                    if (e.getEntity() instanceof MultipartEntity) {
                        // A leave with no matching join, for example for an entity already present
                        // before register ran, would go to -1. It is reset to 0 instead.
                        if (LOADED.decrementAndGet() < 0) LOADED.set(0);
                    }
                });
    }
}
