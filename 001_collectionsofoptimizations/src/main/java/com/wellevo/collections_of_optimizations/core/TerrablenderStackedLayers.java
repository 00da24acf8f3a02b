package com.wellevo.collections_of_optimizations.core;

import com.google.gson.JsonElement;
import com.mojang.logging.LogUtils;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.world.level.levelgen.SurfaceRules.RuleSource;

import org.slf4j.Logger;

import terrablender.worldgen.surface.NamespacedSurfaceRuleSource;

/**
 * TerraBlender's surface rules can end up wrapped in the same
 * {@link NamespacedSurfaceRuleSource} layers again and again across world loads. Layers
 * whose sources encode to equal JSON are dropped, the outermost of each kept; if anything
 * fails, the rules pass through unchanged.
 */
public final class TerrablenderStackedLayers {

    private static final Logger LOGGER = LogUtils.getLogger();

    private static final Codec<Map<String, RuleSource>> SOURCES =
            Codec.unboundedMap(Codec.STRING, RuleSource.f_189682_);

    private TerrablenderStackedLayers() {}

    public static RuleSource dedupe(RuleSource built) {
        try {
            return dedupeOrThrow(built);
        } catch (Throwable failure) {
            LOGGER.warn("Collections of Optimizations: left TerraBlender surface rule"
                    + " layers as they are ({})", failure.toString());
            return built;
        }
    }

    private static RuleSource dedupeOrThrow(RuleSource built) {
        List<NamespacedSurfaceRuleSource> kept = new ArrayList<>();
        List<JsonElement> seen = new ArrayList<>();
        RuleSource spine = built;
        int total = 0;
        while (spine instanceof NamespacedSurfaceRuleSource layer) {
            total++;
            JsonElement encoded = SOURCES.encodeStart(JsonOps.INSTANCE, layer.sources())
                    .result().orElse(null);
            if (encoded == null) {
                return built;
            }
            if (!seen.contains(encoded)) {
                seen.add(encoded);
                kept.add(layer);
            }
            spine = layer.base();
        }
        if (kept.size() == total) {
            return built;
        }
        for (int i = kept.size() - 1; i >= 0; i--) {     //rebuild on the ORIGINAL spine: every exotic non layer rule it holds survives untouched
            spine = new NamespacedSurfaceRuleSource(spine, kept.get(i).sources());
        }
        LOGGER.info("Collections of Optimizations: TerraBlender surface rules were"
                + " stacked.. {} deep from earlier world loads, {} of the layers are"
                + " distinct and kept. This is a good thing do NOT worry!",
                total, kept.size());
        return spine;
    }
}
