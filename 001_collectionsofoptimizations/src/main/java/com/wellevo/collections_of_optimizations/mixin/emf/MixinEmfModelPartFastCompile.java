/*
 * Replaces an EMF model part's per-cube compile with direct writes to Sodium's VertexBufferWriter
 * when emfFastModelRender is on and the consumer yields a writer. The cube list comes from the
 * EmfModelPartCubes accessor. Each cube takes the first path that applies: its cached
 * CubeVertices, Embeddium's simple cuboid, or the cube's own compile into the original consumer.
 * Colour is packed into ABGR once and shared by the first two paths.
 */
package com.wellevo.collections_of_optimizations.mixin.emf;

import com.wellevo.collections_of_optimizations.CoOConfig;
import com.wellevo.collections_of_optimizations.core.CubeVertices;
import com.wellevo.collections_of_optimizations.core.EmbeddiumCuboids;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.List;

import me.jellysquid.mods.sodium.client.model.ModelCuboidAccessor;
import me.jellysquid.mods.sodium.client.render.immediate.model.EntityRenderer;
import me.jellysquid.mods.sodium.client.render.immediate.model.ModelCuboid;

import net.caffeinemc.mods.sodium.api.util.ColorABGR;
import net.caffeinemc.mods.sodium.api.vertex.buffer.VertexBufferWriter;
import net.minecraft.client.model.geom.ModelPart;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import traben.entity_model_features.models.parts.EMFModelPart;

/**
 * Renders an EMF model part's cubes straight through Sodium's
 * {@link VertexBufferWriter} when the consumer supports one. Cubes with
 * precomputed {@link CubeVertices} emit those, others use Embeddium's simple
 * cuboid when available, and the rest fall back to the cube's own compile.
 * Without a usable writer the original method runs.
 */
@Mixin(value = EMFModelPart.class, remap = false)
public abstract class MixinEmfModelPartFastCompile {

    /**
     * HEAD plus cancel replaces the whole method, but only past the two early returns; those leave
     * the original body to run.
     */
    @Inject(method = "m_104290_",
            at = @At("HEAD"), cancellable = true)
    private void coo$compileThroughWriter(PoseStack.Pose matrixEntry, VertexConsumer vertices,
                                          int light, int overlay, float red, float green, float blue,
                                          float alpha, CallbackInfo ci) {
        if (!CoOConfig.emfFastModelRender) {
            return;
        }
        // A null writer means the consumer cannot take direct writes, so the original method
        // handles it.
        VertexBufferWriter writer = VertexBufferWriter.tryOf(vertices);
        if (writer == null) {
            return;
        }
        // The method is cancelled only once a writer exists, so the original body and this loop
        // never both draw the part.
        ci.cancel();
        List<ModelPart.Cube> cubes = ((EmfModelPartCubes) (Object) this).coo$cubes();
        // The fallback compile below still uses the separate float channels rather than this
        // packed value.
        int color = ColorABGR.pack(red, green, blue, alpha);
        boolean normalsPrepared = false;
        for (int i = 0, cubeCount = cubes.size(); i < cubeCount; i++) {
            ModelPart.Cube cube = cubes.get(i);
            // Cubes carrying the Holder mixin capture their vertices on first use and reuse them
            // on later calls.
            if (cube instanceof CubeVertices.Holder holder) {
                holder.coo$cubeVertices().emit(matrixEntry, writer, light, overlay, color);
                continue;
            }
            // AVAILABLE is checked first, so the accessor cast is never attempted when it is
            // false.
            ModelCuboid cuboid = EmbeddiumCuboids.AVAILABLE ? ((ModelCuboidAccessor) (Object) cube).embeddium$getSimpleCuboid() : null;
            if (cuboid == null) {
                // With no simple cuboid, the cube compiles itself into the original consumer
                // instead of the writer.
                cube.m_171332_(matrixEntry, vertices, light, overlay, red, green, blue, alpha);
                continue;
            }
            // prepareNormals depends only on matrixEntry, so it runs at most once per call, and
            // not at all if no cube reaches this path.
            if (!normalsPrepared) {
                EntityRenderer.prepareNormals(matrixEntry);
                normalsPrepared = true;
            }
            EntityRenderer.renderCuboidFast(matrixEntry, writer, cuboid,
                    light, overlay, color);
        }
    }
}
