// Stand-in for Zeta's MultiChunkFeatureGenerator: only the members this mod calls.
package org.violetmoon.zeta.world.generator.multichunk;

import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelReader;

/** A feature generator that spans chunks. */
public abstract class MultiChunkFeatureGenerator {
    public void forEachChunkBlock(LevelReader level, BlockPos chunkCorner, int minY, int maxY, Consumer<BlockPos> action) {
        for (int x = 0; x < 16; x++) {
            for (int z = 0; z < 16; z++) {
                for (int y = minY; y <= maxY; y++) {
                    action.accept(new BlockPos(chunkCorner.getX() + x, y, chunkCorner.getZ() + z));
                }
            }
        }
    }
}
