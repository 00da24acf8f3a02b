/*
 * Adds two CompoundTag slots to every Entity and exposes them through EntityNbtMemo as paired
 * getter and setter methods. Each getter returns whatever its matching setter last stored.
 */
package com.wellevo.collections_of_optimizations.mixin.vanilla;

import com.wellevo.collections_of_optimizations.core.EntityNbtMemo;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

@Mixin(value = Entity.class, remap = false)
public abstract class MixinEntityNbtMemo implements EntityNbtMemo {
    /**
     * Both tags are null until their setter is first called, so callers of the getters must handle
     * null.
     */
    @Unique private CompoundTag coo$updateFixedTag;
    @Unique private CompoundTag coo$noDespawnTimerTag;

    @Override
    public CompoundTag coo$updateFixedTag() {
        return coo$updateFixedTag;
    }

    @Override
    public void coo$updateFixedTag(CompoundTag tag) {
        coo$updateFixedTag = tag;
    }

    @Override
    public CompoundTag coo$noDespawnTimerTag() {
        return coo$noDespawnTimerTag;
    }

    @Override
    public void coo$noDespawnTimerTag(CompoundTag tag) {
        coo$noDespawnTimerTag = tag;
    }
}
