// Stand-in for Minecraft's Beardifier: only the members this mod calls.
package net.minecraft.world.level.levelgen;

import it.unimi.dsi.fastutil.objects.ObjectListIterator;

import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.TerrainAdjustment;
import net.minecraft.world.level.levelgen.structure.pools.JigsawJunction;

/** Adds density around structure pieces and junctions so terrain meets them. */
public class Beardifier implements DensityFunctions.BeardifierOrMarker {
    protected final ObjectListIterator<Rigid> pieceIterator;
    protected final ObjectListIterator<JigsawJunction> junctionIterator;

    public Beardifier(ObjectListIterator<Rigid> pieceIterator, ObjectListIterator<JigsawJunction> junctionIterator) {
        this.pieceIterator = pieceIterator;
        this.junctionIterator = junctionIterator;
    }

    @Override
    public double compute(DensityFunction.FunctionContext context) {
        int blockX = context.blockX();
        int blockY = context.blockY();
        int blockZ = context.blockZ();
        double density = 0.0;
        while (pieceIterator.hasNext()) {
            Rigid rigid = pieceIterator.next();
            BoundingBox box = rigid.box();
            int ground = box.minY() + rigid.groundLevelDelta();
            int dx = Math.max(0, Math.max(box.minX() - blockX, blockX - box.maxX()));
            int dz = Math.max(0, Math.max(box.minZ() - blockZ, blockZ - box.maxZ()));
            int toGround = blockY - ground;
            int dy = switch (rigid.terrainAdjustment()) {
                case NONE -> 0;
                case BURY, BEARD_THIN -> toGround;
                case BEARD_BOX -> Math.max(0, Math.max(ground - blockY, blockY - box.maxY()));
                case ENCAPSULATE -> Math.max(0, Math.max(box.minY() - blockY, blockY - box.maxY()));
            };
            density += switch (rigid.terrainAdjustment()) {
                case NONE -> 0.0;
                case BURY -> bury(dx, dy / 2.0, dz);
                case BEARD_THIN, BEARD_BOX -> beard(dx, dy, dz, toGround) * 0.8;
                case ENCAPSULATE -> bury(dx / 2.0, dy / 2.0, dz / 2.0) * 0.8;
            };
        }
        pieceIterator.back(Integer.MAX_VALUE);
        while (junctionIterator.hasNext()) {
            JigsawJunction junction = junctionIterator.next();
            int dy = blockY - junction.getSourceGroundY();
            density += beard(blockX - junction.getSourceX(), dy, blockZ - junction.getSourceZ(), dy) * 0.4;
        }
        junctionIterator.back(Integer.MAX_VALUE);
        return density;
    }

    /** Falls from 1 at the piece to 0 six blocks away. */
    private static double bury(double x, double y, double z) {
        double distance = Math.sqrt(x * x + y * y + z * z);
        return distance >= 6.0 ? 0.0 : 1.0 - distance / 6.0;
    }

    /** The beard kernel: 24 blocks wide on each axis, from -12 to 11. */
    private static double beard(int x, int y, int z, int toGround) {
        if (x < -12 || x > 11 || y < -12 || y > 11 || z < -12 || z > 11) return 0.0;
        double up = toGround + 0.5;
        double horizontal = (double) x * x + (double) z * z;
        // Squares y here, unlike Minecraft's precomputed float kernel, which squares y + 0.5.
        double kernel = Math.exp(-((double) y * y / 16.0 + horizontal / 16.0));
        // Uses an exact square root where Minecraft uses a fast approximate inverse square root.
        return -up / Math.sqrt(up * up / 2.0 + horizontal / 2.0) / 2.0 * kernel;
    }

    /** A structure piece and how terrain meets it. */
    public record Rigid(BoundingBox box, TerrainAdjustment terrainAdjustment, int groundLevelDelta) {
    }
}
