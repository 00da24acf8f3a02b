/*
 * Attaches per-renderer state: a last-used frame stamp that coo$touch updates with the current
 * frame, and the renderer's texture id.
 */
package com.wellevo.collections_of_optimizations.core;

import net.minecraft.resources.ResourceLocation;

/** Per-renderer storage for the last-use stamp and the renderer's texture id. */
public interface CaveMapRendererSlot {
    long coo$lastUsed();

    void coo$touch(long nowFrame);

    ResourceLocation coo$textureId();
}
