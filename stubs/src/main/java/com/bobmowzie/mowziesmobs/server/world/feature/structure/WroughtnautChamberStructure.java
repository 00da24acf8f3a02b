// Stand-in for Mowzie's Mobs' WroughtnautChamberStructure: only the members this mod calls.
package com.bobmowzie.mowziesmobs.server.world.feature.structure;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.NoiseColumn;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.RandomState;

import org.apache.commons.lang3.tuple.Pair;

/** The Wroughtnaut's chamber, sunk to the lowest ground of its footprint. */
public class WroughtnautChamberStructure {
    private static final int[][] CORNERS = {{-8, -8}, {8, -8}, {-8, 8}, {8, 8}};

    /** Sounds each side from the centre to a corner; no chamber where a corner has no ground below the start. */
    public static Pair<BlockPos, Rotation> tryWroughtChamber(ChunkGenerator chunkGenerator, LevelHeightAccessor level, int x, int startY, int z, RandomState random) {
        int floor = startY;
        for (int[] corner : CORNERS) {
            int centre = groundBelow(chunkGenerator.getBaseColumn(x, z, level, random), x, startY, z, level);
            int end = groundBelow(chunkGenerator.getBaseColumn(x + corner[0], z + corner[1], level, random),
                    x + corner[0], startY, z + corner[1], level);
            if (end < level.getMinBuildHeight()) return null;
            floor = Math.min(floor, Math.min(centre, end));
        }
        return Pair.of(new BlockPos(x, floor, z), Rotation.NONE);
    }

    /** The height of the first solid block at or below y; below the level when there is none. */
    private static int groundBelow(NoiseColumn column, int x, int y, int z, LevelHeightAccessor level) {
        while (y >= level.getMinBuildHeight() && column.getBlock(new BlockPos(x, y, z)).isAir()) y--;
        return y;
    }
}
