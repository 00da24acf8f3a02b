/*
 * Replaces the biome parameter list codec built during MultiNoiseBiomeSource's class
 * initialization with the codec returned by ParameterListEncodeCache.wrap, so every later use of
 * that codec goes through the wrapper. With require = 0, the injection is skipped rather than
 * failing when the targeted codec call is not found.
 */
package com.wellevo.collections_of_optimizations.mixin.vanilla;

import com.llamalad7.mixinextras.injector.ModifyExpressionValue;
import com.wellevo.collections_of_optimizations.core.ParameterListEncodeCache;
import com.mojang.serialization.Codec;

import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.biome.MultiNoiseBiomeSource;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(value = MultiNoiseBiomeSource.class, remap = false)
public abstract class MixinMultiNoiseBiomeSourceEncodeCache {
    /**
     * Wraps the parameter list codec built in the static initializer with an encode cache.
     */
    @ModifyExpressionValue(method = "<clinit>",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/world/level/biome/Climate$ParameterList;codec(Lcom/mojang/serialization/MapCodec;)Lcom/mojang/serialization/Codec;"), require = 0)
    private static Codec<Climate.ParameterList<Holder<Biome>>> coo$cacheBiomeListEncoding(
            Codec<Climate.ParameterList<Holder<Biome>>> codec) {
        // Runs once, while the class is being initialized, so the wrapper stays in place for the
        // life of the class.
        return ParameterListEncodeCache.wrap(codec);
    }
}
