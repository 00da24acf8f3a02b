package com.wellevo.collections_of_optimizations.core;

import it.unimi.dsi.fastutil.longs.Long2IntOpenHashMap;

public final class ImmersiveBlockEntitySchedule {
    /** Priority read for a position that has no entry. */
    public static final int UNKNOWN = Integer.MIN_VALUE;

    /**
     * Keyed by a packed position, so an absent key reads as UNKNOWN.
     */
    public final Long2IntOpenHashMap priorities = new Long2IntOpenHashMap();

    /**
     * Long.MIN_VALUE marks a schedule not yet stamped with a tick.
     */
    public long tick = Long.MIN_VALUE;

    public Object levelData;

    public ImmersiveBlockEntitySchedule() {
        // missing entries read as UNKNOWN
        priorities.defaultReturnValue(UNKNOWN);
    }

    public interface Holder {
        ImmersiveBlockEntitySchedule coo$immersiveSchedule();
    }

}
