/*
 * Declares two hooks on a cached curio modifier holder: pruning cached entries against a set of
 * evaluated ids, and a boolean check about skipping the cached purge.
 */
package com.wellevo.collections_of_optimizations.core;

import java.util.Set;

import net.minecraft.resources.ResourceLocation;

/// Mixin-target contract for cached curio modifiers.
public interface CurioCachedModifierHolder {
    void coo$pruneCachedModifiers(Set<ResourceLocation> evaluatedIds);

    boolean coo$skipCachedPurgeOnce();
}
