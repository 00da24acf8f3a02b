/*
 * Exposes the weak reference a Citadel path job holds to its entity. Its get() may return null
 * once the entity is collected, so callers must handle null.
 */
package com.wellevo.collections_of_optimizations.mixin.citadel;

import com.github.alexthe666.citadel.server.entity.pathfinding.raycoms.pathjobs.AbstractPathJob;

import java.lang.ref.WeakReference;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(value = AbstractPathJob.class, remap = false)
public interface CitadelPathJobAccess {
    @Accessor("entity")
    WeakReference<LivingEntity> coo$entity();
}
