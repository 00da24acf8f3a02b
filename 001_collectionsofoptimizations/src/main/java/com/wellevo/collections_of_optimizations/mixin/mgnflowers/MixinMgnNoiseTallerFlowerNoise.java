package com.wellevo.collections_of_optimizations.mixin.mgnflowers;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.sugar.Local;
import com.wellevo.collections_of_optimizations.CoOConfig;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.synth.NormalNoise;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;

/**
 * mgnflowers' {@code NoiseTallerFlowerFeature} builds a new {@code NormalNoise} every time it places. When
 * {@code mgnflowersReuseFlowerNoise} is on, the first noise built for a feature configuration is cached and reused for
 * later placements with the same configuration.
 *
 * <p>Targets are {@code @Pseudo}/{@code require = 0}, so the patch is inert when mgnflowers is absent or the internals change.
 */
@Pseudo
@Mixin(targets = "io.github.magishanpixel.mgnflowers.worldgen.features.NoiseTallerFlowerFeature", remap = false)
public abstract class MixinMgnNoiseTallerFlowerNoise {

    /**
     * Concurrent, so placements on different threads can share the cache. Entries are never
     * removed, so each configuration keeps one noise for the rest of the run.
     */
    @Unique
    private static final Map<Object, NormalNoise> coo$noiseByConfig = new ConcurrentHashMap<>();

    /**
     * Only the random source of the first placement for a configuration shapes the cached noise.
     * Later placements' random sources are ignored for noise building.
     */
    @WrapOperation(
            method = "m_142674_",
            require = 0,
            at = @At(value = "INVOKE",
                    target = "Lnet/minecraft/world/level/levelgen/synth/NormalNoise;m_230511_(Lnet/minecraft/util/RandomSource;Lnet/minecraft/world/level/levelgen/synth/NormalNoise$NoiseParameters;)Lnet/minecraft/world/level/levelgen/synth/NormalNoise;"))
    private NormalNoise coo$reuseNoise(RandomSource random, NormalNoise.NoiseParameters parameters,
                                       Operation<NormalNoise> original,
                                       @Local(argsOnly = true) FeaturePlaceContext<?> context) {
        // With the option off, every placement builds its own noise exactly as before.
        if (!CoOConfig.mgnflowersReuseFlowerNoise) {
            return original.call(random, parameters);
        }
        // Keyed by the feature configuration; the first placement for a configuration builds the noise the
        // original code would have, and later placements reuse it.
        return coo$noiseByConfig.computeIfAbsent(context.m_159778_(),
                config -> original.call(random, parameters));
    }
}
