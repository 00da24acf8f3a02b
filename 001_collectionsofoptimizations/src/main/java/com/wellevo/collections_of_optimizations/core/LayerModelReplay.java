/*
 * Caches the vertex bytes a model emits for an entity layer, so that repeated renders with
 * unchanged inputs skip the model's own vertex generation. begin opens a window in which render
 * may record or replay, and end closes it and forgets the last key. render compares the model,
 * entity, light, overlay, colour and the pose and normal matrices against the stored key. On any
 * difference it re-runs the model into the single shared RECORDER, whose push appends raw vertex
 * bytes to a native buffer. It then copies those bytes into the target's bulk writer. All this
 * state is static and unsynchronised.
 */
package com.wellevo.collections_of_optimizations.core;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

import net.caffeinemc.mods.sodium.api.vertex.buffer.VertexBufferWriter;
import net.caffeinemc.mods.sodium.api.vertex.format.VertexFormatDescription;
import net.minecraft.client.model.EntityModel;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.lwjgl.system.MemoryStack;
import org.lwjgl.system.MemoryUtil;

/**
 * Records the vertices a model writes through the bulk {@link VertexBufferWriter} path once, and
 * copies that recording straight into the target buffer while the model, entity, light, overlay,
 * colour and pose stay the same.
 * <p>
 * Any write through the per-vertex {@link VertexConsumer} methods, or a change of vertex format
 * within one recording, marks the recording invalid and the caller renders the layer itself.
 */
public final class LayerModelReplay implements VertexConsumer, VertexBufferWriter {

    /**
     * Single recorder whose native buffer is reused by every recording, so only one recording
     * exists at a time and a new key overwrites the previous one.
     */
    private static final LayerModelReplay RECORDER = new LayerModelReplay();

    /** Model classes whose recording was invalid once. They are never replayed. */
    private static final Set<Class<?>> UNREPLAYABLE = Collections.newSetFromMap(new IdentityHashMap<>());

    /**
     * Copies of the pose and normal matrices the current recording was made with; they are
     * compared by value with equals, so a new but equal pose still replays.
     */
    private static final Matrix4f POSE = new Matrix4f();
    private static final Matrix3f NORMAL = new Matrix3f();

    /**
     * True only between begin and end; outside that window render neither records nor replays.
     */
    private static boolean active;

    /**
     * True only while RECORDER holds a valid, non-empty recording for the key fields below; model
     * and entity are compared by identity, the numbers by value.
     */
    private static boolean recorded;
    private static EntityModel<?> model;
    private static Object entity;
    private static int light;
    private static int overlay;
    private static float red;
    private static float green;
    private static float blue;

    /**
     * Native address of the recording buffer, 0 until the first push allocates it; bytes is the
     * used length and count the vertex total, both reset per recording while the buffer and
     * capacity are kept.
     */
    private long ptr;
    private int capacity;
    private int bytes;
    private int count;
    /**
     * Format of the first push in a recording; a later push with another format invalidates it,
     * because copyInto is given one format for all count vertices.
     */
    private VertexFormatDescription format;
    private boolean invalid;

    private LayerModelReplay() {
    }

    public static boolean isActive() {
        return active;
    }

    /**
     * Clearing recorded makes the first render after begin always record afresh.
     */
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

    /**
     * Renders one layer, replaying the recording when model, entity, colour and pose repeat.
     *
     * @return {@code false} when the caller should submit the layer itself.
     */
    public static boolean render(EntityModel<?> m, Object e, PoseStack poseStack, VertexConsumer target, int l, int o,
            float r, float g, float b) {
        if (!active) {
            return false;
        }
        // Replay needs the target's bulk writer; without one the caller renders the layer
        // normally.
        VertexBufferWriter writer = VertexBufferWriter.tryOf(target);
        if (writer == null || UNREPLAYABLE.contains(m.getClass())) {
            return false;
        }
        PoseStack.Pose last = poseStack.m_85850_();

        // Any key difference, or no recording yet, forces a new recording. Example: the same model
        // and entity with a changed light value makes light != l true, so the model is run again
        // into RECORDER before the copy.
        if (!recorded || model != m || entity != e || light != l || overlay != o || red != r || green != g
                || blue != b || !POSE.equals(last.m_252922_()) || !NORMAL.equals(last.m_252943_())) {
            // Resets the write position and validity but keeps the buffer and its capacity.
            RECORDER.bytes = 0;
            RECORDER.count = 0;
            RECORDER.format = null;
            RECORDER.invalid = false;
            // The model writes into RECORDER instead of the target, with alpha 1.0; nothing
            // reaches the target until the copy below.
            m.m_7695_(poseStack, RECORDER, l, o, r, g, b, 1.0F);

            // An invalid recording puts the model class in UNREPLAYABLE, so later calls skip
            // recording it; an empty recording only falls back this once.
            if (RECORDER.invalid || RECORDER.count == 0) {
                recorded = false;
                if (RECORDER.invalid) {
                    UNREPLAYABLE.add(m.getClass());
                }
                return false;
            }
            recorded = true;
            model = m;
            entity = e;
            light = l;
            overlay = o;
            red = r;
            green = g;
            blue = b;
            POSE.set(last.m_252922_());
            NORMAL.set(last.m_252943_());
        }

        LayerModelReplay rec = RECORDER;
        // copyInto needs a MemoryStack, so a frame is pushed and popped around the copy.
        try (MemoryStack stack = MemoryStack.stackPush()) {
            VertexBufferWriter.copyInto(writer, stack, rec.ptr, rec.count, rec.format);
        }
        return true;
    }

    @Override
    public void push(MemoryStack stack, long src, int n, VertexFormatDescription fmt) {
        if (format != null && format != fmt) {
            invalid = true;
            return;
        }
        format = fmt;
        // Growth example: with capacity 0 and a first push of 1,000 bytes, next is max(0, 1000)
        // and then max(1000, 16384) = 16384; a later total of 20,000 bytes grows it to max(32768,
        // 20000) = 32768.
        int length = n * fmt.stride();
        if (bytes + length > capacity) {
            int next = Math.max(capacity * 2, bytes + length);
            next = Math.max(next, 16384);
            // nmemRealloc keeps the bytes already recorded when the buffer grows.
            ptr = ptr == 0 ? MemoryUtil.nmemAlloc(next) : MemoryUtil.nmemRealloc(ptr, next);
            capacity = next;
        }
        MemoryUtil.memCopy(src, ptr + bytes, length);
        bytes += length;
        count += n;
    }

    /**
     * Each per-vertex call marks the recording invalid because only bulk pushes are captured;
     * returning this keeps chained calls working until the model returns.
     */
    @Override
    public VertexConsumer m_5483_(double x, double y, double z) {
        invalid = true;
        return this;
    }

    @Override
    public VertexConsumer m_6122_(int r, int g, int b, int a) {
        invalid = true;
        return this;
    }

    @Override
    public VertexConsumer m_7421_(float u, float v) {
        invalid = true;
        return this;
    }

    @Override
    public VertexConsumer m_7122_(int u, int v) {
        invalid = true;
        return this;
    }

    @Override
    public VertexConsumer m_7120_(int u, int v) {
        invalid = true;
        return this;
    }

    @Override
    public VertexConsumer m_5601_(float x, float y, float z) {
        invalid = true;
        return this;
    }

    @Override
    public void m_5752_() {
        invalid = true;
    }

    @Override
    public void m_7404_(int r, int g, int b, int a) {
        invalid = true;
    }

    /**
     * Left empty, so unlike the other per-vertex methods this call does not invalidate the
     * recording.
     */
    @Override
    public void m_141991_() {
    }
}
