/*
 * Builds a contraption's collision boxes by moving each block's collision shape to its position
 * and uniting the shapes. The fast path collects every shape's plane coordinates per axis, merges
 * them into one sorted grid, and sets each covered cell in a single bitset, producing one
 * ArrayVoxelShape. Any failed precondition in that path returns null, and combine then falls back
 * to joining the shapes one by one with OR. The merged shape is then converted to axis-aligned
 * boxes.
 */
package com.wellevo.collections_of_optimizations.core;

import com.wellevo.collections_of_optimizations.mixin.create.ArrayVoxelShapeUnionInvoker;
import com.wellevo.collections_of_optimizations.mixin.create.VoxelShapeUnionAccessor;

import it.unimi.dsi.fastutil.doubles.DoubleList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.ArrayVoxelShape;
import net.minecraft.world.phys.shapes.BitSetDiscreteVoxelShape;
import net.minecraft.world.phys.shapes.BooleanOp;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.CubeVoxelShape;
import net.minecraft.world.phys.shapes.DiscreteVoxelShape;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

// builds a contraption's collision boxes by uniting its block shapes on one
// merged grid, falling back to sequential joins
public final class ContraptionCollisionUnion {

    // distinct planes on an axis closer than this abort the grid union
    private static final double MIN_GAP = 1.0E-6;

    // ceiling on the merged grid's cell count
    private static final long MAX_CELLS = 128L * 1024 * 1024;

    /**
     * The order fixes axis indices 0, 1 and 2 as x, y and z in the grid, local and totals arrays.
     */
    private static final Direction.Axis[] AXES =
            { Direction.Axis.X, Direction.Axis.Y, Direction.Axis.Z };

    private ContraptionCollisionUnion() {}

    public static List<AABB> collisionBoxes(
            Map<BlockPos, StructureTemplate.StructureBlockInfo> blocks, BlockGetter level) {

        List<VoxelShape> shapes = new ArrayList<>();
        for (Map.Entry<BlockPos, StructureTemplate.StructureBlockInfo> entry : blocks.entrySet()) {
            StructureTemplate.StructureBlockInfo info = entry.getValue();
            BlockPos pos = entry.getKey();

            // With an empty collision context the shape does not depend on any entity, and blocks
            // with no collision are skipped.
            VoxelShape shape = info.state().getCollisionShape(level, pos, CollisionContext.empty());
            if (shape.isEmpty()) {
                continue;
            }
            shapes.add(shape.move(pos.getX(), pos.getY(), pos.getZ()));
        }
        return optimizedBoxes(combine(shapes));
    }

    /**
     * The boxes of a shape. Array and cube shapes are rebuilt from their
     * boxes through {@link #combine}; any other shape is optimized directly.
     */
    public static List<AABB> optimizedBoxes(VoxelShape unoptimized) {
        // The class is compared exactly, so subclasses take the optimize path. For an array or
        // cube shape, each box becomes its own part and is reunited; for example, three boxes give
        // three parts to combine.
        Class<?> cls = unoptimized.getClass();
        if (cls != ArrayVoxelShape.class && cls != CubeVoxelShape.class) {
            return unoptimized.optimize().toAabbs();
        }
        List<VoxelShape> parts = new ArrayList<>();
        unoptimized.forAllBoxes((minX, minY, minZ, maxX, maxY, maxZ) ->
                parts.add(Shapes.box(minX, minY, minZ, maxX, maxY, maxZ)));
        return combine(parts).toAabbs();
    }

    /**
     * Union on a merged grid; when that is not possible, falls back to
     * sequential union.
     */
    public static VoxelShape combine(List<VoxelShape> shapes) {
        VoxelShape union;
        try {
            union = union(shapes);
        } catch (RuntimeException | LinkageError e) {
            union = null;
        }
        return union != null ? union : chain(shapes);
    }

    public static VoxelShape chain(List<VoxelShape> shapes) {
        // An empty list yields the empty shape.
        VoxelShape combined = Shapes.empty();
        for (VoxelShape shape : shapes) {
            combined = Shapes.join(combined, shape, BooleanOp.OR);
        }
        return combined;
    }

