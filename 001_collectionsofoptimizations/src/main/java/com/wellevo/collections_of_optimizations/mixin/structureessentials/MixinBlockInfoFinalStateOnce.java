/*
 * Runs after each StructureBlockInfo constructor returns and forwards the entry's final_state tag
 * string to FinalStateChecks.check, so the check sees each template entry as soon as it is built.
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
 * Passes the {@code final_state} string of matching template blocks to {@link FinalStateChecks} once the
 * {@link StructureTemplate.StructureBlockInfo} has been constructed.
 */
@Mixin(StructureTemplate.StructureBlockInfo.class)
public abstract class MixinBlockInfoFinalStateOnce {
	@Inject(method = "<init>", at = @At("RETURN"))
	private void coo$checkFinalState(BlockPos pos, BlockState state, CompoundTag nbt, CallbackInfo ci) {
		// A null tag is tested first, so no tag lookups run on it; check is reached only when the
		// state matches Blocks.f_50678_ and the tag holds a final_state key.
		if (nbt == null || !state.m_60713_(Blocks.f_50678_) || !nbt.m_128441_("final_state")) {
			return;
		}
		FinalStateChecks.check(nbt.m_128461_("final_state"));
	}
}
