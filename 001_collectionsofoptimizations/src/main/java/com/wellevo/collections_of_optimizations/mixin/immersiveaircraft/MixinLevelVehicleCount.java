/*
 * Adds a shared vehicle count to every Level through VehicleCount.Holder. It is read with
 * coo$vehicles and changed only with coo$addVehicles.
 */
package com.wellevo.collections_of_optimizations.mixin.immersiveaircraft;

import com.wellevo.collections_of_optimizations.core.VehicleCount;

import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

/**
 * Per-level vehicle counter; see {@link VehicleCount}.
 */
@Mixin(Level.class)
public abstract class MixinLevelVehicleCount implements VehicleCount.Holder {

    // Read without locking; updates are synchronized.
    @Unique
    private volatile int coo$vehicles;

    @Override
    public int coo$vehicles() {
        return coo$vehicles;
    }

    /**
     * synchronized makes the read-add-write atomic, which volatile alone would not. Negative
     * deltas subtract, and no lower bound is checked.
     */
    @Override
    public synchronized void coo$addVehicles(int delta) {
        coo$vehicles += delta;
    }
}
