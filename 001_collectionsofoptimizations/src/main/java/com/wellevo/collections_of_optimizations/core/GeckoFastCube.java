package com.wellevo.collections_of_optimizations.core;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.caffeinemc.mods.sodium.api.math.MatrixHelper;
import net.caffeinemc.mods.sodium.api.util.ColorABGR;
import net.caffeinemc.mods.sodium.api.util.NormI8;
import net.caffeinemc.mods.sodium.api.vertex.buffer.VertexBufferWriter;
import net.caffeinemc.mods.sodium.api.vertex.format.common.ModelVertex;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.lwjgl.system.MemoryStack;

import software.bernie.geckolib.cache.object.GeoCube;
import software.bernie.geckolib.cache.object.GeoQuad;
import software.bernie.geckolib.cache.object.GeoVertex;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.util.RenderUtils;

/**
 * Writes all quads of a GeckoLib cube as {@link ModelVertex} data straight into a Sodium
 * {@link VertexBufferWriter} in a single push, instead of per-vertex {@code VertexConsumer} calls.
 * Renderers that override {@code createVerticesOfQuad} keep the stock path.
 */
public final class GeckoFastCube {

    /** most vertices batched per cube */
    private static final int MAX_VERTICES = 64;

    // true when the renderer class overrides createVerticesOfQuad, or the lookup fails
    private static final ClassValue<Boolean> OWN_QUAD_WRITER = new ClassValue<>() {
        @Override
        protected Boolean computeValue(Class<?> type) {
            try {
                return type.getMethod("createVerticesOfQuad", GeoQuad.class, Matrix4f.class,
                        Vector3f.class, VertexConsumer.class,
                        int.class, int.class, float.class, float.class, float.class, float.class)
                        .getDeclaringClass() != GeoRenderer.class;
            } catch (NoSuchMethodException | LinkageError ignored) {
                return true;
            }
        }
    };

    // shared scratch normal, reused across calls
    private static final Vector3f NORMAL = new Vector3f();

    private GeckoFastCube() {}

    /**
     * Writes every quad of the cube and returns true, or returns false before writing anything so
     * the stock path renders the cube.
     */
    public static boolean tryRender(Object renderer, GeoCube cube, Matrix4f pose, Matrix3f normalMatrix, VertexConsumer buffer,
                                    int packedLight, int packedOverlay, float r, float g, float b, float a) {
        if (OWN_QUAD_WRITER.get(renderer.getClass())) return false;

        GeoQuad[] quads = cube.quads();
        int vertexCount = 0;
        for (GeoQuad quad : quads) {
            if (quad == null) continue;
            if (quad.vertices().length != 4) return false; // non-quad face: use the stock path
            vertexCount += 4;
        }
        if (vertexCount == 0) return true;
        if (vertexCount > MAX_VERTICES) return false;

        VertexBufferWriter writer = VertexBufferWriter.tryOf(buffer);
        if (writer == null) return false; // consumer without a direct writer

        int color = ColorABGR.pack(r, g, b, a);
        Vector3f normal = NORMAL;

        try (MemoryStack stack = MemoryStack.stackPush()) {
            // 36 bytes per ModelVertex
            long stackPointer = stack.nmalloc(64, vertexCount * 36);
            long ptr = stackPointer;
            for (GeoQuad quad : quads) {
                if (quad == null) continue;

                normalMatrix.transform(normal.set(quad.normal()));
                RenderUtils.fixInvertedFlatCube(cube, normal);
                int packedNormal = NormI8.pack(normal);

                for (GeoVertex vertex : quad.vertices()) {
                    Vector3f position = vertex.position();
                    float x = position.x();
                    float y = position.y();
                    float z = position.z();
                    ModelVertex.write(ptr,
                            MatrixHelper.transformPositionX(pose, x, y, z),
                            MatrixHelper.transformPositionY(pose, x, y, z),
                            MatrixHelper.transformPositionZ(pose, x, y, z),
                            color, vertex.texU(), vertex.texV(), packedOverlay, packedLight, packedNormal);
                    ptr += 36;
                }
            }

            writer.push(stack, stackPointer, vertexCount, ModelVertex.FORMAT);
        }
        return true;
    }
}
