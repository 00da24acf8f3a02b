/*
 * Wraps Entity.fireImmune so that, on a client-side level with the memo setting on, the first call
 * in a game tick computes the answer and later calls in that tick return the stored value. In
 * every other case the original is called each time.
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

/**
 * Memoizes {@code Entity.fireImmune} per game tick on the client only; the
 * server always makes the fresh call. With {@code vanillaClientFireImmuneMemo}
 * off the wrap is a pure pass-through.
 */
@Mixin(value = Entity.class, priority = 2000, remap = false)
public abstract class MixinEntityClientFireImmuneMemo {

    @Shadow
    public abstract Level level();

    /**
     * Long.MIN_VALUE marks no cached tick, so the first client call always computes.
     */
    @Unique private long coo$fireImmuneTime = Long.MIN_VALUE;
    @Unique private boolean coo$fireImmune;

    @WrapMethod(method = "fireImmune")
    private boolean coo$memoClientFireImmune(Operation<Boolean> original) {
        Level level = level();
        // A null level also bypasses the memo, because there is no game time to key on.
        if (level == null || !level.isClientSide || !CoOConfig.vanillaClientFireImmuneMemo) {
            return original.call();
        }
        long tick = level.getGameTime();
        // The memo is keyed only on game time, so a change that alters fire immunity within the
        // same tick is not seen until the next tick.
        if (tick == coo$fireImmuneTime) return coo$fireImmune;
        boolean immune = original.call();
        coo$fireImmune = immune;
        coo$fireImmuneTime = tick;
        return immune;
    }
}
