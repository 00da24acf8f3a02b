package com.wellevo.collections_of_optimizations.mixin.emf;

import com.wellevo.collections_of_optimizations.core.CubeVertices;

import net.minecraft.client.model.geom.ModelPart;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

/**
 * Makes every {@code EMFCube} a {@link CubeVertices.Holder}. The vertices are
 * captured from the cube on first use and cached afterwards.
 */
@Mixin(targets = "traben.entity_model_features.models.parts.EMFModelPartCustom$EMFCube", remap = false)
public abstract class MixinEmfCubeVertices implements CubeVertices.Holder {

    @Override
    public CubeVertices coo$cubeVertices() {
        // The field is read once into a local, so the null check and the return see the same
        // value. Two concurrent first calls may each capture, and one result is kept.
        CubeVertices v = coo$vertices;
        if (v == null) {
            // The cast goes through Object because the mixin class is not a Cube at compile time.
            // At runtime, this is the EMFCube.
            coo$vertices = v = CubeVertices.capture((ModelPart.Cube) (Object) this);
        }
        return v;
    }

    @Unique
    private CubeVertices coo$vertices;
}
