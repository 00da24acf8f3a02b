/*
 * Casts block rays from a per-thread instance. cast walks the block cells from the start point
 * toward the end. For each cell, block fetches the state and shape, from the memo where allowed,
 * and clipShape intersects the segment with the shape's boxes taken from a global box cache. A hit
 * copies the shape fields into the public hit fields and block coordinates, which result and
 * blockPos read. beginMemo and endMemo bracket a nestable scope in which shapes and the collision
 * context are remembered, but only for casts whose collision context belongs to the owner UUID.
 */
package com.wellevo.collections_of_optimizations.core;

import com.wellevo.collections_of_optimizations.mixin.vanilla.ClipContextFluidAccessor;

import java.util.Arrays;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.EntityCollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jspecify.annotations.Nullable;

/**
 * Block ray cast that walks the voxels like vanilla, but tests each block's shape against a cached
 * flat array of its boxes. Inside a memo scope, block states and shapes are also remembered per
 * position for casts made on behalf of the scope's owner entity.
 * <p>
 * The result pieces are fields rather than a return object so nothing is allocated per call. They
 * describe the last hit until the next hit overwrites them.
 */
public final class LeanRay {

    /**
     * Must stay a power of two because boxesOf masks the identity hash with BOX_SLOTS - 1; each
     * slot holds one shape, and a shape landing in the same slot replaces it.
     */
    private static final int BOX_SLOTS = 512;
    private static final Boxes[] BOXES = new Boxes[BOX_SLOTS];
    private static final ThreadLocal<LeanRay> PER_THREAD = ThreadLocal.withInitial(LeanRay::new);

    /**
     * Capacity of the per-scope memo; past 64 position and mode pairs, further blocks are still
     * looked up but no longer stored.
     */
    private static final int MEMO_SIZE = 64;

    /** Resolve mode of a direct collider cast, which has no {@link ClipContext.Block} to name it. */
    private static final int DIRECT_COLLIDER = ClipContext.Block.COLLIDER.ordinal();

    private LeanRay() {
    }

    /**
     * Each thread gets its own instance, so hit fields and the memo are never shared between
     * threads.
     */
    public static LeanRay get() {
        return PER_THREAD.get();
    }

    /** Per shape class, whether it is defined in the Minecraft shapes package. */
    private static final ClassValue<Boolean> STOCK_SHAPE =
            new ClassValue<Boolean>() {
                @Override
                protected Boolean computeValue(Class<?> type) {
                    // Decided by package-name prefix; ClassValue computes it once per class.
                    return type.getName().startsWith("net.minecraft.world.phys.shapes.");
                }
            };

    /**
     * Reused for world lookups, so testing a cell allocates no BlockPos.
     */
    private final BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
    /**
     * Memo entries are parallel arrays valid from 0 to memoCount - 1, keyed by packed position
     * together with block mode, so entries from casts with different modes stay apart.
     */
    private final long[] memoPos = new long[MEMO_SIZE];
    private final BlockState[] memoState = new BlockState[MEMO_SIZE];
    private final VoxelShape[] memoShape = new VoxelShape[MEMO_SIZE];
    private final int[] memoMode = new int[MEMO_SIZE];
    /**
     * Nesting depth of beginMemo calls; the memo and the context cache are used only while it is
     * above zero.
     */
    private int memoDepth;
    private UUID memoOwner;
    /**
     * Entity whose collision context is cached in this scope; contextFor compares it by identity.
     */
    private Entity memoContextEntity;
    private CollisionContext memoContext;
    private int memoCount;
    /** Hit of the last successful {@link #clipShape} call. */
    private double shapeX;
    private double shapeY;
    private double shapeZ;
    private Direction shapeDirection;
    private boolean shapeInside;

    public double hitX;

    /**
     * Written by clipShape and face only; face reads it to reject crossings farther along than the
     * best so far.
     */
    private double shapeFraction;
    public double hitY;
    public double hitZ;
    public Direction direction;
    public boolean inside;
    public BlockState hitState;

