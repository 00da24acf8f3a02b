package com.wellevo.collections_of_optimizations.core;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;

public final class CitadelPathQueue {

    // capacity of the path request queue.
    public static final int CAPACITY = 256;

    // a rejected entity waits this long before it may ask again.
    private static final long COOLDOWN_MILLIS = 1_000L;

    // rejections older than this are dropped by the cull.
    private static final long FORGET_MILLIS = 60_000L;

    // size of the rejection map above which the cull runs.
    private static final int FORGET_ABOVE = 4096;

    // entity id to millis of the last rejection.
    private static final Map<UUID, Long> REJECTED = new ConcurrentHashMap<>();

    private CitadelPathQueue() {}

    // true only for a ThreadPoolExecutor whose queue has no remaining capacity.
    public static boolean full(ExecutorService service) {
        // Any other executor yields false, so callers treat an executor of unknown kind as never
        // full.
        return service instanceof ThreadPoolExecutor pool && pool.getQueue().remainingCapacity() == 0;
    }

    // true for an entity whose request was dropped less than a
    // second ago.
    public static boolean cooling(UUID id) {
        if (id == null) {
            return false;
        }
        Long since = REJECTED.get(id);
        // A stamp later than the current clock gives a negative difference, which still counts as
        // cooling.
        return since != null && System.currentTimeMillis() - since < COOLDOWN_MILLIS;
    }

    // rejected: stamp the entity and, only when the map is large,
    // drop the entries too old to still matter
    public static void reject(UUID id) {
        if (id == null) {
            return;
        }
        long now = System.currentTimeMillis();
        // The cull scans the whole map, so it runs only past FORGET_ABOVE entries; if every entry
        // is recent, the map stays large and the scan repeats on each rejection.
        if (REJECTED.size() > FORGET_ABOVE) {
            REJECTED.values().removeIf(since -> now - since > FORGET_MILLIS);
        }
        // A repeat rejection overwrites the stamp and restarts the cooldown.
        REJECTED.put(id, now);
    }
}
