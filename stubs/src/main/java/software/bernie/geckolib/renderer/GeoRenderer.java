// Stand-in for GeckoLib's GeoRenderer: only the members this mod calls.
package software.bernie.geckolib.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;

import software.bernie.geckolib.cache.object.GeoCube;
import software.bernie.geckolib.cache.object.GeoQuad;
import software.bernie.geckolib.cache.object.GeoVertex;
import software.bernie.geckolib.util.RenderUtil;

/** Renders GeckoLib models cube by cube. */
public interface GeoRenderer {
    default void renderCube(PoseStack poseStack, GeoCube cube, VertexConsumer buffer, int packedLight, int packedOverlay, int color) {
        RenderUtil.translateToPivotPoint(poseStack, cube);
        RenderUtil.rotateMatrixAroundCube(poseStack, cube);
        RenderUtil.translateAwayFromPivotPoint(poseStack, cube);
        Matrix3f normalisedPoseState = poseStack.last().normal();
        Matrix4f poseState = new Matrix4f(poseStack.last().pose());
        for (GeoQuad quad : cube.quads()) {
            if (quad == null) continue;
            Vector3f normal = normalisedPoseState.transform(new Vector3f(quad.normal()));
            if (RenderUtil.isFlatQuad(cube, quad) && !RenderUtil.isFacingCamera(normal, poseState.transformPosition(new Vector3f(quad.vertices()[0].position()))))
                normal.negate();
            createVerticesOfQuad(quad, poseState, normal, buffer, packedLight, packedOverlay, color);
        }
    }

    /**
     * This stub writes only each vertex's position and normal. It ignores packedLight,
     * packedOverlay, color and the vertex's texU and texV, unlike GeckoLib, which writes all of
     * them for every vertex.
     */
    default void createVerticesOfQuad(GeoQuad quad, Matrix4f poseState, Vector3f normal, VertexConsumer buffer, int packedLight, int packedOverlay, int color) {
        for (GeoVertex vertex : quad.vertices()) {
            Vector3f position = poseState.transformPosition(new Vector3f(vertex.position()));
            buffer.addVertex(position.x(), position.y(), position.z());
            buffer.setNormal(normal.x(), normal.y(), normal.z());
        }
    }
}
