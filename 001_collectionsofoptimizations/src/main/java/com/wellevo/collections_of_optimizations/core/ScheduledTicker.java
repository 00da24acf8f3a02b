package com.wellevo.collections_of_optimizations.core;

import net.minecraft.world.level.Level;

/**
 * The per block entity scheduling state, stored in the entity.
 */
public interface ScheduledTicker {
    long coo$due();

    void coo$due(long due);

    long coo$chunkKey();

    void coo$chunkKey(long chunkKey);

    byte coo$spreadVerdict();

    void coo$spreadVerdict(byte verdict);

    /** when this entity is next due, given the chunk it belongs to */
    static long nextDue(Level level, long chunkKey, long now) {
        if (level instanceof ImmersiveBlockEntitySchedule.Holder holder) {
            int priority = holder.coo$immersiveSchedule().priorities.get(chunkKey);
            // UNKNOWN and priorities of 1 or less mean the entity is due on the very
            // next tick.
            if (priority == ImmersiveBlockEntitySchedule.UNKNOWN || priority <= 1) return now + 1;
            // the next tick aligned to the chunk's priority stagger
            long next = now + 1;
            // floorMod keeps the remainder non-negative for negative chunk keys. For example, now
            // 100, key 5, priority 4: next 101, remainder 2, due at 103.
            long remainder = Math.floorMod(next + chunkKey, (long) priority);
            return remainder == 0 ? next : next + priority - remainder;
        }
        return now + 1;
    }
}
