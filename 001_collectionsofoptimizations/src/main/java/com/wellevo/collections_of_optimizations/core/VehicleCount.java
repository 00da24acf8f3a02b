package com.wellevo.collections_of_optimizations.core;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.EntityLeaveLevelEvent;

/**
 * Keeps a live count of Immersive Aircraft vehicles in each level, from entity join and
 * leave events.
 *
 * <p>Nothing here imports Immersive Aircraft, and getting on the bus is skipped entirely
 * when it is absent: the vehicle class is resolved by name and the count is read through
 * a small interface on Level.
 */
public final class VehicleCount {
    private VehicleCount() {
    }

    /** Implemented onto Level. */
    public interface Holder {
        int coo$vehicles();

        void coo$addVehicles(int delta);
    }

    /**
     * Stays null until register resolves the class. Every other method reads null as counting
     * being off.
     */
    private static Class<?> vehicleType;

    /** Does nothing when Immersive Aircraft is not installed. */
    public static void register() {
        // The mod check comes before Class.forName, so the class name is never looked up when the
        // mod is absent.
        if (!ModList.get().isLoaded("immersive_aircraft")) {
            return;
        }
        try {
            vehicleType = Class.forName("immersive_aircraft.entity.VehicleEntity");
        } catch (ClassNotFoundException | LinkageError ignored) {
            return;
        }
        // Listeners are added only after vehicleType is set, so onJoin and onLeave never see it
        // null.
        NeoForge.EVENT_BUS.addListener(EventPriority.LOWEST, false, EntityJoinLevelEvent.class, VehicleCount::onJoin);
        NeoForge.EVENT_BUS.addListener(EventPriority.LOWEST, false, EntityLeaveLevelEvent.class, VehicleCount::onLeave);
    }

    /**
     * Whether the counter is kept. False when Immersive Aircraft or its vehicle class is
     * missing.
     */
    public static boolean tracking() {
        return vehicleType != null;
    }

    /** True when this level is known to hold no vehicles. Always false while untracked. */
    public static boolean none(Level level) {
        // "<= 0" makes a count that has drifted below zero still read as empty.
        return vehicleType != null && level instanceof Holder holder && holder.coo$vehicles() <= 0;
    }

    // Listened at LOWEST priority; cancelled events are not received.

    private static void onJoin(EntityJoinLevelEvent event) {
        Entity entity = event.getEntity();
        // Each join adds one and each matching leave removes one, so the two listeners must stay
        // paired. Levels that are not a Holder are not counted.
        if (vehicleType.isInstance(entity) && event.getLevel() instanceof Holder holder) {
            holder.coo$addVehicles(1);
        }
    }

    private static void onLeave(EntityLeaveLevelEvent event) {
        Entity entity = event.getEntity();
        if (vehicleType.isInstance(entity) && event.getLevel() instanceof Holder holder) {
            holder.coo$addVehicles(-1);
        }
    }
}
