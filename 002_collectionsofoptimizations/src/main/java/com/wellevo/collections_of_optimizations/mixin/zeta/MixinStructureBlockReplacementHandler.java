/*
 * Replaces Zeta's structure block replacement lookup when the lean replacement config flag is on,
 * and otherwise leaves it untouched. It injects at the head of getResultingBlockState, reads the
 * current structure holder and the registered functions through ZetaStructureReplacementAccessor,
 * and tries the functions in order, returning the first replacement found or the original state.
 */
package com.wellevo.collections_of_optimizations.mixin.zeta;

import com.wellevo.collections_of_optimizations.CoOConfig;
import com.wellevo.collections_of_optimizations.core.ZetaStructureFunctions;

import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;
import org.violetmoon.zeta.util.handler.StructureBlockReplacementHandler;

@Mixin(value = StructureBlockReplacementHandler.class, remap = false)
public abstract class MixinStructureBlockReplacementHandler {

    /**
     * require = 0 lets loading continue if the target method is absent; cancellable is needed
     * because setting a return value skips the original method body.
     */
    @Inject(method = "getResultingBlockState", at = @At("HEAD"), cancellable = true, require = 0)
    private static void coo$leanStructureReplacement(
            ServerLevelAccessor level,
            BlockState blockState,
            CallbackInfoReturnable<BlockState> cir
    ) {
        // Returning without setting a value lets the original method run as usual.
        if (!CoOConfig.zetaLeanStructureReplacement) return;

        // Outside a structure the block state is returned unchanged.
        StructureBlockReplacementHandler.StructureHolder holder = ZetaStructureReplacementAccessor.coo$currentStructureHolder();
        if (holder == null || holder.currentStructure == null) {
            cir.setReturnValue(blockState);
            return;
        }

        // The first function that yields a replacement wins.
        for (StructureBlockReplacementHandler.StructureFunction function : ZetaStructureFunctions.snapshot(ZetaStructureReplacementAccessor.coo$functions())) {
            // Functions come from ZetaStructureFunctions.snapshot in its order; a null result
            // passes the block on to the next function.
            BlockState result = function.transformBlockstate(level, blockState, holder);
            if (result != null) {
                cir.setReturnValue(result);
                return;
            }
        }

        // Reached when the list is empty or every function returned null, so the input state comes
        // back unchanged.
        cir.setReturnValue(blockState);
    }
}
