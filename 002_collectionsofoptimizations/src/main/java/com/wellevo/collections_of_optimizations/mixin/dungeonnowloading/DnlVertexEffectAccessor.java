/*
 * Mixin accessor on VertexTransmissionEffect: an instance invoker for cleanup(LivingEntity) and
 * static getters for four UUID-keyed maps. Wildcard value types let callers look up and remove
 * entries by UUID without naming the value class.
 */
package com.wellevo.collections_of_optimizations.mixin.dungeonnowloading;

import dev.hexnowloading.dungeonnowloading.potion.VertexTransmissionEffect;

import java.util.HashMap;
import java.util.UUID;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;
import org.spongepowered.asm.mixin.gen.Invoker;

/** Read the static VertexTransmissionEffect maps (keyed by entity UUID) and
 *  invoke its cleanup(LivingEntity). remap=false. */
@Mixin(value = VertexTransmissionEffect.class, remap = false)
public interface DnlVertexEffectAccessor {
    /**
     * The invoker is per instance, so callers cast a VertexTransmissionEffect object to this
     * interface before calling it.
     */
    @Invoker("cleanup")
    void coo$cleanup(LivingEntity holder);

    /**
     * The static accessor returns the field's own map, so removals through it change the effect's
     * state directly.
     */
    @Accessor("entityVertexNodeMap")
    static HashMap<UUID, ?> coo$nodes() { throw new AssertionError(); }

    @Accessor("damageTickCountMap")
    static HashMap<UUID, ?> coo$damageTicks() { throw new AssertionError(); }

    @Accessor("isReconnectionCaseMap")
    static HashMap<UUID, ?> coo$reconnection() { throw new AssertionError(); }

    @Accessor("isNoConnectionBeamDamageCaseMap")
    static HashMap<UUID, ?> coo$noConnection() { throw new AssertionError(); }
}
