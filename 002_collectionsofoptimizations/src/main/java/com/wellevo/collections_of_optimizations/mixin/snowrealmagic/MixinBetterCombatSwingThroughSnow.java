/*
 * Wraps the block-state read in isTargetingMineableBlock on the Minecraft client class and may
 * hand back the unwrapped inner state instead of the raw one. The original read always runs first.
 * When the flag is off or the snow is nearly full, the raw state is returned; otherwise the result
 * is whatever SnowRealMagicCompat.unwrap gives for that position. require = 0 lets the mixin load
 * even when the target call is not found.
 */
package com.wellevo.collections_of_optimizations.mixin.snowrealmagic;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.wellevo.collections_of_optimizations.CoOConfig;
import com.wellevo.collections_of_optimizations.core.SnowRealMagicCompat;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.SnowLayerBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/**
 * BetterCombat "swing through grass": the block state read in {@code isTargetingMineableBlock} is unwrapped
 * through {@link SnowRealMagicCompat#unwrap} so a plant snowlogged in shallow snow is seen as the plant.
 *
 * <p>Snow that is nearly full (at least 8 layers as reported by {@link SnowRealMagicCompat#layers}, or at least 6
 * on the state's own {@code LAYERS} property) is left as-is and keeps blocking the swing.
 */
@Mixin(value = Minecraft.class, priority = 1500, remap = false)
public abstract class MixinBetterCombatSwingThroughSnow {

    @WrapOperation(method = "isTargetingMineableBlock", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/multiplayer/ClientLevel;getBlockState(Lnet/minecraft/core/BlockPos;)Lnet/minecraft/world/level/block/state/BlockState;"), require = 0)
    private BlockState coo$seeThroughSnowloggedPlants(ClientLevel level, BlockPos pos, Operation<BlockState> original) {
        BlockState state = original.call(level, pos);
        // The flag is read on every call, so changing it affects the next swing without any other
        // step.
        if (!CoOConfig.snowRealMagicBetterCombatSwingThrough) return state;
        // Compat layer count first, then the plain LAYERS property of the state.
        boolean nearlyFullSnow = SnowRealMagicCompat.layers(state, level, pos) >= 8
                || (state.hasProperty(SnowLayerBlock.LAYERS) && state.getValue(SnowLayerBlock.LAYERS) >= 6);
        // Example: a state with LAYERS 7 counts as nearly full through the second check even if
        // the compat count is below 8, so it is returned raw and still blocks.
        if (nearlyFullSnow) return state;
        return SnowRealMagicCompat.unwrap(state, level, pos);
    }
}
