/*
 * Lets a ModelPart hand back a named descendant, or an empty Optional.
 */
package com.wellevo.collections_of_optimizations.core;

import java.util.Optional;

import net.minecraft.client.model.geom.ModelPart;

/**
 * Lookup of a {@link ModelPart} descendant by name.
 */
public interface ModelPartLookup {
    Optional<ModelPart> coo$findDescendant(String path);
}
