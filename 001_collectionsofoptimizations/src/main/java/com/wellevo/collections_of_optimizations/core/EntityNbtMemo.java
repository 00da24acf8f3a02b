package com.wellevo.collections_of_optimizations.core;

import net.minecraft.nbt.CompoundTag;

/**
 * Memoized NBT snapshots attached to an entity.
 */
public interface EntityNbtMemo {

    /**
     * Overloads: the no-argument form reads the memo and the one-argument form stores it.
     */
    CompoundTag coo$updateFixedTag();

    void coo$updateFixedTag(CompoundTag tag);

    CompoundTag coo$noDespawnTimerTag();

    void coo$noDespawnTimerTag(CompoundTag tag);

}
