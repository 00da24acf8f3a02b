// Stand-in for GeckoLib's RenderUtil: only the members this mod calls.
package software.bernie.geckolib.util;

import com.mojang.blaze3d.vertex.PoseStack;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.cache.object.GeoCube;
import software.bernie.geckolib.cache.object.GeoQuad;

/** Rendering helpers. */
public final class RenderUtil {
    private RenderUtil() {}

    public static void rotateMatrixAroundBone(PoseStack poseStack, GeoBone bone) {
        poseStack.mulPose(new Quaternionf().rotationZYX(bone.getRotZ(), bone.getRotY(), bone.getRotX()));
    }

    /** Moves the matrix by the translation as given, not turned by its rotation: added to its translation column. */
    public static Matrix4f translateMatrix(Matrix4f matrix, Vector3f translation) {
        return matrix.add(new Matrix4f().zero().m30(translation.x()).m31(translation.y()).m32(translation.z()));
    }

    public static void translateToPivotPoint(PoseStack poseStack, GeoCube cube) {
        poseStack.last().pose().translate((float) cube.pivot().x() / 16f, (float) cube.pivot().y() / 16f, (float) cube.pivot().z() / 16f);
    }

    public static void rotateMatrixAroundCube(PoseStack poseStack, GeoCube cube) {
        // This stub turns only the pose matrix. GeckoLib turns the cube through poseStack.mulPose,
        // which turns the normal matrix too, so normals taken after this call miss the cube's
        // rotation.
        poseStack.last().pose().rotateZYX((float) cube.rotation().z(), (float) cube.rotation().y(), (float) cube.rotation().x());
    }

    public static void translateAwayFromPivotPoint(PoseStack poseStack, GeoCube cube) {
        poseStack.last().pose().translate(-(float) cube.pivot().x() / 16f, -(float) cube.pivot().y() / 16f, -(float) cube.pivot().z() / 16f);
    }

    public static boolean isFlatQuad(GeoCube cube, GeoQuad quad) {
        return cube.size().x() == 0 || cube.size().y() == 0 || cube.size().z() == 0;
    }

    public static boolean isFacingCamera(Vector3f normal, Vector3f position) {
        return normal.dot(position) <= 0;
    }
}
