package com.wellevo.collections_of_optimizations.mixin.vanilla;

import com.wellevo.collections_of_optimizations.CoOConfig;

import it.unimi.dsi.fastutil.longs.Long2ByteMap;

import net.minecraft.server.level.TickingTracker;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;

/**
 * Memoizes the calculated level for the last two queried
 * chunk positions.
 *
 * Every write clears the cache for both positions instead
 * of evicting one.
 *
 * The memo is thread confined to the tracker's owner
 * thread; queries from any other thread take the plain
 * map lookup.
 */
@Mixin(TickingTracker.class)
public abstract class MixinTickingTrackerMemo {

    /** The chunk position to level calculations */
    @Shadow
    @Final
    protected Long2ByteMap f_184141_;

    /** The only thread allowed to touch the memo: the
     * thread which constructed the tracker */
    @Unique
    private final Thread coo$owner = Thread.currentThread();

    /** The more recently used memoized position */
    @Unique
    private long coo$firstKey = Long.MIN_VALUE;

    /** The level of the more recently used position */
    @Unique
    private byte coo$firstLevel;

    /** The less recently used memoized position */
    @Unique
    private long coo$secondKey = Long.MIN_VALUE;

    /** The level of the less recently used position */
    @Unique
    private byte coo$secondLevel;

    /**
     * @param chunkPos the chunk position to calculate the
     *                 level for
     * @return the calculated level for the given chunk
     */
    @Overwrite
    public int m_6172_(final long chunkPos) {
        // Callers on any other thread bypass both slots and never read or change them.
        if (!CoOConfig.vanillaTickingLevelMemo
                || Thread.currentThread() != coo$owner)
        {
            return this.f_184141_.get(chunkPos);
        }

        // Long.MIN_VALUE marks an empty slot.
        if (chunkPos == coo$firstKey) {
            return coo$firstLevel;
        }

        // A second slot hit returns without reordering the slots.
        if (chunkPos == coo$secondKey) {
            return coo$secondLevel;
        }

        // On a miss the second slot is evicted and the first shifts down. After lookups of A, B,
        // C, the slots hold C then B.
        final byte level = this.f_184141_.get(chunkPos);
        // demote the old head to the second slot
        coo$secondKey = coo$firstKey;
        coo$secondLevel = coo$firstLevel;
        // install the current value
        coo$firstKey = chunkPos;
        coo$firstLevel = level;

        return level;
    }

    /**
     * @param chunkPos the chunk position to update
     * @param level the new calculated level
     */
    @Overwrite
    public void m_7351_(final long chunkPos, final int level) {
        // Both slots are cleared on every write, before the map changes, whatever the thread.
        coo$firstKey = Long.MIN_VALUE;
        coo$secondKey = Long.MIN_VALUE;

        // Levels above 33 are removed rather than stored. After setting 34, a lookup gets the
        // map's default return value.
        if (level > 33) {
            this.f_184141_.remove(chunkPos);
        } else {
            this.f_184141_.put(chunkPos, (byte) level);
        }
    }
}
