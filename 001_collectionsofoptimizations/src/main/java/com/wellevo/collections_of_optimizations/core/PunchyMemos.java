/*
 * Process-wide memo caches, each used as a pair: a lookup that returns null on a miss and a
 * remember call that stores the computed answer. The active-options memo holds a single pair keyed
 * by the identity of its source list. The merged memo keeps results for one defaults object at a
 * time. The two spear maps cache a boolean per class and per item.
 */
package com.wellevo.collections_of_optimizations.core;

import it.unimi.dsi.fastutil.objects.Reference2ObjectOpenHashMap;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.item.Item;

public final class PunchyMemos {
    private static final Object NONE = new Object();
    private static final Reference2ObjectOpenHashMap<Object, Object> MERGED = new Reference2ObjectOpenHashMap<>();
    private static Object mergedDefaults;
    private static final ConcurrentHashMap<Class<?>, Boolean> SPEAR_CLASSES = new ConcurrentHashMap<>();
    private static final ConcurrentHashMap<Item, Boolean> SPEAR_IDS = new ConcurrentHashMap<>();
    private static volatile ActiveOptions activeOptions;

    private PunchyMemos() {
    }

    public static Set<String> activeOptions(List<String> source) {
        ActiveOptions known = activeOptions;
        // Matches by reference, so a new list with equal contents still misses.
        return known != null && known.source == source ? known.options : null;
    }

    public static void rememberActiveOptions(List<String> source, Set<String> options) {
        // The source and its options are swapped in as one record, so a reader never sees one
        // paired with the other's old value.
        activeOptions = new ActiveOptions(source, options);
    }

    /**
     * A null return means no memo. A stored null result comes back as NONE, so callers pass hits
     * through unwrapMerged.
     */
    public static synchronized Object merged(Object primary, Object defaults) {
        if (defaults != mergedDefaults) {
            return null;
        }
        return MERGED.get(primary == null ? NONE : primary);
    }

    public static synchronized void rememberMerged(Object primary, Object defaults, Object result) {
        // Switching to another defaults object drops every entry. For example, remembering (p, d1)
        // and then (q, d2) leaves only q.
        if (defaults != mergedDefaults) {
            MERGED.clear();
            mergedDefaults = defaults;
        }
        // NONE replaces null keys and results, so a memoized null stays distinct from a missing
        // entry.
        MERGED.put(primary == null ? NONE : primary, result == null ? NONE : result);
    }

    public static synchronized void forgetMerged() {
        MERGED.clear();
        mergedDefaults = null;
    }

    public static Object unwrapMerged(Object value) {
        return value == NONE ? null : value;
    }

    public static Boolean spearClass(Class<?> type) {
        // Returns null for a class not yet seen, so the boxed Boolean has three states.
        return SPEAR_CLASSES.get(type);
    }

    public static void rememberSpearClass(Class<?> type, boolean spear) {
        SPEAR_CLASSES.put(type, spear);
    }

    public static Boolean spearId(Item item) {
        return SPEAR_IDS.get(item);
    }

    public static void rememberSpearId(Item item, boolean spear) {
        SPEAR_IDS.put(item, spear);
    }

    private record ActiveOptions(List<String> source, Set<String> options) {
    }
}
