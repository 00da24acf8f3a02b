/*
 * Block entities cast to EntityMeshReuse.Holder get a per-instance cache. The first coo$meshCache
 * call allocates it, and later calls return that same object.
 */
package com.wellevo.collections_of_optimizations.mixin.vanilla;

import com.wellevo.collections_of_optimizations.core.EntityMeshReuse;

import net.minecraft.world.level.block.entity.BlockEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

/** Gives every block entity a lazily created {@link EntityMeshReuse.Cache}. */
@Mixin(BlockEntity.class)
public abstract class MixinBlockEntityMeshHolder implements EntityMeshReuse.Holder {

    /**
     * Stays null until first requested, so block entities that never ask allocate no cache.
     */
    @Unique
    private EntityMeshReuse.Cache coo$meshCache;

    @Override
    public EntityMeshReuse.Cache coo$meshCache() {
        EntityMeshReuse.Cache cache = coo$meshCache;
        if (cache == null) {
            cache = coo$meshCache = new EntityMeshReuse.Cache();
        }
        return cache;
    }
}
