/*
 * Adds a per-Block field holding an opaque cached sound-transformer entry, exposed through the
 * ElysiumSoundHolder getter and setter; the field starts null and nothing here interprets it.
 */
package com.wellevo.collections_of_optimizations.mixin.elysiumapi;

import com.wellevo.collections_of_optimizations.core.ElysiumSoundHolder;

import net.minecraft.world.level.block.Block;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

/**
 * Per-Block slot in which the cached Elysium sound-transformer entry for that Block is stored.
 */
@Mixin(value = Block.class, remap = false)
public abstract class MixinBlockSoundTransformerCache implements ElysiumSoundHolder {

    /**
     * Volatile, so an entry set on one thread is visible to readers on other threads.
     */
    @Unique
    private volatile Object coo$elysiumSound;

    @Override
    public Object coo$getElysiumSound() {
        return coo$elysiumSound;
    }

    @Override
    public void coo$setElysiumSound(Object entry) {
        coo$elysiumSound = entry;
    }
}
