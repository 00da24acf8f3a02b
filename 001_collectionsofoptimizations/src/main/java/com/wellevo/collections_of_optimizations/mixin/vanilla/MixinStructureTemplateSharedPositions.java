/*
 * Redirects each new BlockPos(x, y, z) built in StructureTemplate.loadPalette to
 * TemplatePositions.of when the config flag is on, and otherwise constructs the BlockPos as
 * before.
 */
package com.wellevo.collections_of_optimizations.mixin.vanilla;

import com.wellevo.collections_of_optimizations.CoOConfig;
import com.wellevo.collections_of_optimizations.core.TemplatePositions;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/** Serves the palette loader's block positions from the shared position cache. */
@Mixin(StructureTemplate.class)
public abstract class MixinStructureTemplateSharedPositions {
    @Redirect(
            method = "loadPalette",
            at = @At(value = "NEW", target = "(III)Lnet/minecraft/core/BlockPos;"),
            require = 0
    )
    private BlockPos coo$sharedPosition(final int x, final int y, final int z) {
        // The flag is read on every call, so changing it affects only palette loads that come
        // after the change.
        return CoOConfig.vanillaShareTemplatePositions ? TemplatePositions.of(x, y, z) : new BlockPos(x, y, z);
    }
}
