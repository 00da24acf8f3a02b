/*
 * Caches boolean Gnetum cache-setting results for one tick, in four maps selected by slot and
 * keyed by id. get clears every slot the first time it sees a new tick value. Callers then compute
 * the result and store it with record.
 */
package com.wellevo.collections_of_optimizations.core;

import it.unimi.dsi.fastutil.objects.Object2ByteOpenHashMap;

/**
 * Per-tick memo of Gnetum cache setting results, one map per slot keyed by id. All slots
 * are cleared as soon as a lookup arrives for a different tick.
 */
public final class GnetumCacheSettingMemo {
    /**
     * Returned for ids not yet recorded this tick.
     */
    public static final byte UNKNOWN = -1;
    private static final int SLOTS = 4;
    private static final Object2ByteOpenHashMap<String>[] MEMO = newSlots();
    /**
     * The initial value makes the first lookup clear the slots unless its tick is
     * Integer.MIN_VALUE.
     */
    private static int stamp = Integer.MIN_VALUE;

    private GnetumCacheSettingMemo() {
    }

    @SuppressWarnings("unchecked")
    private static Object2ByteOpenHashMap<String>[] newSlots() {
        Object2ByteOpenHashMap<String>[] slots = new Object2ByteOpenHashMap[SLOTS];
        for (int i = 0; i < SLOTS; i++) {
            slots[i] = new Object2ByteOpenHashMap<>(32);
            slots[i].defaultReturnValue(UNKNOWN);
        }
        return slots;
    }

    public static byte get(int slot, String id, int tick) {
        if (tick == stamp) {
            return MEMO[slot].getByte(id);
        }
        stamp = tick;
        for (int i = 0; i < SLOTS; i++) {
            MEMO[i].clear();
        }
        // Returned even for a recorded id, because a new tick has just emptied every slot.
        return UNKNOWN;
    }

    public static void record(int slot, String id, boolean disabled) {
        // Stored as 1 for disabled and 0 for enabled; slot must be 0 to 3.
        MEMO[slot].put(id, (byte) (disabled ? 1 : 0));
    }
}