    /**
     * Block coordinates of the last hit; blockPos and result each build a new BlockPos from them.
     */
    private int blockX;
    private int blockY;
    private int blockZ;

    public static boolean stockShape(VoxelShape shape) {
        return STOCK_SHAPE.get(shape.getClass());
    }

    public static boolean handles(double fromX, double fromY, double fromZ, double toX, double toY,
            double toZ) {
        // Double.compare treats 0.0 and -0.0 as different and NaN as equal to NaN, so this is
        // false only when every coordinate pair is equal under that comparison.
        return Double.compare(fromX, toX) != 0 || Double.compare(fromY, toY) != 0
                || Double.compare(fromZ, toZ) != 0;
    }

    /**
     * Steps blocks from start to end and returns whether any block stops the ray, filling the hit
     * fields on a hit.
     */
    public boolean cast(BlockGetter level, @Nullable ClipContext clip, @Nullable CollisionContext collision,
            boolean exactDirection, double fromX, double fromY, double fromZ, double toX, double toY, double toZ) {
        // The walk's start and end points come from m_14139_ with -1.0E-7 and the two endpoints in
        // swapped order; the cell tests still receive the original from and to coordinates.
        double endX = Mth.m_14139_(-1.0E-7, toX, fromX);
        double endY = Mth.m_14139_(-1.0E-7, toY, fromY);
        double endZ = Mth.m_14139_(-1.0E-7, toZ, fromZ);
        double startX = Mth.m_14139_(-1.0E-7, fromX, toX);
        double startY = Mth.m_14139_(-1.0E-7, fromY, toY);
        double startZ = Mth.m_14139_(-1.0E-7, fromZ, toZ);
        int x = Mth.m_14107_(startX);
        int y = Mth.m_14107_(startY);
        int z = Mth.m_14107_(startZ);

        // The starting cell is tested before any step, so a ray that begins in a blocking shape
        // can hit in its own cell.
        if (block(level, clip, collision, exactDirection, fromX, fromY, fromZ, toX, toY, toZ,
                x, y, z)) {
            return true;
        }

        double spanX = endX - startX;
        double spanY = endY - startY;
        double spanZ = endZ - startZ;
        int signX = Mth.m_14205_(spanX);
        int signY = Mth.m_14205_(spanY);
        int signZ = Mth.m_14205_(spanZ);
        // An axis with no span gets Double.MAX_VALUE, so its next value never wins the comparison
        // and the walk never steps along that axis.
        double stepX = signX == 0 ? Double.MAX_VALUE : signX / spanX;
        double stepY = signY == 0 ? Double.MAX_VALUE : signY / spanY;
        double stepZ = signZ == 0 ? Double.MAX_VALUE : signZ / spanZ;
        double nextX = stepX * (signX > 0 ? 1.0 - Mth.m_14185_(startX) : Mth.m_14185_(startX));
        double nextY = stepY * (signY > 0 ? 1.0 - Mth.m_14185_(startY) : Mth.m_14185_(startY));
        double nextZ = stepZ * (signZ > 0 ? 1.0 - Mth.m_14185_(startZ) : Mth.m_14185_(startZ));

        do {
            // When no axis has a next value at or below 1.0, the walk has passed the end with no
            // hit; the negated form also stops on NaN.
            if (!(nextX <= 1.0) && !(nextY <= 1.0) && !(nextZ <= 1.0)) {
                return false;
            }
            // Steps the axis with the smallest next value; ties between x and y step y, and ties
            // with z step z. Example: nextX 0.3, nextY 0.5, nextZ 0.3 steps z, because nextX <
            // nextZ is false.
            if (nextX < nextY) {
                if (nextX < nextZ) {
                    x += signX;
                    nextX += stepX;
                } else {
                    z += signZ;
                    nextZ += stepZ;
                }
            } else if (nextY < nextZ) {
                y += signY;
                nextY += stepY;
            } else {
                z += signZ;
                nextZ += stepZ;
            }
        } while (!block(level, clip, collision, exactDirection, fromX, fromY, fromZ, toX, toY,
                toZ, x, y, z));
        return true;
    }

