/*
 * Uses MixinSquared to wrap the handler that Alex's Caves' own mixin adds to
 * MultiNoiseBiomeSource's biome lookup, targeting that handler by mixin class and method name.
 * When both the config flag and the shared CaveBiomeGate.allDisabled flag are set, the wrapper
 * returns without calling the handler. The callback info is then left untouched, so the lookup's
 * own result stands.
 */
package com.wellevo.collections_of_optimizations.mixin.alexscaves;

import com.bawnorton.mixinsquared.TargetHandler;
import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.wellevo.collections_of_optimizations.CoOConfig;
import com.wellevo.collections_of_optimizations.core.CaveBiomeGate;

import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.biome.MultiNoiseBiomeSource;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Skips Alex's Caves' {@code ac_getNoiseBiomeCoords} handler on {@link MultiNoiseBiomeSource}
 * while {@link CaveBiomeGate#allDisabled} reports every cave biome disabled, so the biome
 * source's own pick is kept.
 */
@Mixin(value = MultiNoiseBiomeSource.class, priority = 1500, remap = false)
public abstract class MixinACSkipDisabledCaveBiomes {

    /**
     * Priority 1500 applies this after mixins at the default priority, and require = 0 lets
     * loading continue when the target handler is absent.
     */
    @TargetHandler(mixin = "com.github.alexmodguy.alexscaves.mixin.MultiNoiseBiomeSourceMixin", name = "ac_getNoiseBiomeCoords")
    @WrapMethod(method = "@MixinSquared:Handler", require = 0)
    private void coo$skipWhenAllCaveBiomesDisabled(int x, int y, int z, Climate.Sampler sampler, CallbackInfoReturnable<Holder<Biome>> cir,
            Operation<Void> original) {
        if (CoOConfig.alexscavesSkipDisabledBiomeHook && CaveBiomeGate.allDisabled) {
            // No cave biome enabled: skip the wrapped handler entirely.
            return;
        }
        // Otherwise the handler runs with the same coordinates, sampler and callback info.
        original.call(x, y, z, sampler, cir);
    }
}
