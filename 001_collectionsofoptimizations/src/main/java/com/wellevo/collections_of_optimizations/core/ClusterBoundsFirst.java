package com.wellevo.collections_of_optimizations.core;

import java.util.Set;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.phys.Vec3;

import org.violetmoon.zeta.world.generator.multichunk.ClusterShape;
import org.violetmoon.zeta.world.generator.multichunk.MultiChunkFeatureGenerator;

/**
 * Cheap ellipsoid bound checks that let read-only cluster contexts skip
 * positions and chunks outside the cluster.
 */
public final class ClusterBoundsFirst {
    // cluster contexts known to only read, so positions outside the
    // ellipsoid may be skipped
    private static final Set<String> READ_ONLY_CONTEXTS = Set.of(
            "org.violetmoon.quark.content.world.gen.BigStoneClusterGenerator$1",
            "org.violetmoon.quark.content.world.undergroundstyle.base.UndergroundStyleGenerator$Context"
    );

    /**
     * Cached per class, so the name check runs once per context type. The match is on the exact
     * class name, so subclasses are not read-only.
     */
    private static final ClassValue<Boolean> READ_ONLY =
            new ClassValue<>() {
                @Override
                protected Boolean computeValue(Class<?> type) {
                    return READ_ONLY_CONTEXTS.contains(type.getName());
                }
            };

    // true when the generator inherits MultiChunkFeatureGenerator's
    // forEachChunkBlock instead of overriding it
    private static final ClassValue<Boolean> CHUNK_LOOP =
            new ClassValue<>() {
                @Override
                protected Boolean computeValue(Class<?> type) {
                    try {
                        // getMethod also finds inherited public methods. An override is declared
                        // by the generator's own class, which gives false, so chunks are never
                        // skipped for it.
                        return type
                                .getMethod("forEachChunkBlock",
                                        LevelReader.class, BlockPos.class, int.class, int.class, Consumer.class)
                                .getDeclaringClass() == MultiChunkFeatureGenerator.class;
                    } catch (NoSuchMethodException | LinkageError e) {
                        return false;
                    }
                }
            };

    private ClusterBoundsFirst() {}

    /**
     * Whether the position lies outside the cluster's ellipsoid for a read-only context.
     */
    public static boolean skips(Object context, ClusterShape shape, BlockPos pos) {
        // Contexts that may write never skip a position.
        if (!READ_ONLY.get(context.getClass())) {
            return false;
        }

        BlockPos src = shape.src();
        Vec3 radius = shape.radius();

        // Each offset is divided by that axis's radius, e.g. an offset of 3 over a radius of 2
        // gives 1.5. A zero radius gives infinity, or NaN for a zero offset, and NaN keeps the
        // position.
        double dx = (pos.getX() - src.getX()) / radius.x;
        double dy = (pos.getY() - src.getY()) / radius.y;
        double dz = (pos.getZ() - src.getZ()) / radius.z;

        // Strict, so positions on the ellipsoid's surface are kept.
        return dx * dx + dy * dy + dz * dz > 1.0;
    }

    /**
     * Whether the cluster's horizontal ellipse misses the chunk's 16x16 column.
     */
    public static boolean missesChunk(Object generator, Object context, ClusterShape shape, BlockPos chunkCorner) {
        // Both the context and the generator's inherited chunk loop must qualify, or the chunk is
        // never skipped.
        if (!READ_ONLY.get(context.getClass()) || !CHUNK_LOOP.get(generator.getClass())) {
            return false;
        }

        BlockPos src = shape.src();
        Vec3 radius = shape.radius();

        // the point of the chunk nearest the cluster's centre
        int x = Math.min(Math.max(src.getX(), chunkCorner.getX()), chunkCorner.getX() + 15);
        int z = Math.min(Math.max(src.getZ(), chunkCorner.getZ()), chunkCorner.getZ() + 15);

        // Example: centre x 40 with a chunk spanning 0 to 15 clamps x to 15, giving dx = 25 /
        // radius. A centre inside the chunk gives 0.
        double dx = (x - src.getX()) / radius.x;
        double dz = (z - src.getZ()) / radius.z;

        // Strict, so a chunk just touching the ellipse is still visited.
        return dx * dx + dz * dz > 1.0;
    }
}
