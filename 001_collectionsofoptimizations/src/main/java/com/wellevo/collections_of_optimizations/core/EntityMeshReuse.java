/*
 * Caches the vertices that an entity or block entity renderer emits, and on later frames re-emits
 * them with the pose change applied instead of calling the renderer. beginFrame keeps a smoothed
 * frame time and derives a global reuse interval from it. render and renderBlockEntity then choose
 * per object between a normal render, a replay of the object's Cache, or a new recording. A
 * recording routes the renderer's output through the shared Recorder, whose Sinks forward every
 * emit to the real buffers while copying it into the Cache. The static frame counter, interval,
 * recording and flushDepth are shared by all calls; recording is non-null only inside record, and
 * the hooks directDraw, flushBegin, flushEnd and recorderFor read it.
 */
package com.wellevo.collections_of_optimizations.core;

import com.wellevo.collections_of_optimizations.CoOConfig;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.blaze3d.vertex.VertexFormatElement;
import com.mojang.logging.LogUtils;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import net.caffeinemc.mods.sodium.api.util.NormI8;
import net.caffeinemc.mods.sodium.api.vertex.attributes.CommonVertexAttribute;
import net.caffeinemc.mods.sodium.api.vertex.buffer.VertexBufferWriter;
import net.caffeinemc.mods.sodium.api.vertex.format.VertexFormatDescription;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.OutlineBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.lwjgl.system.MemoryStack;
import org.lwjgl.system.MemoryUtil;
import org.slf4j.Logger;

import sun.misc.Unsafe;

/**
 * Reuses an entity's render vertices across nearby frames. Each entity owns a cache of the
 * vertices its renderer emitted; on a reuse frame they are re-emitted into the buffers with
 * the pose change applied instead of calling the renderer. Reuse frames are staggered by
 * entity id. An entity type whose renderer cannot be captured is reported once and excluded
 * thereafter.
 */
public final class EntityMeshReuse {
    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * A null value turns reuse off through beginFrame; when present, it copies vertex bytes
     * between native addresses and the cache's byte array.
     */
    private static final Unsafe MEMORY = unsafe();
    /**
     * Added to an index into a byte[] so copyMemory can address that element; it stays 0 when
     * MEMORY is null, and nothing is copied in that case.
     */
    private static final long BYTE_ARRAY_BASE = MEMORY == null ? 0 : MEMORY.arrayBaseOffset(byte[].class);

    /** Debug switch. Off renders every entity normally. */
    public static boolean enabled = true;
    /** Debug refresh rate in hz; 0 derives it from the monitor. */
    public static int poseHz = 0;
    /** Debug interval cap. */
    public static int maxInterval = 6;
    /** Debug small-mob pixel threshold override; negative defers to config. */
    public static float smallPixels = -1f;
    /** Debug interval ceiling for small entities. */
    public static int maxSmallInterval = 12;
    /**
     * Incremented once per successful replay and once per completed record call respectively;
     * nothing here resets them.
     */
    public static long replays;
    public static long records;

    /**
     * Largest batch of raw vertices pushed per replay step, which also sizes the scratch buffer;
     * the generic array grows to at least SLOTS * CHUNK = 3072 ints on first use.
     */
    private static final int CHUNK = 256;
    /** Rate in hz that the smallest entities are redrawn at. */
    private static final int SMALL_HZ = 30;
    /** Marks the cache key of hurt or dying entities. */
    private static final int HURT = 1 << 30;

    /** Ints per captured generic vertex. */
    private static final int SLOTS = 12;
    /**
     * Bits of the per-vertex mask in slot 11; each is set by the Sink method that stores that
     * part, and replay emits only the parts whose bit is set.
     */
    private static final int M_POS = 1;
    private static final int M_COLOR = 2;
    private static final int M_UV = 4;
    private static final int M_OVERLAY = 8;
    private static final int M_LIGHT = 16;
    private static final int M_NORMAL = 32;
    /** The vertex came from a combined emit with every part set. */
    private static final int M_BULK = 64;

    /** Fallback write order when a format has none of the known elements. */
    private static final int[] NATURAL_ORDER = {M_POS, M_COLOR, M_UV, M_OVERLAY, M_LIGHT, M_NORMAL};
    /** Write order per vertex format, derived from its own element list. */
    private static final Map<VertexFormat, int[]> PART_ORDER = new IdentityHashMap<>();
    /**
     * Identity sets of types whose recording was flagged; entries are added once, logged on that
     * first add, and never removed, so those types always render normally afterwards.
     */
    private static final Set<EntityType<?>> UNSAFE = Collections.newSetFromMap(new IdentityHashMap<>());
    private static final Set<BlockEntityType<?>> UNSAFE_BLOCK_ENTITIES = Collections.newSetFromMap(new IdentityHashMap<>());

    /**
     * A single recorder serves every record call, which works because render and renderBlockEntity
     * refuse to start a recording while one is active.
     */
    private static final Recorder RECORDER = new Recorder();
    /**
     * Scratch matrices overwritten by every Cache.replay call, so a replay must finish before the
     * next one starts.
     */
    private static final Matrix4f DELTA = new Matrix4f();
    private static final Matrix3f DELTA_NORMAL = new Matrix3f();

