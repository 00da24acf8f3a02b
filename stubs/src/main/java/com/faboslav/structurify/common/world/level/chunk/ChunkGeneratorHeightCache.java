// Stand-in for Structurify's ChunkGeneratorHeightCache: only the members this mod calls.
package com.faboslav.structurify.common.world.level.chunk;

import java.util.LinkedHashMap;
import java.util.Map;

/** Per-thread cache of column heights. */
public final class ChunkGeneratorHeightCache {
    private static final ThreadLocal<Map<Long, Integer>> HEIGHT_CACHE = ThreadLocal.withInitial(() -> new LinkedHashMap<>(16384, 0.75F, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<Long, Integer> eldest) {
            return size() > 16384;
        }
    });

    private ChunkGeneratorHeightCache() {}

    public static Integer get(long key) {
        return HEIGHT_CACHE.get().get(key);
    }

    public static void put(long key, int height) {
        HEIGHT_CACHE.get().put(key, height);
    }
}