    /** Opens a cast scope that caches shapes and the collision context of the owner entity, nestable. */
    public void beginMemo(UUID owner) {
        // Only the outermost call sets the owner and empties the memo; nested calls just count
        // depth, so their owner argument is ignored.
        if (memoDepth++ == 0) {
            memoOwner = owner;
            memoCount = 0;
        }
    }

    public void endMemo() {
        // Only the outermost call clears; state and shape slots are nulled so the memo keeps no
        // references after the scope, while stale positions are hidden by memoCount 0.
        if (--memoDepth > 0) {
            return;
        }
        Arrays.fill(memoState, 0, memoCount, null);
        Arrays.fill(memoShape, 0, memoCount, null);
        memoCount = 0;
        memoOwner = null;
        memoContextEntity = null;
        memoContext = null;
    }

    /** The entity's collision context, kept for the rest of the scope when the entity is the owner. */
    public CollisionContext contextFor(Entity entity) {
        // The same entity object again returns the cached context without building a new one.
        if (memoDepth > 0 && memoContextEntity == entity) {
            return memoContext;
        }
        CollisionContext context = CollisionContext.m_82750_(entity);
        // Only the owner's context is stored; any other entity gets a fresh context on every call.
        if (memoDepth > 0 && entity.m_20148_().equals(memoOwner)) {
            memoContextEntity = entity;
            memoContext = context;
        }
        return context;
    }

    private boolean memoFor(@Nullable ClipContext clip, @Nullable CollisionContext collision) {
        if (memoDepth == 0) {
            return false;
        }
        // A clip's own collision context decides ownership, and a direct cast uses the collision
        // argument; only an entity context whose entity's m_20148_ equals the owner qualifies, so
        // casts for other entities neither read nor fill the memo.
        CollisionContext context = clip != null
                ? ((ClipContextFluidAccessor) clip).coo$collisionContext() : collision;
        return context instanceof EntityCollisionContext entityContext
                && entityContext.m_193113_() != null
                && entityContext.m_193113_().m_20148_().equals(memoOwner);
    }

    public BlockPos blockPos() {
        return new BlockPos(blockX, blockY, blockZ);
    }

    /** Builds the hit result of the last hit. */
    public BlockHitResult result() {
        return new BlockHitResult(new Vec3(hitX, hitY, hitZ), direction, new BlockPos(blockX, blockY, blockZ), inside);
    }

    private boolean block(BlockGetter level, @Nullable ClipContext clip, @Nullable CollisionContext collision,
            boolean exactDirection, double fromX, double fromY, double fromZ, double toX, double toY, double toZ,
            int x, int y, int z) {
        cursor.m_122178_(x, y, z);
        BlockState state = null;
        VoxelShape shape = null;
        boolean memo = memoFor(clip, collision);
        long key = memo ? BlockPos.m_121882_(x, y, z) : 0L;
        int mode = memo
                ? clip != null ? ((ClipContextFluidAccessor) clip).coo$blockMode().ordinal() : DIRECT_COLLIDER : 0;
        if (memo) {
            // Linear scan over at most 64 entries; the first match wins.
            for (int i = 0; i < memoCount; i++) {
                if (memoPos[i] == key && memoMode[i] == mode) {
                    state = memoState[i];
                    shape = memoShape[i];
                    break;
                }
            }
        }
        // A null state means no memo entry was found; a ClipContext supplies the shape when given,
        // otherwise the collision context does.
        if (state == null) {
            state = level.m_8055_(cursor);
            shape = clip != null
                    ? clip.m_45694_(state, level, cursor)
                    : state.m_60742_(level, cursor, collision);
            // Once the memo is full, later blocks are computed on every visit but not stored.
            if (memo && memoCount < MEMO_SIZE) {
                memoPos[memoCount] = key;
                memoState[memoCount] = state;
                memoShape[memoCount] = shape;
                memoMode[memoCount] = mode;
                memoCount++;
            }
        }
        // An empty or missed shape lets the walk move on to the next cell.
        if (!clipShape(shape, fromX, fromY, fromZ, toX, toY, toZ, x, y, z)) {
            return false;
        }
        hitX = shapeX;
        hitY = shapeY;
        hitZ = shapeZ;
        hitState = state;
        direction = shapeDirection;
        inside = shapeInside;
        blockX = x;
        blockY = y;
        blockZ = z;

        // With exactDirection, the state's m_60820_ shape is also clipped; if it is hit strictly
        // closer to from than the first hit, only its face direction replaces direction, while the
        // point, state and block stay from the first shape. Squared distances avoid a square root.
        if (exactDirection && clipShape(state.m_60820_(level, cursor), fromX, fromY, fromZ, toX, toY, toZ, x, y, z)) {
            double ix = shapeX - fromX;
            double iy = shapeY - fromY;
            double iz = shapeZ - fromZ;
            double hx = hitX - fromX;
            double hy = hitY - fromY;
            double hz = hitZ - fromZ;
            if (ix * ix + iy * iy + iz * iz < hx * hx + hy * hy + hz * hz) {
                direction = shapeDirection;
            }
        }
        return true;
    }

