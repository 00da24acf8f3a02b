package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.wellevo.collections_of_optimizations.core.GnetumCacheSettingMemo;

import org.junit.jupiter.api.Test;

/** The cache-setting memo answers within one tick, per slot, and forgets everything on the next tick. */
class GnetumTest {
    @Test
    void memoHoldsForOneTickPerSlot() {
        assertEquals(GnetumCacheSettingMemo.UNKNOWN, GnetumCacheSettingMemo.get(0, "hotbar", 7));
        GnetumCacheSettingMemo.record(0, "hotbar", true);
        GnetumCacheSettingMemo.record(2, "hotbar", false);
        assertEquals(1, GnetumCacheSettingMemo.get(0, "hotbar", 7));
        assertEquals(0, GnetumCacheSettingMemo.get(2, "hotbar", 7));
        assertEquals(GnetumCacheSettingMemo.UNKNOWN, GnetumCacheSettingMemo.get(1, "hotbar", 7));
        assertEquals(GnetumCacheSettingMemo.UNKNOWN, GnetumCacheSettingMemo.get(0, "hotbar", 8));
        assertEquals(GnetumCacheSettingMemo.UNKNOWN, GnetumCacheSettingMemo.get(2, "hotbar", 8));
    }
}
