/*
 * Hands out shared placeholder data for Mowzie's Mobs entity attachments at tick and render call
 * sites, so living entities that lack the data do not have it created just by being looked at.
 * getForTick and getForRender both fall through to DataHandler.getData whenever the switch is off,
 * the entity is not living, it already has the data, or it is in a state where real data is
 * needed. idleFrozen decides that state for frozen data.
 */
package com.wellevo.collections_of_optimizations.core;

import com.bobmowzie.mowziesmobs.server.capability.AbilityData;
import com.bobmowzie.mowziesmobs.server.capability.DataHandler;
import com.bobmowzie.mowziesmobs.server.capability.FrozenData;
import com.bobmowzie.mowziesmobs.server.capability.LivingData;
import com.bobmowzie.mowziesmobs.server.entity.MowzieGeckoEntity;
import com.bobmowzie.mowziesmobs.server.entity.frostmaw.EntityFrozenController;
import com.bobmowzie.mowziesmobs.server.potion.EffectHandler;
import com.wellevo.collections_of_optimizations.CoOConfig;

import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.registries.DeferredHolder;

/**
 * One shared idle {@link FrozenData}/{@link LivingData}/{@link AbilityData} handed out at tick and
 * render sites for entities that have no such data yet, instead of creating it. The defaults are shared
 * by every entity, so callers must only read them.
 */
public final class MowzieIdleData {
    /** Shared default frozen data. */
    private static final FrozenData IDLE_FROZEN = new FrozenData();

    /** Shared default living data. */
    private static final LivingData IDLE_LIVING = new LivingData();

    /** Shared default ability data. */
    private static final AbilityData IDLE_ABILITY = new AbilityData();

    private MowzieIdleData() {}

    /**
     * Return the entity's attachment data for {@code type}, or a shared idle default when a living
     * entity has none yet: always for living data, for ability data unless the entity is a player or a
     * Mowzie gecko entity, and for frozen data while the entity is not frozen.
     */
    public static Object getForTick(Entity entity, DeferredHolder type) {
        // Non-living entities and entities that already carry the attachment always get
        // DataHandler.getData's result. The type is compared by reference against the DataHandler
        // holders.
        if (CoOConfig.mowziesmobsIdleEntityData && entity instanceof LivingEntity living && !entity.hasData((Supplier) type)) {
            if (type == DataHandler.LIVING_DATA) {
                return IDLE_LIVING;
            }
            // Players and Mowzie gecko entities never receive the placeholder ability data; they
            // fall through to DataHandler.getData.
            if (type == DataHandler.ABILITY_DATA && !(entity instanceof Player) && !(entity instanceof MowzieGeckoEntity)) {
                return IDLE_ABILITY;
            }
            // A frozen entity, or one riding a frozen controller, falls through so that its real
            // frozen data is fetched.
            if (type == DataHandler.FROZEN_DATA && idleFrozen(living)) {
                return IDLE_FROZEN;
            }
        }
        // Also reached for any type other than the three known holders.
        return DataHandler.getData(entity, type);
    }

    /**
     * Return the entity's attachment data for {@code type}, or the shared idle frozen data when a living
     * entity has no frozen data yet and is not frozen.
     */
    public static Object getForRender(Entity entity, DeferredHolder type) {
        // Only frozen data has a render-time placeholder; every other type goes straight to
        // DataHandler.getData.
        if (CoOConfig.mowziesmobsIdleEntityData && type == DataHandler.FROZEN_DATA && entity instanceof LivingEntity living && !entity.hasData((Supplier) type) && idleFrozen(living)) {
            return IDLE_FROZEN;
        }
        return DataHandler.getData(entity, type);
    }

    /**
     * True when the entity has neither the frozen effect nor an {@link EntityFrozenController} vehicle.
     */
    private static boolean idleFrozen(LivingEntity living) {
        return !living.hasEffect((Holder) EffectHandler.FROZEN) && !(living.getVehicle() instanceof EntityFrozenController);
    }
}
