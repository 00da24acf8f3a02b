/*
 * Replaces renderEntity's partial tick on entry with SpreadEntityTicks.partialTick for that
 * entity, so all later code in renderEntity sees the adjusted value.
 */
package com.wellevo.collections_of_optimizations.mixin.vanilla;

import com.llamalad7.mixinextras.sugar.Local;
import com.wellevo.collections_of_optimizations.core.SpreadEntityTicks;

import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/** Swaps the renderer's partial tick for the one {@link SpreadEntityTicks} gives for the entity. */
@Mixin(LevelRenderer.class)
public abstract class MixinLevelRendererSpreadPartialTick {

    /**
     * argsOnly with ordinal 0 picks the first float parameter, and the entity is read from the
     * same call's arguments.
     */
    @ModifyVariable(
        method = "renderEntity",
        at = @At("HEAD"),
        argsOnly = true,
        ordinal = 0
    )
    private float coo$spreadPartialTick(float partialTick, @Local(argsOnly = true) Entity entity) {
        return SpreadEntityTicks.partialTick(entity, partialTick);
    }
}