    /**
     * Counts beginFrame calls; it drives both the staggering of record frames and the age check on
     * caches.
     */
    private static int frame;
    private static long lastFrameNanos;
    /**
     * Exponential moving average of frame time in nanoseconds, starting at the value for 60 frames
     * per second.
     */
    private static double frameNanos = 1_000_000_000.0 / 60.0;
    private static boolean shaders;
    private static int interval = 1;
    private static int smallest = 1;
    /**
     * Starts true so that every entity renders normally until beginFrame has run once.
     */
    private static boolean off = true;
    private static int refreshRate = 240;
    /**
     * Nesting depth of flushBegin calls; directDraw ignores draws while it is above zero.
     */
    private static int flushDepth;

    /**
     * The cache being filled by record, or null; a non-null value blocks nested reuse and enables
     * recorderFor.
     */
    private static Cache recording;
    /**
     * Direct buffer that raw replay copies each batch into; scratch(int) replaces it when a batch
     * needs more room.
     */
    private static ByteBuffer scratch = ByteBuffer.allocateDirect(64 * 1024);

    private EntityMeshReuse() {
    }

    /** Updates the frame timing and the reuse interval; call once per frame. */
    public static void beginFrame() {
        long now = System.nanoTime();
        // The first call has no previous timestamp, so there is nothing to average yet.
        if (lastFrameNanos != 0) {
            long delta = now - lastFrameNanos;
            // Ignores non-positive deltas and stalls of 250 ms or more, then moves the average 5%
            // toward the sample: 16.67 ms with a 6.94 ms sample becomes about 16.18 ms.
            if (delta > 0 && delta < 250_000_000) {
                frameNanos += (delta - frameNanos) * 0.05;
            }
        }
        lastFrameNanos = now;
        frame++;
        shaders = IrisState.shaderPackInUse();
        // Polls the refresh rate on frames 1, 1025, 2049 and so on, and never lets it drop below
        // 120.
        if ((frame & 1023) == 1) {
            refreshRate = Math.max(Minecraft.m_91087_().m_91268_().m_85377_(), 120);
        }
        int hz = poseHz > 0 ? poseHz : refreshRate;
        // Frames rendered per display refresh period: at 144 Hz and a 1 ms frame time this is 6.94
        // / 1 = 6, which the cap of 6 leaves as the interval.
        int frames = (int) (1_000_000_000.0 / hz / frameNanos);
        off = !enabled || shaders || MEMORY == null;
        interval = off ? 1 : Math.max(1, Math.min(frames, maxInterval));
        // Frames per 1/30 s, such as 33 at a 1 ms frame time; render bounds it to 2 or 3 where it
        // is used for tiny entities.
        smallest = off ? 1 : (int) (1_000_000_000.0 / SMALL_HZ / frameNanos);
    }

    /** Renders one entity, replaying its cached mesh on staggered frames. */
    public static void render(EntityRenderDispatcher dispatcher, Entity entity, double x, double y, double z,
                              float yaw, float partialTick, PoseStack poseStack, MultiBufferSource buffers,
                              int light, Renderer original) {
        // Local copy, so the small-entity adjustment changes only this entity's interval.
        int current = interval;
        // Falls back to a plain render when reuse is off, when neither interval allows skipping,
        // inside another object's recording, for outline sources, or for ineligible entities.
        if (off || (current <= 1 && smallest <= 1) || recording != null || !CoOConfig.vanillaReuseEntityMeshes
                || buffers instanceof OutlineBufferSource || !eligible(dispatcher, entity)) {
            original.render(entity, x, y, z, yaw, partialTick, poseStack, buffers, light);
            return;
        }

        float pixels = smallPixels >= 0 ? smallPixels : CoOConfig.vanillaReuseSmallMobPixels;
        if (pixels > 0) {
            // Approximate projected size in pixels from the render offset's length, clamped to at
            // least 0.5 so very close entities don't divide by almost zero.
            double distance = Math.sqrt(x * x + y * y + z * z);
            float onScreen = (float) (entity.m_20206_() / Math.max(distance, 0.5) * 0.5
                    * RenderSystem.getProjectionMatrix().m11() * Minecraft.m_91087_().m_91268_().m_85442_());
            // Entities already being reused and below the threshold get a doubled interval, or a
            // tripled one below half of it, capped by maxSmallInterval: interval 4, threshold 20
            // and size 8 give min(12, 12) = 12.
            if (current > 1 && onScreen < pixels) {
                current = Math.min(current * (onScreen < pixels * 0.5f ? 3 : 2), maxSmallInterval);
            } else if (onScreen < pixels * 0.5f) {
                current = Math.max(1, Math.min(smallest, onScreen < pixels * 0.25f ? 3 : 2));
            }
        }
        if (current <= 1) {
            original.render(entity, x, y, z, yaw, partialTick, poseStack, buffers, light);
            return;
        }
        // The replay check compares this stamp with the one recorded, so a light change or the
        // HURT bit turning on or off forces a new recording.
        int stamp = light;
        if (entity instanceof LivingEntity living && (living.f_20916_ > 0 || living.f_20919_ > 0)) {
            stamp |= HURT;
        }
        // The cast requires every rendered Entity to implement Holder.
        Cache cache = ((Holder) entity).coo$meshCache();
        // The id times 7 spreads record frames: with interval 3, ids 0, 1 and 2 give seeds 0, 7
        // and 14, which land on three different cycle positions.
        if (replay(cache, current, entity.m_19879_() * 7, poseStack, x, y, z, buffers, stamp)) {
            return;
        }

        // A true result means the recording was flagged; UNSAFE.add returns true only for a type's
        // first entry, so each type is logged once.
        if (record(cache, poseStack, x, y, z, buffers, stamp, recorder -> original.render(entity, x,
                y, z, yaw, partialTick, poseStack, recorder, light)) && UNSAFE.add(entity.m_6095_())) {
            LOGGER.info("Entity mesh reuse off for {}: its renderer draws outside the buffer source",
                    EntityType.m_20613_(entity.m_6095_()));
        }
    }

