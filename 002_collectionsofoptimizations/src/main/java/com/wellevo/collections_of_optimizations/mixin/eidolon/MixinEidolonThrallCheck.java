/*
 * Replaces Eidolon Repraised's thrall check. When CoOConfig.eidolonThrallCheck is on, the entity's
 * persistent data is read through the accessor instead of getPersistentData, and a missing tag
 * counts as not enthralled.
 */
package com.wellevo.collections_of_optimizations.mixin.eidolon;

import alexthw.eidolon_repraised.util.EntityUtil;

import com.wellevo.collections_of_optimizations.CoOConfig;
import com.wellevo.collections_of_optimizations.mixin.vanilla.EntityPersistentDataAccessor;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;

/**
 * Eidolon Repraised's {@code EntityUtil.isEnthralled} checks for the "eidolon_repraised:thrall"
 * NBT tag in the entity's persistent data. Routing through {@link EntityPersistentDataAccessor}
 * returns the existing tag or null without allocating one, then null-checks before
 * {@code .contains(key)}.
 */
@Mixin(value = EntityUtil.class, remap = false)
public abstract class MixinEidolonThrallCheck {

    /**
     * @reason Skip materializing an empty CompoundTag on every isEnthralled call.
     */
    @Overwrite
    public static boolean isEnthralled(LivingEntity entity) {
        // With the option off, the original lookup through getPersistentData runs unchanged.
        if (!CoOConfig.eidolonThrallCheck) {
            return entity.getPersistentData().contains("eidolon_repraised:thrall");
        }

        CompoundTag tag = ((EntityPersistentDataAccessor)((Object) entity)).coo$persistentData();

        // A null tag means the entity holds no persistent data, so it cannot carry the thrall key
        // and the result is false.
        return tag != null && tag.contains("eidolon_repraised:thrall");
    }
}
