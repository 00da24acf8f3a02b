/*
 * Mixin accessor that hands other code the CompoundTag an Entity keeps as its persistent data.
 */
package com.wellevo.collections_of_optimizations.mixin.vanilla;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Raw access to an entity's persistent-data tag. */
@Mixin(value = Entity.class, remap = false)
public interface EntityPersistentDataAccessor {
    /**
     * Remapping is switched off here as well, so the field name is matched exactly as written.
     */
    @Accessor(value = "persistentData", remap = false)
    CompoundTag coo$persistentData();
}
