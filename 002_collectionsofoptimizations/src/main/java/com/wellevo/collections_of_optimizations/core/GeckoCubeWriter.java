/*
 * Writes a GeckoLib cube in one batch when the renderer keeps the stock quad method and the
 * consumer exposes Sodium's buffer writer. It counts all vertices first, then transforms each
 * quad's normal once and each vertex's position. The results are packed as entity-format vertices
 * into a stack buffer, which is copied into the writer in a single call. A false return leaves the
 * caller to render the cube its own way.
 */
package com.wellevo.collections_of_optimizations.core;

import com.wellevo.collections_of_optimizations.CoOConfig;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.caffeinemc.mods.sodium.api.util.ColorARGB;
import net.caffeinemc.mods.sodium.api.util.NormI8;
import net.caffeinemc.mods.sodium.api.vertex.buffer.VertexBufferWriter;
import net.caffeinemc.mods.sodium.api.vertex.format.common.EntityVertex;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.lwjgl.system.MemoryStack;

import software.bernie.geckolib.cache.object.GeoCube;
import software.bernie.geckolib.cache.object.GeoQuad;
import software.bernie.geckolib.cache.object.GeoVertex;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.util.RenderUtil;

/**
 * Writes a GeckoLib cube's vertices in one batch through Sodium's
 * {@link VertexBufferWriter} when the consumer supports it. Renderers that override
 * {@code createVerticesOfQuad} keep their own path.
 */
public final class GeckoCubeWriter {
    /**
     * Computed once per renderer class: true when the public createVerticesOfQuad resolves to a
     * class other than GeoRenderer. A failed lookup also counts as an override, which sends the
     * cube down the stock path.
     */
    private static final ClassValue<Boolean> OWN_QUADS = new ClassValue<Boolean>() {
        @Override
        protected Boolean computeValue(Class<?> type) {
            try {
                return type.getMethod("createVerticesOfQuad", GeoQuad.class, Matrix4f.class, Vector3f.class,
                                      VertexConsumer.class, int.class, int.class, int.class)
                           .getDeclaringClass() != GeoRenderer.class;
            } catch (Throwable ignored) {
                return true;
            }
        }
    };

    /**
     * Two vectors per thread, reused for the normal and the position, so no vector is allocated
     * per vertex.
     */
    private static final ThreadLocal<Vector3f[]> SCRATCH = ThreadLocal.withInitial(
        () -> new Vector3f[]{new Vector3f(), new Vector3f()});

    private GeckoCubeWriter() {
    }

    /** Handles the cube if it can be written directly; false means the caller's stock path still applies. */
    public static boolean render(Object renderer, PoseStack pose, GeoCube cube, VertexConsumer consumer,
                                 int packedLight, int packedOverlay, int colour) {
        if (!CoOConfig.geckolibFastCubeWrite || OWN_QUADS.get(renderer.getClass())) {
            return false;
        }
        VertexBufferWriter writer = VertexBufferWriter.tryOf(consumer);
        if (writer == null) {
            return false;
        }
        GeoQuad[] quads = cube.quads();
        // Counts vertices, not quads: six quads of four vertices give 24, which sizes the buffer
        // and the final copy.
        int vertexCount = 0;
        for (GeoQuad quad : quads) {
            if (quad != null) {
                vertexCount += quad.vertices().length;
            }
        }
        if (vertexCount == 0) {
            // No vertices means nothing to write; returning true still skips the stock path.
            return true;
        }
        // The pose is unchanged for the whole cube, so its matrices are read once.
        Matrix3f matrix3f = pose.last().normal();
        Matrix4f matrix4f = pose.last().pose();
        // The vertex format stores colour as ABGR, so the ARGB input is converted once for the
        // whole cube.
        int abgr = ColorARGB.toABGR(colour);
        Vector3f[] buffers = SCRATCH.get();
        Vector3f normalVec = buffers[0];
        Vector3f posVec = buffers[1];
        try (MemoryStack memoryStack = MemoryStack.stackPush()) {
            // 36 bytes per vertex, aligned to 64; for example 24 vertices take 864 bytes, released
            // when the try block closes the stack frame.
            long pointer = memoryStack.nmalloc(64, vertexCount * 36);
            long ptr = pointer;
            for (GeoQuad quad : quads) {
                if (quad == null) {
                    continue;
                }
                GeoVertex[] vertices = quad.vertices();
                // One normal per quad; flat quads get it flipped to face the camera.
                matrix3f.transform(normalVec.set(quad.normal()));
                // The facing test uses the transformed position of the quad's first vertex; a quad
                // without vertices keeps its normal unchanged.
                if (RenderUtil.isFlatQuad(cube, quad) && vertices.length > 0
                    && !RenderUtil.isFacingCamera(normalVec, matrix4f.transformPosition(vertices[0].position(), posVec))) {
                    normalVec.negate();
                }
                int normal = NormI8.pack(normalVec);
                for (GeoVertex vertex : vertices) {
                    matrix4f.transformPosition(vertex.position(), posVec);
                    EntityVertex.write(ptr, posVec.x(), posVec.y(), posVec.z(), abgr,
                                       vertex.texU(), vertex.texV(), packedOverlay, packedLight, normal);
                    // Must match the 36-byte stride used in the allocation and expected by the
                    // vertex format.
                    ptr += 36L;
                }
            }
            VertexBufferWriter.copyInto(writer, memoryStack, pointer, vertexCount, EntityVertex.FORMAT);
        }
        return true;
    }
}
