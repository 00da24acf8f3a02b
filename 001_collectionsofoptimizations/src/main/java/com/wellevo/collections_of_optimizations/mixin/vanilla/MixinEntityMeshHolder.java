/*
 * Attaches one lazily created EntityMeshReuse.Cache to each Entity through the Holder interface.
 */
package com.wellevo.collections_of_optimizations.mixin.vanilla;

import com.wellevo.collections_of_optimizations.core.EntityMeshReuse;

import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

@Mixin(Entity.class)
public abstract class MixinEntityMeshHolder implements EntityMeshReuse.Holder {

    @Unique
    private EntityMeshReuse.Cache coo$meshCache;

    @Override
    public EntityMeshReuse.Cache coo$meshCache() {
        // Created on the first request; each later call from this entity returns that same
        // instance.
        EntityMeshReuse.Cache cache = this.coo$meshCache;
        if (cache == null) {
            cache = this.coo$meshCache = new EntityMeshReuse.Cache();
        }
        return cache;
    }
}