    /**
     * Tests one shape placed at block x, y, z against the ray segment, filling the shape hit fields
     * on a hit. A start just inside one of the boxes counts as an inside hit facing against the ray.
     */
    private boolean clipShape(VoxelShape shape, double fromX, double fromY, double fromZ, double toX, double toY,
            double toZ, int x, int y, int z) {
        if (shape.m_83281_()) {
            return false;
        }
        double dx = toX - fromX;
        double dy = toY - fromY;
        double dz = toZ - fromZ;
        // Segments with squared length below 1.0E-7 count as no movement and never hit.
        if (dx * dx + dy * dy + dz * dz < 1.0E-7) {
            return false;
        }
        double[] boxes = boxesOf(shape);
        // The inside test uses a point 0.1% along the segment, so a start on a box face counts as
        // inside only when the ray heads into the box. Example: a full box in block 0,0,0 and a
        // ray from x 1.0 toward 2.0 gives x 1.001, outside because max is exclusive; toward 0.0 it
        // gives 0.999, inside.
        double nudgedX = fromX + dx * 0.001;
        double nudgedY = fromY + dy * 0.001;
        double nudgedZ = fromZ + dz * 0.001;

        double localX = nudgedX - x;
        double localY = nudgedY - y;
        double localZ = nudgedZ - z;
        for (int i = 0; i < boxes.length; i += 6) {
            if (boxes[i] <= localX && localX < boxes[i + 3]
                    && boxes[i + 1] <= localY && localY < boxes[i + 4]
                    && boxes[i + 2] <= localZ && localZ < boxes[i + 5]) {
                shapeX = nudgedX;
                shapeY = nudgedY;
                shapeZ = nudgedZ;
                shapeDirection = Direction.m_122366_(dx, dy, dz).m_122424_();
                shapeInside = true;
                return true;
            }
        }

        // This holds the smallest segment fraction t found so far. Starting at
        // 1.0 limits hits to the segment.
        shapeFraction = 1.0;
        Direction found = null;
        // Only faces the ray moves toward are tested: positive dx tests each box's min x face,
        // reported as WEST, and negative dx its max x face, as EAST; components within 1.0E-7 of
        // zero skip that axis.
        for (int i = 0; i < boxes.length; i += 6) {
            double minX = boxes[i] + x;
            double minY = boxes[i + 1] + y;
            double minZ = boxes[i + 2] + z;
            double maxX = boxes[i + 3] + x;
            double maxY = boxes[i + 4] + y;
            double maxZ = boxes[i + 5] + z;

            if (dx > 1.0E-7) {
                found = face(found, dx, dy, dz, minX, minY, maxY, minZ, maxZ, Direction.WEST, fromX, fromY, fromZ);
            } else if (dx < -1.0E-7) {
                found = face(found, dx, dy, dz, maxX, minY, maxY, minZ, maxZ, Direction.EAST, fromX, fromY, fromZ);
            }
            if (dy > 1.0E-7) {
                // One face routine serves every axis by rotating its arguments, passing the across
                // components and starts in y, z, x or z, x, y order.
                found = face(found, dy, dz, dx, minY, minZ, maxZ, minX, maxX, Direction.DOWN, fromY, fromZ, fromX);
            } else if (dy < -1.0E-7) {
                found = face(found, dy, dz, dx, maxY, minZ, maxZ, minX, maxX, Direction.UP, fromY, fromZ, fromX);
            }
            if (dz > 1.0E-7) {
                found = face(found, dz, dx, dy, minZ, minX, maxX, minY, maxY, Direction.NORTH, fromZ, fromX, fromY);
            } else if (dz < -1.0E-7) {
                found = face(found, dz, dx, dy, maxZ, minX, maxX, minY, maxY, Direction.SOUTH, fromZ, fromX, fromY);
            }
        }
        if (found == null) {
            return false;
        }
        // The hit point lies at the smallest fraction on the original, un-nudged segment.
        shapeX = fromX + shapeFraction * dx;
        shapeY = fromY + shapeFraction * dy;
        shapeZ = fromZ + shapeFraction * dz;
        shapeDirection = found;
        shapeInside = false;
        return true;
    }

