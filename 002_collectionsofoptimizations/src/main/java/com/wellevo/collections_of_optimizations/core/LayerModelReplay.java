/*
 * Caches one layer model's vertex output and copies it straight into the target buffer on repeat
 * renders. begin and end bracket a replay window, and between them render is called in place of
 * the model's own method. On a miss, render runs the model into the single shared recorder, which
 * collects only bulk vertex pushes into native memory. On a hit, or after recording, it copies
 * those bytes into the caller's output. Only the latest model, entity, pose and colour key is
 * remembered, all in static fields.
 */
package com.wellevo.collections_of_optimizations.core;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

import net.caffeinemc.mods.sodium.api.vertex.buffer.VertexBufferWriter;
import net.minecraft.client.model.EntityModel;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.lwjgl.system.MemoryStack;
import org.lwjgl.system.MemoryUtil;

/**
 * Records the vertices a layer model writes and replays them when the same model is rendered again
 * for the same entity with the same pose, light, overlay and color.
 */
public final class LayerModelReplay implements VertexConsumer, VertexBufferWriter {
    /**
     * The one instance that receives model output. Its native buffer is reused from one recording
     * to the next.
     */
    private static final LayerModelReplay RECORDER = new LayerModelReplay();
    // Model classes that wrote vertices without bulk pushes and so cannot be recorded.
    private static final Set<Class<?>> UNREPLAYABLE = Collections.newSetFromMap(new IdentityHashMap<>());

    /**
     * Copies of the pose and normal matrices at recording time, taken with set so later changes to
     * the pose stack do not alter the key.
     */
    private static final Matrix4f POSE = new Matrix4f();
    private static final Matrix3f NORMAL = new Matrix3f();

    private static boolean active;
    private static boolean recorded;
    private static EntityModel<?> model;
    private static Object entity;
    private static int light, overlay, color;

    /**
     * Native address of the recording, or 0 before the first push. capacity and bytes are in
     * bytes, and count is in vertices.
     */
    private long ptr;
    private int capacity;
    private int bytes;
    private int count;
    private VertexFormat format;
    private boolean invalid;

    private LayerModelReplay() {}

    public static boolean isActive() {
        return active;
    }

    /** Enables replay and forgets any previous recording. */
    public static void begin() {
        active = true;
        recorded = false;
        model = null;
        entity = null;
    }

    public static void end() {
        active = false;
        recorded = false;
        model = null;
        entity = null;
    }

    /** Returns false when the layer should keep running its original model method. */
    public static boolean render(EntityModel<?> model, Object entity, PoseStack stack, VertexConsumer out,
                                 int light, int overlay, int color) {
        if (!active)
            return false;
        var writer = VertexBufferWriter.tryOf(out);
        if (writer == null || UNREPLAYABLE.contains(model.getClass()))
            return false;

        PoseStack.Pose pose = stack.last();
        boolean hit = recorded && LayerModelReplay.model == model && LayerModelReplay.entity == entity
                && LayerModelReplay.light == light && LayerModelReplay.overlay == overlay
                && LayerModelReplay.color == color
                && POSE.equals(pose.pose()) && NORMAL.equals(pose.normal());
        LayerModelReplay rec = RECORDER;
        if (!hit) {
            rec.bytes = 0;
            rec.count = 0;
            rec.format = null;
            rec.invalid = false;
            model.renderToBuffer(stack, rec, light, overlay, color);
            if (rec.invalid || rec.count == 0) {
                recorded = false;
                if (rec.invalid)
                    UNREPLAYABLE.add(model.getClass());
                return false;
            }
            recorded = true;
            LayerModelReplay.model = model;
            LayerModelReplay.entity = entity;
            LayerModelReplay.light = light;
            LayerModelReplay.overlay = overlay;
            LayerModelReplay.color = color;
            POSE.set(pose.pose());
            NORMAL.set(pose.normal());
        }
        // copyInto is given a scratch MemoryStack frame, which is released when the block ends.
        try (MemoryStack scratch = MemoryStack.stackPush()) {
            VertexBufferWriter.copyInto(writer, scratch, rec.ptr, rec.count, rec.format);
        }
        return true;
    }

    @Override
    public void push(MemoryStack stack, long ptr, int count, VertexFormat format) {
        sodium$push(stack, ptr, count, format);
    }

    /**
     * All pushes in one recording must share a format, or the recording is marked invalid and the
     * data is dropped. Growth takes the largest of double the capacity, the needed size and 16384.
     * For example, a first push of 3600 bytes allocates 16384, and a later total of 20000 grows to
     * 32768.
     */
    public void sodium$push(MemoryStack stack, long src, int count, VertexFormat vertexFormat) {
        if (format != null && format != vertexFormat) {
            invalid = true;
            return;
        }
        format = vertexFormat;
        int size = count * vertexFormat.getVertexSize();
        if (bytes + size > capacity) {
            int newSize = Math.max(Math.max(capacity * 2, bytes + size), 16384);
            ptr = ptr == 0 ? MemoryUtil.nmemAlloc(newSize) : MemoryUtil.nmemRealloc(ptr, newSize);
            capacity = newSize;
        }
        MemoryUtil.memCopy(src, ptr + bytes, size);
        bytes += size;
        this.count += count;
    }

    // Per-vertex writes cannot be recorded; they mark the recording invalid.
    @Override
    public VertexConsumer addVertex(float x, float y, float z) {
        invalid = true;
        return this;
    }

    @Override
    public VertexConsumer setColor(int red, int green, int blue, int alpha) {
        invalid = true;
        return this;
    }

    @Override
    public VertexConsumer setUv(float u, float v) {
        invalid = true;
        return this;
    }

    @Override
    public VertexConsumer setUv1(int u, int v) {
        invalid = true;
        return this;
    }

    @Override
    public VertexConsumer setUv2(int u, int v) {
        invalid = true;
        return this;
    }

    @Override
    public VertexConsumer setNormal(float x, float y, float z) {
        invalid = true;
        return this;
    }
}
