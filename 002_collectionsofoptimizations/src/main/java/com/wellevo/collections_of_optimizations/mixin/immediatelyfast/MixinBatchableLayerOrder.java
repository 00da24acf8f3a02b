/*
 * Speeds up the layer sort in BatchableBufferSource.endLastBatch by replacing the
 * comparator-driven Arrays.sort with a primitive sort over packed keys. Each layer's order is read
 * from a per-instance map that is filled from getLayerOrder on first use.
 */
package com.wellevo.collections_of_optimizations.mixin.immediatelyfast;

import com.wellevo.collections_of_optimizations.CoOConfig;

import it.unimi.dsi.fastutil.objects.Reference2IntOpenHashMap;

import java.util.Arrays;
import java.util.Comparator;

import net.minecraft.client.renderer.RenderType;
import net.raphimc.immediatelyfast.feature.core.BatchableBufferSource;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * PERF — caches each {@link RenderType}'s {@code getLayerOrder} value for the
 * {@code Arrays.sort(layers, comparator)} call in {@link BatchableBufferSource}'s
 * {@code endLastBatch}. Each layer's order is resolved once (from the cache when present),
 * packed as {@code (order << 32) | originalIndex} into a {@code long[]}, the longs are sorted,
 * and the layer array is reordered in place from a clone. Equal orders keep their original
 * relative order. The cache is cleared once it grows beyond 4096 entries.
 */
@Mixin(value = BatchableBufferSource.class, remap = false)
public abstract class MixinBatchableLayerOrder {

    /**
     * Per-buffer-source map from render type to layer order, keyed by reference identity. A cached
     * value is reused until the next clear, so a changed getLayerOrder result for the same
     * instance is not seen before then.
     */
    @Unique
    private final Reference2IntOpenHashMap<RenderType> coo$layerOrders = new Reference2IntOpenHashMap<>();

    @Shadow
    protected abstract int getLayerOrder(RenderType renderType);

    /**
     * Redirect: in {@code endLastBatch}, pre-compute the cached sort key per layer, build a
     * long[] of (key << 32) | originalIndex, sort it, and reorder the layer array to match.
     */
    @Redirect(method = "endLastBatch", at = @At(value = "INVOKE", target = "Ljava/util/Arrays;sort([Ljava/lang/Object;Ljava/util/Comparator;)V"))
    private <T> void coo$sortByCachedOrder(T[] array, Comparator<? super T> c) {
        // The pattern match needs the runtime array type to be RenderType[]; an Object[] that
        // happens to hold render types falls back to the comparator sort.
        if (!CoOConfig.immediatelyfastLayerOrderCache || !(array instanceof RenderType[] layers)) {
            // Disabled or non-RenderType input: original behavior.
            Arrays.sort(array, c);
            return;
        }

        int n = layers.length;
        long[] encoded = new long[n];
        Reference2IntOpenHashMap<RenderType> cache = this.coo$layerOrders;
        // Bound the cache; it is rebuilt on demand after clearing.
        if (cache.size() > 4096) cache.clear();
        for (int i = 0; i < n; i++) {
            RenderType r = layers[i];
            int key;
            if (r == null) {
                key = Integer.MAX_VALUE; // place nulls last
            } else if (cache.containsKey(r)) {
                key = cache.getInt(r);
            } else {
                key = this.getLayerOrder(r);
                cache.put(r, key);
            }
            // Pack (sortKey, originalIndex) so equal keys keep their original order.
            encoded[i] = ((long) key << 32) | (i & 0xFFFFFFFFL);
        }
        Arrays.sort(encoded);
        // Snapshot reorder: copy current layers, then write back sorted.
        RenderType[] reordered = layers.clone();
        for (int i = 0; i < n; i++) {
            // The low 32 bits give back the layer's original position, which must index the clone
            // because layers is overwritten as this loop runs.
            int srcIdx = (int) (encoded[i] & 0xFFFFFFFFL);
            layers[i] = reordered[srcIdx];
        }
    }
}
