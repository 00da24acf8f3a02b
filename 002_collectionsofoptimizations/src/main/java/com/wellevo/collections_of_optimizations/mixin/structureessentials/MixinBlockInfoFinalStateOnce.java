/*
 * Runs at the end of every StructureBlockInfo constructor and passes a jigsaw block's final_state
 * string to FinalStateChecks.check, once per block info.
 */
package com.wellevo.collections_of_optimizations.mixin.structureessentials;

import com.wellevo.collections_of_optimizations.core.FinalStateChecks;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Check a jigsaw block's {@code final_state} string once, when its StructureBlockInfo is
 * constructed.
 */
@Mixin(value = StructureTemplate.StructureBlockInfo.class, remap = false)
public abstract class MixinBlockInfoFinalStateOnce {

    /**
     * A RETURN injection runs after the constructor has set its fields and receives the
     * constructor's own position, state and tag arguments.
     */
    @Inject(method = "<init>", at = @At("RETURN"))
    private void coo$checkFinalState(BlockPos pos, BlockState state, CompoundTag nbt,
                                     CallbackInfo ci) {
        // The null test comes first because a block info may carry no tag. Non-jigsaw states and
        // tags without a final_state key are skipped without any check.
        if (nbt != null && state.is(Blocks.JIGSAW) && nbt.contains("final_state")) {
            FinalStateChecks.check(nbt.getString("final_state"));
        }
    }
}
