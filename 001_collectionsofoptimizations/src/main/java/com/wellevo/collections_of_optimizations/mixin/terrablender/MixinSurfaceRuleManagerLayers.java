/*
 * Post-processes the surface rule source returned by SurfaceRuleManager.getNamespacedRules: it
 * passes the source through TerrablenderStackedLayers.dedupe when the config flag is set, and
 * returns it untouched otherwise.
 */
package com.wellevo.collections_of_optimizations.mixin.terrablender;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;
import com.wellevo.collections_of_optimizations.CoOConfig;
import com.wellevo.collections_of_optimizations.core.TerrablenderStackedLayers;

import net.minecraft.world.level.levelgen.SurfaceRules;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

import terrablender.api.SurfaceRuleManager;

@Mixin(value = SurfaceRuleManager.class, remap = false)
public abstract class MixinSurfaceRuleManagerLayers {

    // Drops repeated layers from the rule source built by getNamespacedRules.

    @ModifyReturnValue(method = "getNamespacedRules", at = @At("RETURN"), require = 0)
    private static SurfaceRules.RuleSource coo$dropRepeatedLayers(SurfaceRules.RuleSource built) {
        // The flag is read on every return, so a change takes effect on the next call. With
        // require = 0, a missing target leaves this unapplied instead of failing.
        return CoOConfig.terrablenderDedupeStackedLayers ? TerrablenderStackedLayers.dedupe(built) : built;
    }
}
