// Stand-in for Alex's Caves' MultiNoiseBiomeSourceMixin: only the members this mod calls.
package com.github.alexmodguy.alexscaves.mixin;

import com.github.alexmodguy.alexscaves.server.config.BiomeGenerationConfig;
import com.github.alexmodguy.alexscaves.server.config.BiomeGenerationNoiseCondition;

import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.biome.MultiNoiseBiomeSource;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * The biome lookup's handler: with cave biomes configured and the climate underground, the first
 * cave biome not disabled is picked.
 */
@Mixin(value = MultiNoiseBiomeSource.class, remap = false)
public abstract class MultiNoiseBiomeSourceMixin {
    @Inject(method = "getNoiseBiome(IIILnet/minecraft/world/level/biome/Climate$Sampler;)Lnet/minecraft/core/Holder;",
            at = @At("HEAD"), cancellable = true)
    private void ac_getNoiseBiomeCoords(int x, int y, int z, Climate.Sampler sampler, CallbackInfoReturnable<Holder<Biome>> cir) {
        if (BiomeGenerationConfig.BIOMES.isEmpty() || sampler.sample(x, y, z).depth() <= 0) return;
        // This stub picks by the disabled flag alone; Alex's Caves also tests each cave biome's
        // noise condition against the sampled climate before choosing it.
        for (Map.Entry<ResourceKey<Biome>, BiomeGenerationNoiseCondition> biome : BiomeGenerationConfig.BIOMES.entrySet()) {
            if (!biome.getValue().isDisabledCompletely()) {
                cir.setReturnValue(new Holder.Reference<>(biome.getKey(), null));
                return;
            }
        }
    }
}
