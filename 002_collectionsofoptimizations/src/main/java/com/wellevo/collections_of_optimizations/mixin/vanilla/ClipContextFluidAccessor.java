/*
 * Lets other code read which fluid-handling mode a ClipContext holds for its ray clip.
 */
package com.wellevo.collections_of_optimizations.mixin.vanilla;

import net.minecraft.world.level.ClipContext;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(value = ClipContext.class, remap = false)
public interface ClipContextFluidAccessor {
    @Accessor("fluid")
    ClipContext.Fluid coo$fluidMode();
}
