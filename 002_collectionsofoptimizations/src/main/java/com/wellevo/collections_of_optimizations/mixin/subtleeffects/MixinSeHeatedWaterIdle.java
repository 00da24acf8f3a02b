/*
 * Cancels ParticleSpawnUtil.spawnHeatedWaterParticles at its start when the idle-water option is
 * on and neither isInLava nor isUnderLava is set, so that call spawns nothing.
 */
package com.wellevo.collections_of_optimizations.mixin.subtleeffects;

import com.wellevo.collections_of_optimizations.CoOConfig;

import einstein.subtle_effects.util.ParticleSpawnUtil;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Cancel {@code spawnHeatedWaterParticles} when both trailing flags are false and idle water
 * particles are disabled by config.
 */
@Mixin(value = ParticleSpawnUtil.class, remap = false)
public abstract class MixinSeHeatedWaterIdle {

    /**
     * The full descriptor selects the overload taking Level, BlockPos, RandomSource, boolean,
     * double, boolean, boolean. cancellable lets the handler end the void method early.
     */
    @Inject(
            method = "spawnHeatedWaterParticles(Lnet/minecraft/world/level/Level;"
                    + "Lnet/minecraft/core/BlockPos;Lnet/minecraft/util/RandomSource;"
                    + "ZDZZ)V",
            at = @At("HEAD"),
            cancellable = true)
    private static void coo$idle(Level level, BlockPos pos, RandomSource random,
                                 boolean isFalling, double height,
                                 boolean isInLava, boolean isUnderLava, CallbackInfo ci) {
        // isFalling and height are ignored. For example, with the option on, isInLava false and
        // isUnderLava false cancels the call, while either flag true lets the method run.
        if (!isInLava && !isUnderLava && CoOConfig.subtleeffectsIdleWater) {
            ci.cancel();
        }
    }
}