    /** Reuses block entity vertices the same way. */
    public static void renderBlockEntity(BlockEntity blockEntity, PoseStack poseStack, MultiBufferSource buffers,
                                         Consumer<MultiBufferSource> original) {
        int current = interval;
        // Block entities have no small-object path and reuse only when the global interval exceeds
        // 1; flagged types, entities for which m_58901_ is true, and those whose m_58904_ is not
        // the client's f_91073_ render normally.
        if (current <= 1 || recording != null || !CoOConfig.vanillaReuseBlockEntityMeshes
                || UNSAFE_BLOCK_ENTITIES.contains(blockEntity.m_58903_()) || blockEntity.m_58901_()
                || Minecraft.m_91087_().f_91073_ != blockEntity.m_58904_()) {
            original.accept(buffers);
            return;
        }

        Cache cache = ((Holder) blockEntity).coo$meshCache();
        // The seed comes from the hash of the long returned by m_121878_ for the position,
        // multiplied by 7 as for entities.
        int seed = Long.hashCode(blockEntity.m_58899_().m_121878_()) * 7;
        // Offsets are all zero because the pose stack alone places block entities, so the
        // translation term in the delta drops out; the light stamp is 0, so light changes never
        // force a new recording.
        if (replay(cache, current, seed, poseStack, 0, 0, 0, buffers, 0)) {
            return;
        }

        if (record(cache, poseStack, 0, 0, 0, buffers, 0, original) && UNSAFE_BLOCK_ENTITIES.add(blockEntity.m_58903_())) {
            LOGGER.info("Block entity mesh reuse off for {}: its renderer draws outside the buffer source",
                    BlockEntityType.m_58954_(blockEntity.m_58903_()));
        }
    }

    /** Replays the cache if it is valid, fresh enough, off its record phase and recorded for these buffers and light. */
    private static boolean replay(Cache cache, int current, int seed, PoseStack poseStack, double x, double y,
                                  double z, MultiBufferSource buffers, int light) {
        // Cycle 0 is this object's record frame; a cache recorded at frame 100 with interval 4
        // replays on 101 to 103 and is rebuilt at 104 when its age reaches 4, even if the cycle
        // position moved.
        int cycle = Math.floorMod(frame + seed, current);
        if (!cache.valid || cycle == 0 || frame - cache.frame >= current || cache.buffers != buffers
                || cache.light != light || !cache.replay(poseStack, x, y, z, buffers)) {
            return false;
        }
        replays++;
        return true;
    }

    /** Rebuilds the cache by emitting through the recorder, invalidating it if anything escapes. */
    private static boolean record(Cache cache, PoseStack poseStack, double x, double y, double z,
                                  MultiBufferSource buffers, int light, Consumer<MultiBufferSource> original) {
        // begin clears the previous contents and stores the inverse of the current pose for later
        // replays.
        cache.begin(poseStack, x, y, z, buffers, light);
        // Set before the renderer runs, so recorderFor and directDraw see the recording and nested
        // renders skip reuse.
        recording = cache;
        RECORDER.start(cache, buffers);
        try {
            original.accept(RECORDER);
        } catch (Throwable t) {
            cache.unsafe = true;
            throw t;
        } finally {
            RECORDER.stop();
            recording = null;
            cache.finish(frame);
        }
        records++;
        // True when anything bypassed capture, which the callers treat as a reason to exclude the
        // type.
        return cache.unsafe;
    }

    private static boolean eligible(EntityRenderDispatcher dispatcher, Entity entity) {
        // Players and types already flagged always take the normal path; the other conditions use
        // m_91288_, m_114377_ and m_21523_ as shown.
        if (entity instanceof Player || UNSAFE.contains(entity.m_6095_())) {
            return false;
        }
        return entity != Minecraft.m_91087_().m_91288_() && !dispatcher.m_114377_()
                && !(entity instanceof Mob mob && mob.m_21523_());
    }

    /**
     * The source to emit through: the recorder while recording into {@code delegate}, or
     * {@code delegate} itself otherwise.
     */
    public static MultiBufferSource recorderFor(MultiBufferSource delegate) {
        // Only the exact source being recorded is swapped for the recorder; any other source
        // passes through untouched.
        return recording != null && delegate == RECORDER.delegate ? RECORDER : delegate;
    }

    /**
     * Marks the recording invalid when something draws directly instead of through the
     * buffer source, unless it happens inside a flush.
     */
    public static void directDraw() {
        // Inside a flush, draws are expected and leave the recording valid; outside one they mean
        // vertices escaped the recorder.
        if (recording != null && flushDepth == 0) {
            recording.unsafe = true;
        }
    }

    public static void flushBegin() {
        flushDepth++;
    }

    public static void flushEnd() {
        // Clamped at zero, so an unmatched end never makes the depth negative.
        if (flushDepth > 0) {
            flushDepth--;
        }
    }

    @FunctionalInterface
    public interface Renderer {
        void render(Entity entity, double x, double y, double z, float yaw, float partialTick,
                    PoseStack poseStack, MultiBufferSource buffers, int light);
    }

    /**
     * Lets each entity or block entity carry its own Cache, obtained by casting the object.
     */
    public interface Holder {
        Cache coo$meshCache();
    }

