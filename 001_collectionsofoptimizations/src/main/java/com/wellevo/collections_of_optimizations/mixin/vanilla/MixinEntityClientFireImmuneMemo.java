/*
 * Memoizes Entity.fireImmune per entity, keyed by the level's m_46467_ value, while the level's
 * f_46443_ flag and the vanillaClientFireImmuneMemo switch are both true. Otherwise the original
 * method runs on every call.
 */
package com.wellevo.collections_of_optimizations.mixin.vanilla;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.wellevo.collections_of_optimizations.CoOConfig;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;

@Mixin(value = Entity.class, priority = 2000)
public abstract class MixinEntityClientFireImmuneMemo {

    /**
     * Long.MIN_VALUE is the starting key, so the first call computes the value unless m_46467_
     * returns that same number.
     */
    @Unique
    private long coo$fireImmuneTime = Long.MIN_VALUE;

    @Unique
    private boolean coo$fireImmune;

    @Shadow
    public abstract Level m_9236_(); // level()

    @WrapMethod(method = "fireImmune")
    private boolean coo$memoClientFireImmune(Operation<Boolean> original) {
        Level level = this.m_9236_();
        if (level == null || !level.f_46443_ || !CoOConfig.vanillaClientFireImmuneMemo) {
            return original.call();
        }
        long tick = level.m_46467_();
        // Any change to the entity that would alter fireImmune shows up only once the key value
        // changes.
        if (tick == this.coo$fireImmuneTime) {
            return this.coo$fireImmune;
        }
        boolean immune = original.call();
        this.coo$fireImmune = immune;
        this.coo$fireImmuneTime = tick;
        return immune;
    }
}
