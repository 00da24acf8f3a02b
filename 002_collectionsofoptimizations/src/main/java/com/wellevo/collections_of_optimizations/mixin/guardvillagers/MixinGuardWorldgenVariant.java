/*
 * Wraps the biome-variant lookup inside Guard.finalizeSpawn. The ServerLevelAccessor argument of
 * finalizeSpawn is also passed into the wrapper, so the lookup's level can be swapped for it. Only
 * the level argument can change; the position and the result pass through unchanged.
 */
package com.wellevo.collections_of_optimizations.mixin.guardvillagers;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.wellevo.collections_of_optimizations.CoOConfig;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.ServerLevelAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

import tallestegg.guardvillagers.common.entities.Guard;

/**
 * In {@code finalizeSpawn}, when {@code getVariantFromBiome} is given a full {@link Level} but the
 * spawn is being finalized through a different {@link ServerLevelAccessor}, the biome lookup is
 * done against that spawning accessor instead. Otherwise the original arguments are used.
 */
@Mixin(value = Guard.class, remap = false)
public abstract class MixinGuardWorldgenVariant {

    @WrapOperation(method = "finalizeSpawn", at = @At(
            value = "INVOKE",
            target = "Ltallestegg/guardvillagers/common/entities/Guard;getVariantFromBiome(Lnet/minecraft/world/level/LevelAccessor;Lnet/minecraft/core/BlockPos;)Ljava/lang/String;"), require = 0)
    private String coo$variantFromSpawningLevel(LevelAccessor level, BlockPos pos,
                                                Operation<String> original,
                                                ServerLevelAccessor spawningLevel) {
        // Swap only when the toggle is on, the lookup received a full Level, and that Level is a
        // different object from the spawning accessor; the check compares references, so a call
        // given the same instance keeps its own level.
        if (CoOConfig.guardVillagersWorldgenVariant && level instanceof Level && spawningLevel != level) {
            return original.call(spawningLevel, pos);
        }
        return original.call(level, pos);
    }
}
