/*
 * Releases static state kept by dungeonnowloading's vertex transmission effect. When that effect
 * expires or is removed from a living entity on the server, it runs the effect's cleanup for that
 * entity and drops the entity's UUID from the no-connection map. When the server stops, it clears
 * all four static collections. Every handler checks the config flag first, so turning the flag off
 * leaves the state alone.
 */
package com.wellevo.collections_of_optimizations.core;

import com.wellevo.collections_of_optimizations.CoOConfig;
import com.wellevo.collections_of_optimizations.mixin.dungeonnowloading.DnlVertexEffectAccessor;

import dev.hexnowloading.dungeonnowloading.potion.VertexTransmissionEffect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.MobEffectEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;

/*
cleans up dungeonnowloading's static vertex transmission state for an entity
when the effect expires or is removed, and clears all of it when the server stops
*/

public final class DnlLeakGuard {
    private DnlLeakGuard() {
    }

    public static void register() {
        // Expiry and removal arrive as separate events but need the same cleanup, so both go to
        // onEnd.
        NeoForge.EVENT_BUS.addListener(MobEffectEvent.Expired.class, e -> onEnd(e.getEntity(), e.getEffectInstance()));
        NeoForge.EVENT_BUS.addListener(MobEffectEvent.Remove.class, e -> onEnd(e.getEntity(), e.getEffectInstance()));
        NeoForge.EVENT_BUS.addListener(ServerStoppedEvent.class, e -> {
            if (!CoOConfig.dungeonnowloadingLeakGuard) {
                return;
            }
            DnlVertexEffectAccessor.coo$nodes().clear();
            DnlVertexEffectAccessor.coo$damageTicks().clear();
            DnlVertexEffectAccessor.coo$reconnection().clear();
            DnlVertexEffectAccessor.coo$noConnection().clear();
        });
    }

    private static void onEnd(LivingEntity entity, MobEffectInstance instance) {
        if (!CoOConfig.dungeonnowloadingLeakGuard || instance == null || entity == null) {
            return;
        }
        // Only server-side entities are cleaned up; events fired on the client return here.
        if (entity.level().isClientSide()) {
            return;
        }
        MobEffect effect = instance.getEffect().value();
        if (effect instanceof VertexTransmissionEffect vertex) {
            ((DnlVertexEffectAccessor) vertex).coo$cleanup(entity);
            // The no-connection collection is keyed by UUID, so the entity's UUID is removed
            // rather than the entity itself.
            DnlVertexEffectAccessor.coo$noConnection().remove(entity.getUUID());
        }
    }
}
