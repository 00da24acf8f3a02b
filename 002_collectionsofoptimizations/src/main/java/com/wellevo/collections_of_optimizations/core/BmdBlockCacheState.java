/*
 * The chunk-block cache kept for Bosses of Mass Destruction's block-cache trackers. It holds no bmd
 * classes, so clear() is safe to call on every server stop whether or not the mod is loaded.
 */
package com.wellevo.collections_of_optimizations.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Cached chunk blocks for Bosses of Mass Destruction, dropped when a server stops. */
public final class BmdBlockCacheState {
    private static final Map<Long, Object> BLOCKS = new ConcurrentHashMap<>();

    private BmdBlockCacheState() {}

    public static void clear() {
        BLOCKS.clear();
    }
}
