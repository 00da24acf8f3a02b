/*
 * Adds a per-Block field holding the cached transformer entry.
 * MixinPropertiesTransformerFastLookup writes an epoch-stamped Entry here and reads it back,
 * treating null or any other object as a miss.
 */
package com.wellevo.collections_of_optimizations.mixin.elysiumapi;

import com.wellevo.collections_of_optimizations.core.ElysiumTransformerHolder;

import net.minecraft.world.level.block.Block;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

/**
 * Per-Block getter/setter pair for the {@link ElysiumTransformerHolder.Entry} stored by
 * {@link MixinPropertiesTransformerFastLookup}. Lives on Block because the transformer is
 * looked up per Block.
 */
@Mixin(value = Block.class, remap = false)
public abstract class MixinBlockTransformerSlot implements ElysiumTransformerHolder {

    /**
     * Volatile, so an Entry written after a load on one thread is seen whole by later lookups on
     * other threads.
     */
    @Unique
    private volatile Object coo$elysiumTransformer;

    @Override
    public Object coo$getElysiumTransformer() {
        return coo$elysiumTransformer;
    }

    @Override
    public void coo$setElysiumTransformer(Object entry) {
        coo$elysiumTransformer = entry;
    }
}
