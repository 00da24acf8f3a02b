/*
 * Replaces TameableUtils.isTamed. The vanilla tame check comes first in both modes. After that,
 * with the flag on, a per-class cached lookup decides whether the entity implements
 * ITameableEntity before its tame flag is read; with the flag off, a plain instanceof does the
 * same job.
 */
package com.wellevo.collections_of_optimizations.mixin.redomesticate;

import com.evandev.redomesticate.api.ITameableEntity;
import com.evandev.redomesticate.util.TameableUtils;
import com.wellevo.collections_of_optimizations.CoOConfig;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.TamableAnimal;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;
import org.spongepowered.asm.mixin.Unique;

/**
 * Replaces {@code TameableUtils.isTamed(Entity)}. A ClassValue memoizes the ITameableEntity check
 * per class so it becomes one class lookup.
 *
 * Configured: ClassValue dispatch. Unconfigured: plain {@code instanceof} check.
 */
@Mixin(value = TameableUtils.class, remap = false)
public abstract class MixinTameableUtilsFastCheck {

    @Unique
    private static final ClassValue<Boolean> COO$TAMEABLE = new ClassValue<>() {
        @Override
        protected Boolean computeValue(Class<?> type) {
            return ITameableEntity.class.isAssignableFrom(type);
        }
    };

    /**
     * @reason Configurable ClassValue dispatch
     */
    @Overwrite
    public static boolean isTamed(Entity entity) {
        // A tamed TamableAnimal returns true before the config flag matters, so both modes agree
        // on it.
        if (entity instanceof TamableAnimal tamable && tamable.isTame()) {
            return true;
        }

        if (!CoOConfig.redomesticateFastTamedCheck) {
            // instanceof is false for null, so a null entity returns false here.
            return entity instanceof ITameableEntity tameable && tameable.redomesticate$isTame();
        }

        // The explicit null test is needed because getClass would throw on null. The cast is valid
        // because the ClassValue just confirmed the class is assignable to ITameableEntity.
        return entity != null && COO$TAMEABLE.get(entity.getClass()) && ((ITameableEntity) entity).redomesticate$isTame();
    }
}
