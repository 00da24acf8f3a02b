/*
 * Replaces GeckoLib's per-bone rotation and translation helpers. Each rotation angle goes through
 * the DisguiseSurfingPose hooks, and the pose is multiplied only when an angle is non-zero. The
 * translation is added straight into the matrix's translation column.
 */
package com.wellevo.collections_of_optimizations.mixin.species;

import com.mojang.blaze3d.vertex.PoseStack;
import com.ninni.species.api.disguise.client.DisguiseSurfingPose;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.util.RenderUtil;

/**
 * Overwrite GeckoLib's {@code RenderUtil.rotateMatrixAroundBone} and {@code translateMatrix}.
 * Each bone rotation component is read once through {@code DisguiseSurfingPose}, and the pose is
 * only rotated when at least one component is non-zero.
 */
@Mixin(value = RenderUtil.class, remap = false)
public abstract class MixinSpeciesGbfBoneRotation {

    /**
     * @reason Read the Z/Y/X rotations through the surfing pose hooks once per bone.
     */
    @Overwrite
    public static void rotateMatrixAroundBone(PoseStack poseStack, GeoBone bone) {
        // Each hook takes the bone and its raw angle and returns the angle to apply. Reading each
        // one once means the zero test and the rotation below use the same three values.
        float z = DisguiseSurfingPose.zRotation(bone, bone.getRotZ());
        float y = DisguiseSurfingPose.yRotation(bone, bone.getRotY());
        float x = DisguiseSurfingPose.xRotation(bone, bone.getRotX());

        // Three zero angles would give an identity quaternion, so skipping mulPose leaves the pose
        // exactly as it was without doing the multiply.
        if (z != 0.0f || y != 0.0f || x != 0.0f) {
            poseStack.mulPose(new Quaternionf().rotationZYX(z, y, x));
        }
    }

    /**
     * @reason Apply the translation by direct component addition.
     */
    @Overwrite
    public static Matrix4f translateMatrix(Matrix4f matrix4f, Vector3f translation) {
        // m30, m31 and m32 are the translation column, so unlike Matrix4f.translate the offset is
        // not transformed by the upper 3x3 part. The same matrix is mutated and returned.
        return matrix4f.m30(matrix4f.m30() + translation.x)
                .m31(matrix4f.m31() + translation.y)
                .m32(matrix4f.m32() + translation.z);
    }
}
