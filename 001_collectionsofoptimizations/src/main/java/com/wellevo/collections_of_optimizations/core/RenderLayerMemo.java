package com.wellevo.collections_of_optimizations.core;

import net.neoforged.neoforge.client.ChunkRenderTypeSet;

/** Cached render-layer set together with the version stamp it was computed at. */
public final class RenderLayerMemo {
    /** Current version; a memo whose stamp differs is stale. */
    public static volatile int version;

    /**
     * Valid only while stamp equals version; changing version makes every existing memo stale at
     * once.
     */
    public final ChunkRenderTypeSet layers;
    public final int stamp;

    public RenderLayerMemo(ChunkRenderTypeSet layers, int stamp) {
        this.layers = layers;
        this.stamp = stamp;
    }

    /**
     * Getter and setter for the memo an object carries; null is allowed before the first store.
     */
    public interface Holder {
        RenderLayerMemo coo$renderLayerMemo();

        void coo$setRenderLayerMemo(RenderLayerMemo memo);
    }
}
