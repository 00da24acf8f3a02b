package com.wellevo.collections_of_optimizations.mixin.vanilla;

import java.util.Map;

import net.minecraft.client.model.geom.ModelPart;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Accessor for a {@link ModelPart}'s {@code children} map.
 */
@Mixin(value = ModelPart.class, remap = false)
public interface ModelPartChildrenAccessor {
    /** The part's name → child map. */
    @Accessor("children")
    Map<String, ModelPart> coo$children();
}
