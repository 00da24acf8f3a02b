// Stand-in for GeckoLib's RenderUtil: only the members this mod calls.
package software.bernie.geckolib.util;

import com.mojang.blaze3d.vertex.PoseStack;

import org.joml.Matrix4f;
import org.joml.Vector3f;

import software.bernie.geckolib.cache.object.GeoBone;

/** Rendering helpers. */
public final class RenderUtil {
    private RenderUtil() {}

    public static void rotateMatrixAroundBone(PoseStack poseStack, GeoBone bone) {
    }

    public static Matrix4f translateMatrix(Matrix4f matrix, Vector3f translation) {
        return matrix.translate(translation);
    }
}
