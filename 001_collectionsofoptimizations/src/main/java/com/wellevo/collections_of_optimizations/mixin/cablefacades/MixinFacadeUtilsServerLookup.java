/*
 * Short-circuits the Cable Facades lookup so that, with the cache flag on, a ServerLevel query
 * never runs the original method body. A null position, another getter or the flag being off all
 * fall through to the original code.
 */
package com.wellevo.collections_of_optimizations.mixin.cablefacades;

import com.wellevo.collections_of_optimizations.CoOConfig;
import com.wellevo.collections_of_optimizations.core.CableFacadeServerData;
import com.portingdeadmods.cable_facades.data.FacadeData;
import com.portingdeadmods.cable_facades.utils.FacadeUtils;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.BlockGetter;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Answers {@code FacadeUtils.getFacadeData} from {@link CableFacadeServerData} for a
 * {@link ServerLevel} when the server facade cache is enabled.
 */
@Mixin(value = FacadeUtils.class, remap = false)
public abstract class MixinFacadeUtilsServerLookup {
    /**
     * require = 0 lets the mixin load without error if getFacadeData cannot be matched, leaving
     * the lookup unchanged.
     */
    @Inject(method = "getFacadeData", at = @At("HEAD"), cancellable = true, require = 0)
    private static void coo$serverLookup(BlockGetter blockGetter, BlockPos blockPos, CallbackInfoReturnable<FacadeData> cir) {
        if (!CoOConfig.cablefacadesCacheServerFacadeData || blockPos == null) {
            return;
        }
        if (blockGetter instanceof ServerLevel level) {
            // setReturnValue cancels the call, so even a null result from the cache is returned as
            // is, without falling back to the original lookup.
            cir.setReturnValue(CableFacadeServerData.lookup(level, blockPos));
        }
    }
}