    private Direction face(@Nullable Direction previous, double along, double acrossA, double acrossB, double plane,
            double minA, double maxA, double minB, double maxB, Direction facing, double start, double startA,
            double startB) {
        // t is the segment fraction where the ray meets the plane, and a and b are the other two
        // coordinates there. Example: start x 0.5, dx 2.0 and plane 1.0 give t 0.25. A crossing
        // counts only when t is above 0, below the best so far, and within the face widened by
        // 1.0E-7 on each side.
        double t = (plane - start) / along;
        double a = startA + t * acrossA;
        double b = startB + t * acrossB;
        if (0.0 < t && t < shapeFraction && minA - 1.0E-7 < a && a < maxA + 1.0E-7 && minB - 1.0E-7 < b
                && b < maxB + 1.0E-7) {
            shapeFraction = t;
            return facing;
        }
        return previous;
    }

    /** Returns the shape's boxes as a cached flat array of minX, minY, minZ, maxX, maxY, maxZ. */
    private static double[] boxesOf(VoxelShape shape) {
        // The slot is the identity hash masked to 0 to 511; a cached entry is used only for the
        // identical shape object, so equal but distinct shapes fill separate entries.
        int slot = System.identityHashCode(shape) & (BOX_SLOTS - 1);
        Boxes cached = BOXES[slot];
        if (cached != null && cached.shape == shape) {
            return cached.boxes;
        }
        // Single-element arrays let the lambda replace the buffer and advance the count; the
        // buffer starts with room for four boxes and doubles when full.
        double[][] collected = {new double[24]};
        int[] count = {0};
        shape.m_83286_((minX, minY, minZ, maxX, maxY, maxZ) -> {
            double[] into = collected[0];
            if (count[0] + 6 > into.length) {
                collected[0] = into = Arrays.copyOf(into, into.length * 2);
            }
            into[count[0]++] = Math.min(minX, maxX);
            into[count[0]++] = Math.min(minY, maxY);
            into[count[0]++] = Math.min(minZ, maxZ);
            into[count[0]++] = Math.max(minX, maxX);
            into[count[0]++] = Math.max(minY, maxY);
            into[count[0]++] = Math.max(minZ, maxZ);
        });
        // Trimmed to exactly six values per box, since the loops in clipShape run over the whole
        // array length.
        double[] boxes = Arrays.copyOf(collected[0], count[0]);
        BOXES[slot] = new Boxes(shape, boxes);
        return boxes;
    }

    /**
     * Keeps the shape beside its boxes so a slot hit can be confirmed by identity.
     */
    private record Boxes(VoxelShape shape, double[] boxes) {
    }
}