    // merges every shape's planes into one grid per axis and sets the cells
    // each shape covers. null when fewer than two shapes are given or the
    // shapes cannot be merged this way
    private static VoxelShape union(List<VoxelShape> shapes) {
        int count = shapes.size();
        // Zero or one shape goes to chain, which returns the empty shape or that shape joined with
        // empty.
        if (count < 2) {
            return null;
        }

        DiscreteVoxelShape[] parts = new DiscreteVoxelShape[count];
        // The layout is local[axis][shape]: the shape's planes on that axis. totals sizes the
        // buffer mergeAxis needs for that axis.
        double[][][] local = new double[3][count][];
        int[] totals = new int[3];
        for (int i = 0; i < count; i++) {
            VoxelShape shape = shapes.get(i);
            DiscreteVoxelShape part = voxels(shape);
            if (part == null) {
                return null;
            }
            parts[i] = part;
            for (int a = 0; a < 3; a++) {
                double[] values = readCoords(coords(shape, AXES[a]), part.getSize(AXES[a]));
                if (values == null) {
                    return null;
                }
                local[a][i] = values;
                totals[a] += values.length;
            }
        }

        double[][] grid = new double[3][];
        for (int a = 0; a < 3; a++) {
            grid[a] = mergeAxis(local[a], totals[a]);
            if (grid[a] == null) {
                return null;
            }
        }

        // Each axis has one cell fewer than it has planes. For example, unit cubes at x 0..1 and
        // 1..2 give planes {0,1,1,2}, which merge to {0,1,2}, so nx is 2.
        int nx = grid[0].length - 1;
        int ny = grid[1].length - 1;
        int nz = grid[2].length - 1;
        // The multiplication uses long so a large grid cannot overflow before the 128M-cell check.
        if ((long) nx * ny * nz > MAX_CELLS) {
            return null;
        }

        BitSetDiscreteVoxelShape bits = new BitSetDiscreteVoxelShape(nx, ny, nz);
        for (int i = 0; i < count; i++) {
            // The grid holds every shape's planes, so each local plane maps to the grid index of
            // that plane.
            int[] xa = indices(local[0][i], grid[0]);
            int[] ya = indices(local[1][i], grid[1]);
            int[] za = indices(local[2][i], grid[2]);
            if (xa == null || ya == null || za == null) {
                return null;
            }
            DiscreteVoxelShape part = parts[i];
            // Each full local cell covers every grid cell between its mapped planes. For example,
            // local x cell 0..1 on grid {0, 0.5, 1} maps to indices 0 and 2 and fills grid cells 0
            // and 1.
            for (int x = 0; x < xa.length - 1; x++) {
                for (int y = 0; y < ya.length - 1; y++) {
                    for (int z = 0; z < za.length - 1; z++) {
                        if (part.isFull(x, y, z)) {
                            fill(bits, xa[x], xa[x + 1], ya[y], ya[y + 1], za[z], za[z + 1]);
                        }
                    }
                }
            }
        }
        return create(bits, grid[0], grid[1], grid[2]);
    }

    // a shape's plane positions on one axis, or null unless there is one more
    // than the cell count and they are finite, not -0.0 and strictly ascending
    private static double[] readCoords(DoubleList list, int cells) {
        if (list == null) {
            return null;
        }
        int size = list.size();
        if (size < 2 || size != cells + 1) {
            return null;
        }
        double[] values = new double[size];
        for (int i = 0; i < size; i++) {
            double value = list.getDouble(i);
            // -0.0 equals 0.0 for the != dedupe in mergeAxis, but Arrays.sort and binarySearch
            // order it below 0.0. Rejecting it keeps the dedupe, sort and lookup consistent.
            if (!Double.isFinite(value) || Double.doubleToRawLongBits(value) == Long.MIN_VALUE) {
                return null;
            }
            // The check fails on equal or descending neighbours, so the planes stay strictly
            // ascending.
            if (i > 0 && !(value > values[i - 1])) {
                return null;
            }
            values[i] = value;
        }
        return values;
    }

    // the sorted distinct planes of all shapes on one axis, or null when two
    // distinct planes lie within MIN_GAP of each other
    private static double[] mergeAxis(double[][] lists, int total) {
        double[] merged = new double[total];
        int at = 0;
        for (double[] list : lists) {
            System.arraycopy(list, 0, merged, at, list.length);
            at += list.length;
        }
        Arrays.sort(merged);
        int unique = 0;
        for (double v : merged) {
            // Duplicates are compacted in place; unique counts the kept prefix.
            if (unique <= 0 || v != merged[unique - 1]) {
                // Because of the negation, a gap of exactly MIN_GAP also aborts. For example,
                // planes 0.5 and 0.5000001 are 1e-7 apart, so the union returns null.
                if (unique > 0 && !(v - merged[unique - 1] > MIN_GAP)) {
                    return null;
                }
                merged[unique++] = v;
            }
        }
        return Arrays.copyOf(merged, unique);
    }

    private static int[] indices(double[] values, double[] grid) {
        int[] result = new int[values.length];
        for (int i = 0; i < values.length; i++) {
            // A negative result means the value is not in the grid, and the fast union is
            // abandoned.
            int index = Arrays.binarySearch(grid, values[i]);
            if (index < 0) {
                return null;
            }
            result[i] = index;
        }
        return result;
    }

    private static void fill(BitSetDiscreteVoxelShape bits,
                             int x0, int x1, int y0, int y1, int z0, int z1) {
        // The ranges are half-open, so the cell at index x1 is left for the next local cell.
        for (int x = x0; x < x1; x++) {
            for (int y = y0; y < y1; y++) {
                for (int z = z0; z < z1; z++) {
                    bits.fill(x, y, z);
                }
            }
        }
    }

    private static DiscreteVoxelShape voxels(VoxelShape shape) {
        return ((VoxelShapeUnionAccessor) shape).coo$getShape();
    }

    private static DoubleList coords(VoxelShape shape, Direction.Axis axis) {
        return ((VoxelShapeUnionAccessor) shape).coo$getCoords(axis);
    }

    private static VoxelShape create(DiscreteVoxelShape bits, double[] xs, double[] ys, double[] zs) {
        return ArrayVoxelShapeUnionInvoker.coo$create(bits, xs, ys, zs);
    }
}
