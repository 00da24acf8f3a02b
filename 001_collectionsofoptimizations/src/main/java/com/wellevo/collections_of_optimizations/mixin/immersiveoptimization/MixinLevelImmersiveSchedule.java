package com.wellevo.collections_of_optimizations.mixin.immersiveoptimization;

import com.wellevo.collections_of_optimizations.core.ImmersiveBlockEntitySchedule;

import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

/**
 * Hosts the per-level block entity tick schedule on the level itself. The schedule is allocated
 * lazily on first access.
 */
@Mixin(Level.class)
public abstract class MixinLevelImmersiveSchedule implements ImmersiveBlockEntitySchedule.Holder {
    /**
     * Stays null until the first call below, so levels that never ask pay nothing.
     */
    @Unique
    private ImmersiveBlockEntitySchedule coo$immersiveSchedule;

    @Override
    public ImmersiveBlockEntitySchedule coo$immersiveSchedule() {
        // Once created, every later call on the same level returns this same instance and its
        // cached state.
        ImmersiveBlockEntitySchedule schedule = this.coo$immersiveSchedule;
        if (schedule == null) {
            schedule = new ImmersiveBlockEntitySchedule();
            this.coo$immersiveSchedule = schedule;
        }
        return schedule;
    }
}
