/*
 * Attaches one ParkingNotifier to every ThreadGroupNotifier and exposes it through
 * ParkingNotifier.Holder, the interface the worker mixin casts to.
 */
package com.wellevo.collections_of_optimizations.mixin.flywheel;

import com.wellevo.collections_of_optimizations.core.ParkingNotifier;

import dev.engine_room.flywheel.impl.task.ThreadGroupNotifier;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

/**
 * Gives each {@code ThreadGroupNotifier} its own {@link ParkingNotifier}.
 */
@Mixin(value=ThreadGroupNotifier.class, remap=false)
public abstract class MixinThreadGroupNotifier implements ParkingNotifier.Holder {

    /**
     * Created with the notifier and never reassigned, so every caller of coo$parking on one
     * notifier gets the same instance.
     */
    @Unique
    private final ParkingNotifier coo$parking = new ParkingNotifier();

    @Override
    public ParkingNotifier coo$parking() {
        return coo$parking;
    }
}
