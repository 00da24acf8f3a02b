/*
 * Replaces the leaf pile tint lookup when the config flag is on. It first computes the colour the
 * event reports for the leaves type's default block state, then hands that colour and the pile's
 * AGE property to ImmersiveWeatheringLeafTint.faded, whose result becomes the return value. With
 * the flag off the injection does nothing and the original method runs.
 */
package com.wellevo.collections_of_optimizations.mixin.immersiveweathering;

import com.wellevo.collections_of_optimizations.CoOConfig;
import com.wellevo.collections_of_optimizations.core.ImmersiveWeatheringLeafTint;
import com.ordana.immersive_weathering.ImmersiveWeatheringClient;
import com.ordana.immersive_weathering.blocks.LeafPileBlock;

import net.mehvahdjukaar.moonlight.api.platform.ClientHelper;
import net.mehvahdjukaar.moonlight.api.set.leaves.LeavesType;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Computes the Immersive Weathering leaf pile tint as a fade of the base leaves' tint by pile age.
 */
@Mixin(value = ImmersiveWeatheringClient.class, remap = false)
public abstract class MixinLeafPileTint {
    /**
     * Runs at HEAD and is cancellable, so setting a return value skips the whole original body.
     */
    @Inject(method = "getLeafTypeColor", at = @At("HEAD"), cancellable = true)
    private static void coo$cachedFade(final ClientHelper.BlockColorEvent event,
                                       final LeavesType type,
                                       final BlockState state,
                                       final BlockAndTintGetter level,
                                       final BlockPos pos,
                                       final int tintIndex,
                                       final CallbackInfoReturnable<Integer> cir) {
        if (CoOConfig.immersiveweatheringLeafPileTint) {
            // Tints the plain leaves block rather than the pile state, at the same level, position
            // and tint index.
            final int original = event.getColor(type.leaves.defaultBlockState(), level, pos, tintIndex);
            cir.setReturnValue(ImmersiveWeatheringLeafTint.faded(original, state.getValue(LeafPileBlock.AGE)));
        }
    }
}
