package com.wellevo.collections_of_optimizations.mixin.emf;

import java.util.List;

import net.minecraft.client.model.geom.ModelPart;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Exposes the {@code cubes} list of a {@link ModelPart}, used to reach the
 * cubes of EMF model parts.
 */
@Mixin(ModelPart.class)
public interface EmfModelPartCubes {
    /**
     * Mixin generates this getter for ModelPart's cubes field. The part's list is returned as it
     * stands.
     */
    @Accessor("cubes")
    List<ModelPart.Cube> coo$cubes();
}
