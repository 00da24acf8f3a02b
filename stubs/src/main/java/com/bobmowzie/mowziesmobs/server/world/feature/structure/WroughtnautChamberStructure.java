// Stand-in for Mowzie's Mobs' WroughtnautChamberStructure: only the members this mod calls.
package com.bobmowzie.mowziesmobs.server.world.feature.structure;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.NoiseColumn;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.RandomState;

import org.apache.commons.lang3.tuple.Pair;

/** The Wroughtnaut's chamber, placed where the columns around a point allow it. */
public class WroughtnautChamberStructure {
    public static Pair<BlockPos, Rotation> tryWroughtChamber(ChunkGenerator chunkGenerator, LevelHeightAccessor level, int x, int startY, int z, RandomState random) {
        NoiseColumn column = chunkGenerator.getBaseColumn(x, z, level, random);
        return column == null ? null : Pair.of(new BlockPos(x, startY, z), Rotation.NONE);
    }
}
