/*
 * Replaces each new BlockPos(x, y, z) inside StructureTemplate.loadPalette with a position from
 * TemplatePositions.of when vanillaShareTemplatePositions is on.
 */
package com.wellevo.collections_of_optimizations.mixin.vanilla;

import com.wellevo.collections_of_optimizations.CoOConfig;
import com.wellevo.collections_of_optimizations.core.TemplatePositions;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * {@code loadPalette} allocates a new {@link BlockPos} for every block it
 * reads. When enabled, the positions come from {@link TemplatePositions}
 * instead, so equal positions can be shared.
 */
@Mixin(value = StructureTemplate.class, remap = false)
public abstract class MixinStructureTemplateSharedPositions {

	/**
	 * require = 0 means a missing constructor call does not fail loading; loadPalette then
	 * allocates exactly as before.
	 */
	@Redirect(
			method = "loadPalette",
			at = @At(
					value = "NEW",
					target = "(III)Lnet/minecraft/core/BlockPos;"),
			require = 0
	)
	private BlockPos coo$sharedPosition(int x, int y, int z) {
		// The option is read for every position, so with it off each block still gets a fresh
		// BlockPos.
		return CoOConfig.vanillaShareTemplatePositions ? TemplatePositions.of(x, y, z) : new BlockPos(x, y, z);
	}
}
