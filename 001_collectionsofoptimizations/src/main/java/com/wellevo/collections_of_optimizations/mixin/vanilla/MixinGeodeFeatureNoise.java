/*
 * Redirects the NormalNoise.getValue calls in GeodeFeature.place so that points judged far from
 * every center in GeodePoints.centers() return Double.NEGATIVE_INFINITY without sampling the
 * noise. All other points, and every point when f_160824_ is not positive or no centers are
 * present, get the real noise value. The threshold is computed once per center set and stored in
 * centers.outer, where 0 means not yet computed.
 */
package com.wellevo.collections_of_optimizations.mixin.vanilla;

import com.wellevo.collections_of_optimizations.core.GeodePoints;
import com.mojang.datafixers.util.Pair;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.GeodeFeature;
import net.minecraft.world.level.levelgen.feature.configurations.GeodeConfiguration;
import net.minecraft.world.level.levelgen.synth.NormalNoise;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(GeodeFeature.class)
public abstract class MixinGeodeFeatureNoise {
    @Redirect(
            method = "place",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/world/level/levelgen/synth/NormalNoise;getValue(DDD)D"),
            require = 0)
    private double coo$skipNoiseOutside(NormalNoise noise, double x, double y, double z,
            FeaturePlaceContext<GeodeConfiguration> context) {
        GeodeConfiguration config = context.m_159778_();
        double strength = config.f_160824_;
        GeodePoints<Pair<BlockPos, Integer>> centers = GeodePoints.centers();
        if (strength <= 0 || centers == null || centers.isEmpty()) {
            return noise.m_75380_(x, y, z);
        }

        int n = centers.size();
        if (centers.outer == 0) {
            // For example, f_158345_ of 1.7 with m_142737_() of 4 and n = 3 gives 1 / sqrt(1.7 +
            // 0.75) ≈ 0.639.
            centers.outer = 1 / Math.sqrt(config.f_160814_.f_158345_ + (double) n / config.f_160819_.m_142737_());
        }
        // The sum starts at n × m_210630_() × strength plus 1e-9. Each center then adds
        // Mth.m_264555_ of its squared distance plus the pair's integer.
        double sum = n * noise.m_210630_() * strength + 1e-9;
        for (int i = 0; i < n; i++) {
            Pair<BlockPos, Integer> point = centers.get(i);
            BlockPos center = point.getFirst();
            double dx = x - center.m_123341_();
            double dy = y - center.m_123342_();
            double dz = z - center.m_123343_();
            sum += Mth.m_264555_(dx * dx + dy * dy + dz * dz + point.getSecond());
        }
        // A point is cut only when the total stays below centers.outer; reaching it falls through
        // to normal sampling.
        if (sum < centers.outer) {
            return Double.NEGATIVE_INFINITY;
        }

        return noise.m_75380_(x, y, z);
    }
}