    /** Reads sun.misc.Unsafe reflectively; null when unavailable, which turns reuse off. */
    private static Unsafe unsafe() {
        try {
            Field unsafe = Unsafe.class.getDeclaredField("theUnsafe");
            unsafe.setAccessible(true);
            return (Unsafe) unsafe.get(null);
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Grows to at least double the old capacity so repeated growth stays rare; the old contents
     * are not copied, and all replays share the returned buffer.
     */
    private static ByteBuffer scratch(int bytes) {
        if (scratch.capacity() < bytes) {
            scratch = ByteBuffer.allocateDirect(Math.max(bytes, scratch.capacity() * 2));
        }
        return scratch;
    }

    /** Holds each recorded buffer's vertex format and stream in the order they were emitted. */
    public static final class Cache {
        /**
         * Inverse of the pose at record time; replay multiplies the current pose by it to get the
         * change to apply.
         */
        private final Matrix4f inverse = new Matrix4f();
        private final Matrix3f inverseNormal = new Matrix3f();
        /**
         * Render offsets at record time; replay translates by the difference from the current
         * offsets.
         */
        private double x;
        private double y;
        private double z;
        /**
         * Source and light stamp the cache was recorded for; replay requires both to match
         * exactly.
         */
        private MultiBufferSource buffers;
        private int light;
        private int frame;
        /**
         * Set only by finish, so a cache that is being recorded or that failed never replays.
         */
        private boolean valid;
        /**
         * Package-visible so that record, directDraw and Sink can flag a recording.
         */
        boolean unsafe;

        /**
         * Parallel per-segment arrays: render type, format (null for generic segments), start as a
         * byte offset into bytes or an int index into generic, and vertex count.
         */
        private RenderType[] types = new RenderType[8];
        private VertexFormatDescription[] formats = new VertexFormatDescription[8];
        private int[] starts = new int[8];
        private int[] counts = new int[8];
        private int segments;
        /**
         * Consecutive emits from the same sink in the same mode are appended to the current
         * segment.
         */
        private Object lastSink;
        private boolean lastRaw;
        /**
         * Raw vertex bytes in emit order, then generic vertices of SLOTS ints each.
         */
        private byte[] bytes = new byte[0];
        private int byteLength;
        private int[] generic = new int[0];
        private int genericLength;

        void begin(PoseStack poseStack, double x, double y, double z, MultiBufferSource buffers, int light) {
            PoseStack.Pose pose = poseStack.m_85850_();
            // A pose that cannot be inverted leaves non-finite values here, which finish checks
            // through m00.
            inverse.set(pose.m_252922_()).invertAffine();
            inverseNormal.set(pose.m_252943_()).invert();
            this.x = x;
            this.y = y;
            this.z = z;
            this.buffers = buffers;
            this.light = light;
            // Resetting valid first means a recording that is interrupted cannot be replayed with
            // partial contents.
            valid = false;
            unsafe = false;
            segments = 0;
            lastSink = null;
            byteLength = 0;
            genericLength = 0;
        }

        void finish(int frame) {
            this.frame = frame;
            // The cache becomes valid only if nothing flagged it and both inverses are finite.
            valid = !unsafe && Float.isFinite(inverse.m00()) && Float.isFinite(inverseNormal.m00());
        }

        private int segment(Object sink, RenderType type, boolean rawStream, VertexFormatDescription format) {
            int last = segments - 1;
            // Each sink is handed out for one render type, so the same sink implies the same type;
            // raw segments also need the same format because replay reads it for strides and
            // offsets.
            if (last >= 0 && lastSink == sink && lastRaw == rawStream
                    && (!rawStream || formats[last] == format)) {
                return last;
            }
            // All four arrays double together, so their lengths stay equal.
            if (segments == types.length) {
                int capacity = segments * 2;
                types = Arrays.copyOf(types, capacity);
                formats = Arrays.copyOf(formats, capacity);
                starts = Arrays.copyOf(starts, capacity);
                counts = Arrays.copyOf(counts, capacity);
            }
            types[segments] = type;
            formats[segments] = rawStream ? format : null;
            starts[segments] = rawStream ? byteLength : genericLength;
            counts[segments] = 0;
            lastSink = sink;
            lastRaw = rawStream;
            return segments++;
        }

        /** Captures a bulk write as-is; replay pushes it back in chunks of CHUNK vertices. */
        void addRaw(Object sink, RenderType type, long address, int count, VertexFormatDescription format) {
            // Byte size of the write, such as 4 vertices with a 32-byte stride giving 128 bytes;
            // the array grows to at least double.
            int size = count * format.stride();
            if (byteLength + size > bytes.length) {
                bytes = Arrays.copyOf(bytes, Math.max(byteLength + size, bytes.length * 2));
            }
            int at = segment(sink, type, true, format);
            // Copies straight from the native address into the byte array at the current end.
            MEMORY.copyMemory(null, address, bytes, BYTE_ARRAY_BASE + byteLength, size);
            byteLength += size;
            counts[at] += count;
        }

        void addGeneric(Object sink, RenderType type, int[] vertex) {
            if (genericLength + SLOTS > generic.length) {
                // The first growth reserves room for CHUNK vertices; after that capacity doubles.
                generic = Arrays.copyOf(generic, Math.max(generic.length * 2, SLOTS * CHUNK));
            }
            int at = segment(sink, type, false, null);
            System.arraycopy(vertex, 0, generic, genericLength, SLOTS);
            genericLength += SLOTS;
            counts[at]++;
        }

        /** Applies the pose change since recording, then re-emits every segment. */
        boolean replay(PoseStack poseStack, double x, double y, double z, MultiBufferSource buffers) {
            PoseStack.Pose pose = poseStack.m_85850_();
            // Delta = current pose × translation by the offset change × recorded inverse: with
            // identity poses and an offset moving from (1,0,0) to (1.5,0,0), vertices shift by 0.5
            // along x.
            Matrix4f delta = DELTA.set(pose.m_252922_()).translate(
                    (float) (x - this.x), (float) (y - this.y), (float) (z - this.z)).mul(inverse);
            // Normals use only the normal matrices, since translation does not affect directions.
            Matrix3f deltaNormal = DELTA_NORMAL.set(pose.m_252943_()).mul(inverseNormal);
            for (int seg = 0; seg < segments; seg++) {
                // The source is asked again for each segment's type, so replay writes into
                // whatever buffer is current this frame.
                VertexConsumer consumer = buffers.m_6299_(types[seg]);
                if (formats[seg] != null) {
                    replayRaw(consumer, seg, delta, deltaNormal);
                } else {
                    replayGeneric(consumer, seg, delta, deltaNormal);
                }
            }
            // Always true; replay's caller still tests the result.
            return true;
        }

        private void replayRaw(VertexConsumer consumer, int seg, Matrix4f delta, Matrix3f deltaNormal) {
            VertexFormatDescription format = formats[seg];
            int stride = format.stride();
            int pos = format.getElementOffset(CommonVertexAttribute.POSITION);
            int nml = format.containsElement(CommonVertexAttribute.NORMAL)
                    ? format.getElementOffset(CommonVertexAttribute.NORMAL) : -1;
            // Without a bulk writer, each vertex is decoded and emitted through per-part calls.
            VertexBufferWriter writer = VertexBufferWriter.tryOf(consumer);
            long source = BYTE_ARRAY_BASE + starts[seg];
            int remaining = counts[seg];
            // Each batch is copied to scratch and transformed there, so the cached bytes keep
            // their recorded values for later replays.
            ByteBuffer buffer = scratch(Math.min(remaining, CHUNK) * stride);
            long target = MemoryUtil.memAddress(buffer);
            float m00 = delta.m00(), m01 = delta.m01(), m02 = delta.m02();
            float m10 = delta.m10(), m11 = delta.m11(), m12 = delta.m12();
            float m20 = delta.m20(), m21 = delta.m21(), m22 = delta.m22();
            float m30 = delta.m30(), m31 = delta.m31(), m32 = delta.m32();
            float n00 = deltaNormal.m00, n01 = deltaNormal.m01, n02 = deltaNormal.m02;
            float n10 = deltaNormal.m10, n11 = deltaNormal.m11, n12 = deltaNormal.m12;
            float n20 = deltaNormal.m20, n21 = deltaNormal.m21, n22 = deltaNormal.m22;
            // Normals are rewritten only when the format has them and the delta normal differs
            // from identity by more than 1e-6 in some element.
            boolean spin = nml >= 0 && (Math.abs(n00 - 1) > 1.0E-6f || Math.abs(n11 - 1) > 1.0E-6f
                    || Math.abs(n22 - 1) > 1.0E-6f || Math.abs(n01) > 1.0E-6f || Math.abs(n02) > 1.0E-6f
                    || Math.abs(n10) > 1.0E-6f || Math.abs(n12) > 1.0E-6f || Math.abs(n20) > 1.0E-6f
                    || Math.abs(n21) > 1.0E-6f);
            // Vertices sharing a packed normal, such as consecutive corners of a quad, reuse the
            // last rotated result instead of unpacking again.
            int lastPacked = 0;
            int lastTurned = 0;
            boolean hasLast = false;
            while (remaining > 0) {
                int batch = Math.min(remaining, CHUNK);
                MEMORY.copyMemory(bytes, source, null, target, (long) batch * stride);
                for (int i = 0; i < batch; i++) {
                    long vertex = target + (long) i * stride;
                    long p = vertex + pos;
                    float vx = MemoryUtil.memGetFloat(p);
                    float vy = MemoryUtil.memGetFloat(p + 4);
                    float vz = MemoryUtil.memGetFloat(p + 8);
                    // Column-major transform: x' = m00·x + m10·y + m20·z + m30, and likewise for y
                    // and z.
                    MemoryUtil.memPutFloat(p, m00 * vx + m10 * vy + m20 * vz + m30);
                    MemoryUtil.memPutFloat(p + 4, m01 * vx + m11 * vy + m21 * vz + m31);
                    MemoryUtil.memPutFloat(p + 8, m02 * vx + m12 * vy + m22 * vz + m32);
                    if (spin) {
                        int packed = MemoryUtil.memGetInt(vertex + nml);
                        if (!hasLast || packed != lastPacked) {
                            float nx = NormI8.unpackX(packed);
                            float ny = NormI8.unpackY(packed);
                            float nz = NormI8.unpackZ(packed);
                            int turned = NormI8.pack(n00 * nx + n10 * ny + n20 * nz,
                                    n01 * nx + n11 * ny + n21 * nz, n02 * nx + n12 * ny + n22 * nz);
                            // Only the low three bytes are replaced; the top byte of the recorded
                            // value is kept.
                            lastTurned = turned & 0x00FFFFFF | packed & 0xFF000000;
                            lastPacked = packed;
                            hasLast = true;
                        }
                        MemoryUtil.memPutInt(vertex + nml, lastTurned);
                    }
                }
                // The bulk push gets its own stack frame, released when the batch is written.
                if (writer != null) {
                    try (MemoryStack tmp = MemoryStack.stackPush()) {
                        writer.push(tmp, target, batch, format);
                    }
                } else {
                    decode(consumer, format, target, batch);
                }
                // 600 vertices, for example, go out in batches of 256, 256 and 88.
                source += (long) batch * stride;
                remaining -= batch;
            }
        }

        private static int[] partOrder(VertexFormat format) {
            // Computed once per format object; UV elements with index 0, 1 and 2 map to UV,
            // overlay and light, and unknown elements are dropped.
            return PART_ORDER.computeIfAbsent(format, f -> {
                int[] parts = new int[f.m_86023_().size()];
                int n = 0;
                for (VertexFormatElement element : f.m_86023_()) {
                    int part = switch (element.m_86048_()) {
                        case POSITION -> M_POS;
                        case COLOR -> M_COLOR;
                        case NORMAL -> M_NORMAL;
                        case UV -> element.m_86049_() == 0 ? M_UV
                                : element.m_86049_() == 1 ? M_OVERLAY
                                : element.m_86049_() == 2 ? M_LIGHT : 0;
                        default -> 0;
                    };
                    if (part != 0) {
                        parts[n++] = part;
                    }
                }
                // A format with none of the known elements falls back to NATURAL_ORDER.
                return n == 0 ? NATURAL_ORDER : Arrays.copyOf(parts, n);
            });
        }

        /**
         * Reads each element's offset once, then emits every vertex through the per-part calls,
         * skipping elements the format lacks.
         */
        private static void decode(VertexConsumer consumer, VertexFormatDescription format, long target, int count) {
            int stride = format.stride();
            int pos = format.getElementOffset(CommonVertexAttribute.POSITION);
            int col = format.containsElement(CommonVertexAttribute.COLOR)
                    ? format.getElementOffset(CommonVertexAttribute.COLOR) : -1;
            int tex = format.containsElement(CommonVertexAttribute.TEXTURE)
                    ? format.getElementOffset(CommonVertexAttribute.TEXTURE) : -1;
            int ovl = format.containsElement(CommonVertexAttribute.OVERLAY)
                    ? format.getElementOffset(CommonVertexAttribute.OVERLAY) : -1;
            int lit = format.containsElement(CommonVertexAttribute.LIGHT)
                    ? format.getElementOffset(CommonVertexAttribute.LIGHT) : -1;
            int nml = format.containsElement(CommonVertexAttribute.NORMAL)
                    ? format.getElementOffset(CommonVertexAttribute.NORMAL) : -1;
            for (int i = 0; i < count; i++) {
                long vertex = target + (long) i * stride;
                consumer.m_5483_(MemoryUtil.memGetFloat(vertex + pos), MemoryUtil.memGetFloat(vertex + pos + 4),
                        MemoryUtil.memGetFloat(vertex + pos + 8));
                if (col >= 0) {
                    int packed = MemoryUtil.memGetInt(vertex + col);
                    // Unpacks the color bytes red first from the low byte, the same order Sink
                    // packs them in.
                    consumer.m_6122_(packed & 0xFF, packed >>> 8 & 0xFF, packed >>> 16 & 0xFF, packed >>> 24);
                }
                if (tex >= 0) {
                    consumer.m_7421_(MemoryUtil.memGetFloat(vertex + tex), MemoryUtil.memGetFloat(vertex + tex + 4));
                }
                if (ovl >= 0) {
                    int packed = MemoryUtil.memGetInt(vertex + ovl);
                    // Overlay and light are split into low and high 16 bits, matching how Sink
                    // packs them.
                    consumer.m_7122_(packed & 0xFFFF, packed >>> 16);
                }
                if (lit >= 0) {
                    int packed = MemoryUtil.memGetInt(vertex + lit);
                    consumer.m_7120_(packed & 0xFFFF, packed >>> 16);
                }
                if (nml >= 0) {
                    int packed = MemoryUtil.memGetInt(vertex + nml);
                    consumer.m_5601_(NormI8.unpackX(packed), NormI8.unpackY(packed), NormI8.unpackZ(packed));
                }
                // Ends each vertex with the same call that, in Sink, commits a captured vertex.
                consumer.m_5752_();
            }
        }

        private void replayGeneric(VertexConsumer consumer, int seg, Matrix4f delta, Matrix3f deltaNormal) {
            int[] data = generic;
            int[] order = partOrder(types[seg].m_110508_());
            int end = starts[seg] + counts[seg] * SLOTS;
            for (int i = starts[seg]; i < end; i += SLOTS) {
                // Slot 11 holds the mask of parts the renderer wrote for this vertex, or M_BULK
                // for a combined emit.
                int mask = data[i + 11];
                float sx = Float.intBitsToFloat(data[i]);
                float sy = Float.intBitsToFloat(data[i + 1]);
                float sz = Float.intBitsToFloat(data[i + 2]);
                float vx = delta.m00() * sx + delta.m10() * sy + delta.m20() * sz + delta.m30();
                float vy = delta.m01() * sx + delta.m11() * sy + delta.m21() * sz + delta.m31();
                float vz = delta.m02() * sx + delta.m12() * sy + delta.m22() * sz + delta.m32();
                float nx = Float.intBitsToFloat(data[i + 8]);
                float ny = Float.intBitsToFloat(data[i + 9]);
                float nz = Float.intBitsToFloat(data[i + 10]);
                // The normal is transformed even when none was recorded; zeros stay zeros.
                float wx = deltaNormal.m00 * nx + deltaNormal.m10 * ny + deltaNormal.m20 * nz;
                float wy = deltaNormal.m01 * nx + deltaNormal.m11 * ny + deltaNormal.m21 * nz;
                float wz = deltaNormal.m02 * nx + deltaNormal.m12 * ny + deltaNormal.m22 * nz;
                // The half-step bias lets consumers that truncate the float color back to a byte
                // recover the recorded value.
                int color = data[i + 3];
                // A combined emit is replayed as one combined call: a recorded byte of 200 becomes
                // 200.5 / 255, which truncates back to 200.
                if ((mask & M_BULK) != 0) {
                    consumer.m_5954_(vx, vy, vz,
                            ((color & 0xFF) + 0.5f) / 255.0f, ((color >>> 8 & 0xFF) + 0.5f) / 255.0f,
                            ((color >>> 16 & 0xFF) + 0.5f) / 255.0f, ((color >>> 24) + 0.5f) / 255.0f,
                            Float.intBitsToFloat(data[i + 4]), Float.intBitsToFloat(data[i + 5]),
                            data[i + 6], data[i + 7], wx, wy, wz);
                    continue;
                }
                // Re-emit only the recorded parts, in the order of the render type's format.
                for (int part : order) {
                    if ((mask & part) == 0) {
                        continue;
                    }
                    // The order only contains the six part bits, so the default branch handles
                    // M_NORMAL.
                    switch (part) {
                        case M_POS -> consumer.m_5483_(vx, vy, vz);
                        case M_COLOR -> consumer.m_6122_(color & 0xFF, color >>> 8 & 0xFF,
                                color >>> 16 & 0xFF, color >>> 24);
                        case M_UV -> consumer.m_7421_(Float.intBitsToFloat(data[i + 4]),
                                Float.intBitsToFloat(data[i + 5]));
                        case M_OVERLAY -> consumer.m_7122_(data[i + 6] & 0xFFFF, data[i + 6] >>> 16);
                        case M_LIGHT -> consumer.m_7120_(data[i + 7] & 0xFFFF, data[i + 7] >>> 16);
                        default -> consumer.m_5601_(wx, wy, wz);
                    }
                }
                consumer.m_5752_();
            }
        }
    }

    /**
     * Buffer source that passes everything to the recorded source, handing out sinks that
     * capture each vertex into the active cache.
     */
    private static final class Recorder extends MultiBufferSource.BufferSource {
        /**
         * The real source that every request is forwarded to, and the cache being filled, which is
         * null while stopped.
         */
        private MultiBufferSource delegate;
        private Cache cache;
        /**
         * Sinks are pooled across recordings; each request gets the next unused slot, so different
         * requests yield distinct sinks and separate segments.
         */
        private Sink[] sinks = new Sink[8];
        private int used;

        Recorder() {
            // The superclass needs a builder and map; this class forwards its lookup and flush
            // methods to the delegate.
            super(new BufferBuilder(256), new HashMap<>());
        }

        void start(Cache cache, MultiBufferSource delegate) {
            this.cache = cache;
            this.delegate = delegate;
            used = 0;
        }

        void stop() {
            cache = null;
            // Detaches every sink handed out, so consumers a renderer keeps after recording
            // forward emits without capturing them.
            for (int i = 0; i < used; i++) {
                sinks[i].cache = null;
            }
        }

        @Override
        public VertexConsumer m_6299_(RenderType type) {
            // The real consumer is fetched first so that emits reach the buffers even when nothing
            // is being recorded.
            VertexConsumer target = delegate.m_6299_(type);
            Cache cache = this.cache;
            if (cache == null) {
                return target;
            }
            // The pool doubles when every slot is in use.
            if (used == sinks.length) {
                sinks = Arrays.copyOf(sinks, used * 2);
            }
            Sink sink = sinks[used];
            if (sink == null) {
                sink = sinks[used] = new Sink();
            }
            used++;
            sink.cache = cache;
            sink.type = type;
            sink.delegate = target;
            // Resets the mask in case the previous use of this pooled sink ended mid-vertex.
            sink.mask = 0;
            return sink;
        }

        @Override
        public void m_173043_() {
            // Flush calls reach the delegate only when it is a BufferSource; otherwise they do
            // nothing.
            if (delegate instanceof MultiBufferSource.BufferSource buffer) {
                buffer.m_173043_();
            }
        }

        @Override
        public void m_109911_() {
            if (delegate instanceof MultiBufferSource.BufferSource buffer) {
                buffer.m_109911_();
            }
        }

        @Override
        public void m_109912_(RenderType type) {
            if (delegate instanceof MultiBufferSource.BufferSource buffer) {
                buffer.m_109912_(type);
            }
        }
    }

    /** Forwards one buffer's emits and records them into the active cache with a mask of the parts each vertex wrote. */
    private static final class Sink implements VertexConsumer, VertexBufferWriter {
        private Cache cache;
        private RenderType type;
        private VertexConsumer delegate;
        /**
         * Slots 0-2 hold position bits, 3 packed RGBA, 4-5 UV bits, 6 overlay, 7 light, 8-10
         * normal bits and 11 the mask; slots not written keep the previous vertex's values, so the
         * mask decides what replay uses.
         */
        private final int[] vertex = new int[SLOTS];
        private int mask;

        @Override
        public VertexConsumer m_5483_(double x, double y, double z) {
            delegate.m_5483_(x, y, z);
            // The double coordinates are narrowed to float before storing.
            vertex[0] = Float.floatToRawIntBits((float) x);
            vertex[1] = Float.floatToRawIntBits((float) y);
            vertex[2] = Float.floatToRawIntBits((float) z);
            mask |= M_POS;
            return this;
        }

        @Override
        public VertexConsumer m_6122_(int red, int green, int blue, int alpha) {
            delegate.m_6122_(red, green, blue, alpha);
            // Red goes in the low byte, alpha in the high byte.
            vertex[3] = (red & 0xFF) | (green & 0xFF) << 8 | (blue & 0xFF) << 16 | (alpha & 0xFF) << 24;
            mask |= M_COLOR;
            return this;
        }

        @Override
        public VertexConsumer m_7421_(float u, float v) {
            delegate.m_7421_(u, v);
            vertex[4] = Float.floatToRawIntBits(u);
            vertex[5] = Float.floatToRawIntBits(v);
            mask |= M_UV;
            return this;
        }

        @Override
        public VertexConsumer m_7122_(int u, int v) {
            delegate.m_7122_(u, v);
            // u fills the low 16 bits and v the high bits: (10, 240) gives 10 | 240 << 16.
            vertex[6] = (u & 0xFFFF) | v << 16;
            mask |= M_OVERLAY;
            return this;
        }

        @Override
        public VertexConsumer m_7120_(int u, int v) {
            delegate.m_7120_(u, v);
            vertex[7] = (u & 0xFFFF) | v << 16;
            mask |= M_LIGHT;
            return this;
        }

        @Override
        public VertexConsumer m_5601_(float x, float y, float z) {
            delegate.m_5601_(x, y, z);
            vertex[8] = Float.floatToRawIntBits(x);
            vertex[9] = Float.floatToRawIntBits(y);
            vertex[10] = Float.floatToRawIntBits(z);
            mask |= M_NORMAL;
            return this;
        }

        @Override
        public void m_5752_() {
            // Forwards first, then stores the vertex with its mask; the mask is cleared even when
            // not recording, so the next vertex starts empty.
            delegate.m_5752_();
            Cache cache = this.cache;
            if (cache != null) {
                vertex[11] = mask;
                cache.addGeneric(this, type, vertex);
            }
            mask = 0;
        }

        /** A combined emit writes every part at once, so it is captured as one vertex. */
        @Override
        public void m_5954_(float x, float y, float z, float red, float green, float blue, float alpha,
                            float u, float v, int overlay, int light, float normalX, float normalY, float normalZ) {
            delegate.m_5954_(x, y, z, red, green, blue, alpha, u, v, overlay, light, normalX, normalY, normalZ);
            Cache cache = this.cache;
            if (cache == null) {
                return;
            }
            int[] data = vertex;
            data[0] = Float.floatToRawIntBits(x);
            data[1] = Float.floatToRawIntBits(y);
            data[2] = Float.floatToRawIntBits(z);
            // Float color becomes bytes by truncation, such as 0.5 × 255 = 127.5 giving 127.
            data[3] = (int) (red * 255) & 0xFF | ((int) (green * 255) & 0xFF) << 8
                    | ((int) (blue * 255) & 0xFF) << 16 | ((int) (alpha * 255) & 0xFF) << 24;
            data[4] = Float.floatToRawIntBits(u);
            data[5] = Float.floatToRawIntBits(v);
            data[6] = overlay;
            data[7] = light;
            data[8] = Float.floatToRawIntBits(normalX);
            data[9] = Float.floatToRawIntBits(normalY);
            data[10] = Float.floatToRawIntBits(normalZ);
            // Only M_BULK is set, which makes replay use the combined call.
            data[11] = M_BULK;
            cache.addGeneric(this, type, data);
            mask = 0;
        }

        /** A default color is not captured, so the recording is marked unsafe. */
        @Override
        public void m_7404_(int red, int green, int blue, int alpha) {
            // Forwarded, but it flags the recording so the cache never becomes valid.
            delegate.m_7404_(red, green, blue, alpha);
            if (cache != null) {
                cache.unsafe = true;
            }
        }

        @Override
        public void m_141991_() {
            delegate.m_141991_();
        }

        @Override
        public VertexConsumer misc(VertexFormatElement element, int... data) {
            // Forwarded, then the recording is flagged because these element values are not
            // captured.
            delegate.misc(element, data);
            if (cache != null) {
                cache.unsafe = true;
            }
            return this;
        }

        /** Captures a bulk write before passing it on. */
        @Override
        public void push(MemoryStack stack, long ptr, int count, VertexFormatDescription format) {
            Cache cache = this.cache;
            if (cache != null) {
                // Captured before forwarding; the cast below requires the delegate to implement
                // VertexBufferWriter.
                cache.addRaw(this, type, ptr, count, format);
            }
            ((VertexBufferWriter) delegate).push(stack, ptr, count, format);
        }

        @Override
        public boolean isFullWriter() {
            // Reports the delegate's capabilities, and false when the delegate is not a
            // VertexBufferWriter.
            return delegate instanceof VertexBufferWriter writer && writer.isFullWriter();
        }

        @Override
        public boolean canUseIntrinsics() {
            return delegate instanceof VertexBufferWriter writer && writer.canUseIntrinsics();
        }
    }
}
