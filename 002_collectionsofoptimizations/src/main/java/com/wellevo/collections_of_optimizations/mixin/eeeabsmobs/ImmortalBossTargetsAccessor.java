/*
 * Accessor pair for EntityImmortalBoss's targets field.
 */
package com.wellevo.collections_of_optimizations.mixin.eeeabsmobs;

import com.eeeab.eeeabsmobs.server.entity.mob.immortal.EntityImmortalBoss;

import java.util.List;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Getter and setter for EntityImmortalBoss.targets (List<LivingEntity>).
 *  remap=false. */
@Mixin(value = EntityImmortalBoss.class, remap = false)
public interface ImmortalBossTargetsAccessor {
    /**
     * Returns the field's own list, so changing it changes the boss's targets.
     */
    @Accessor("targets")
    List<LivingEntity> coo$targets();

    /**
     * Replaces the list reference; the boss then uses whatever list is passed in.
     */
    @Accessor("targets")
    void coo$setTargets(List<LivingEntity> targets);
}
