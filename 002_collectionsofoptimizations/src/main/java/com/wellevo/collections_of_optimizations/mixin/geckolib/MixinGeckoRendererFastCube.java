/*
 * Overwrites GeckoLib's cube rendering. The pose stack is moved to the cube's pivot, rotated and
 * moved back only when some rotation component is non-zero. GeckoCubeWriter then gets the first
 * chance to write the cube's vertices. If it returns false, each quad is written through the
 * shadowed createVerticesOfQuad with a transformed normal.
 */
package com.wellevo.collections_of_optimizations.mixin.geckolib;

import com.wellevo.collections_of_optimizations.core.GeckoCubeWriter;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.world.phys.Vec3;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;
import org.spongepowered.asm.mixin.Shadow;

import software.bernie.geckolib.cache.object.GeoCube;
import software.bernie.geckolib.cache.object.GeoQuad;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.util.RenderUtil;

/**
 * Replaces GeckoLib {@link GeoRenderer#renderCube} with a path that delegates vertex writing to
 * {@link GeckoCubeWriter}.
 *
 * <p>Additionally, the pivot translate / rotate / translate-back sequence is skipped when the
 * cube has no rotation.
 */
@Mixin(value = GeoRenderer.class, remap = false)
public interface MixinGeckoRendererFastCube {

    /**
     * Shadowed GeckoLib vertex writer, used only by the per-quad fallback loop below.
     */
    @Shadow
    void createVerticesOfQuad(GeoQuad quad, Matrix4f poseState, Vector3f normal, VertexConsumer builder, int packedLight, int packedOverlay, int color);

    /**
     * @reason Skip pivot-matrix work when the cube has no rotation and delegate rendering to
     *         {@link GeckoCubeWriter}.
     */
    @Overwrite
    default void renderCube(PoseStack poseStack, GeoCube cube, VertexConsumer buffer, int packedLight, int packedOverlay, int color) {
        // Only apply the pivot sequence when the cube actually has a rotation.
        Vec3 rotation = cube.rotation();
        // This method neither pushes nor pops, so any pivot transforms applied here remain on the
        // caller's current pose entry.
        if (rotation.x() != 0 || rotation.y() != 0 || rotation.z() != 0) {
            RenderUtil.translateToPivotPoint(poseStack, cube);
            RenderUtil.rotateMatrixAroundCube(poseStack, cube);
            RenderUtil.translateAwayFromPivotPoint(poseStack, cube);
        }

        // Fast path; falls through to the per-quad path below when it doesn't handle the cube.
        if (GeckoCubeWriter.render(this, poseStack, cube, buffer, packedLight, packedOverlay, color)) {
            // A true return means the writer has already emitted the cube, so the fallback loop
            // must not run, or the vertices would be written twice.
            return;
        }

        // Per-quad fallback path.
        Matrix3f normalisedPoseState = poseStack.last().normal();
        // Copied so that transformPosition and the vertex writer work on a snapshot of the pose
        // rather than the stack's own matrix.
        Matrix4f poseState = new Matrix4f(poseStack.last().pose());

        for (GeoQuad quad : cube.quads()) {
            if (quad == null)
                continue;

            // The quad normal is copied first, because Matrix3f.transform overwrites the vector it
            // is given.
            Vector3f normal = normalisedPoseState.transform(new Vector3f(quad.normal()));

            // For flat quads only, the normal is flipped when isFacingCamera reports false for it
            // against the transformed first vertex.
            if (RenderUtil.isFlatQuad(cube, quad) && !RenderUtil.isFacingCamera(normal, poseState.transformPosition(new Vector3f(quad.vertices()[0].position()))))
                normal.negate();

            createVerticesOfQuad(quad, poseState, normal, buffer, packedLight, packedOverlay, color);
        }
    }
}
