package com.wellevo.collections_of_optimizations.core;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.item.Item;

/**
 * A memo of blacklist matches per item, tied to one blacklist list instance.
 *
 * <p>{@code source} is part of the cache key: a different list never reuses stale answers.
 */
public final class PunchyBlacklistMemo {
    /** Stored for items that matched no blacklist entry. */
    public static final Object NO_MATCH = new Object();

    /**
     * Volatile so every thread sees the most recently installed memo.
     */
    private static volatile PunchyBlacklistMemo current;

    private final List<String> source;
    private final ConcurrentHashMap<Item, Object> matches = new ConcurrentHashMap<>();

    private PunchyBlacklistMemo(List<String> source) {
        this.source = source;
    }

    /** Returns the current memo, installing a fresh one whenever the source is a different list instance. */
    public static PunchyBlacklistMemo forSource(List<String> source) {
        PunchyBlacklistMemo memo = current;
        // The comparison uses identity, not equals, so an equal list in a new instance still gets
        // an empty memo.
        if (memo == null || memo.source != source) {
            memo = new PunchyBlacklistMemo(source);
            current = memo;
        }
        return memo;
    }

    /** The memoized match for this item, {@link #NO_MATCH} for a clean item, or {@code null} if not yet stored. */
    public Object get(Item item) {
        return matches.get(item);
    }

    public void put(Item item, String match) {
        // A null match is stored as NO_MATCH because ConcurrentHashMap rejects null values. A null
        // from get therefore means only that nothing has been stored yet.
        matches.put(item, match == null ? NO_MATCH : match);
    }
}
