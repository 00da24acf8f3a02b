/*
 * Clears the majruszsdifficulty$lastPlayer field, which another mod adds to the vanilla
 * PhantomSpawner, at every return from tick, so the spawner holds no player reference between
 * calls. This depends on that field existing on PhantomSpawner when the mixin is applied.
 */
package com.wellevo.collections_of_optimizations.mixin.majruszsdifficulty;

import com.wellevo.collections_of_optimizations.CoOConfig;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.levelgen.PhantomSpawner;

import org.spongepowered.asm.mixin.Dynamic;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Stops Majrusz's Difficulty from holding a field reference to the last player seen by the
 * phantom spawner.
 *
 * <p>The {@code majruszsdifficulty$lastPlayer} field added to the vanilla {@link PhantomSpawner}
 * is cleared at the end of every {@code PhantomSpawner#tick} call.
 */
@Mixin(value = PhantomSpawner.class, priority = 1100, remap = false)
public abstract class MixinPhantomSpawnerForgetPlayer {

    @Shadow(remap = false)
    @Dynamic("Added by Majrusz's Difficulty")
    private ServerPlayer majruszsdifficulty$lastPlayer;

    /**
     * RETURN injects at every return point of tick, so early-exit paths clear the field too.
     */
    @Inject(method = "tick", at = @At("RETURN"))
    private void coo$forget(ServerLevel serverLevel, boolean spawnEnemies, boolean spawnFriendlies, CallbackInfoReturnable<Integer> cir) {
        // The flag is read on each tick; while it is off, the reference stays until Majrusz's code
        // overwrites it.
        if (CoOConfig.majruszsdifficultyForgetPhantomPlayer) {
            this.majruszsdifficulty$lastPlayer = null;
        }
    }
}
