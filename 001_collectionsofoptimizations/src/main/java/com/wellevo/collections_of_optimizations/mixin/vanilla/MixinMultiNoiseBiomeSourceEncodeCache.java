/*
 * Replaces the parameter-list codec built in MultiNoiseBiomeSource's static initializer with the
 * codec returned by ParameterListEncodeCache.wrap. Code reading the value assigned there gets the
 * wrapped codec.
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

/**
 * Wrap the biome parameter-list codec built in the static initializer of
 * {@link MultiNoiseBiomeSource} with {@link ParameterListEncodeCache}.
 */
@Mixin(MultiNoiseBiomeSource.class)
public abstract class MixinMultiNoiseBiomeSourceEncodeCache {
    /**
     * The static initializer runs once per class load, so the wrap happens once. With require = 0,
     * a missing Climate.ParameterList.codec call leaves the original codec in place rather than
     * failing the mixin.
     */
    @ModifyExpressionValue(
            method = "<clinit>",
            require = 0,
            at = @At(value = "INVOKE",
                    target = "Lnet/minecraft/world/level/biome/Climate$ParameterList;"
                           + "codec(Lcom/mojang/serialization/MapCodec;)Lcom/mojang/serialization/Codec;"))
    private static Codec<Climate.ParameterList<Holder<Biome>>> coo$cacheBiomeListEncoding(
            Codec<Climate.ParameterList<Holder<Biome>>> original) {
        return ParameterListEncodeCache.wrap(original);
    }
}
