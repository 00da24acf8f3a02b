package com.wellevo.collections_of_optimizations.core;

import net.minecraft.nbt.CompoundTag;

/**
 * Null-safe {@link CompoundTag#contains(String)} checks for absent keys.
 */
public final class PersistentKeys {
    private PersistentKeys() {
    }

    /** True when the tag does not hold the key. */
    public static boolean lacks(CompoundTag tag, String key) {
        // A null tag counts as lacking every key, so callers need no separate null check.
        return tag == null || !tag.contains(key);
    }

    /** True when the tag holds neither key. */
    public static boolean lacks(CompoundTag tag, String first, String second) {
        // Short-circuits: each later key is checked only while the earlier ones are absent.
        return tag == null || (!tag.contains(first) && !tag.contains(second));
    }

    /** True when the tag holds none of the keys. */
    public static boolean lacks(CompoundTag tag, String first, String second, String third) {
        return tag == null || (!tag.contains(first) && !tag.contains(second) && !tag.contains(third));
    }
}
