// Stand-in for Zeta's ClusterBasedGenerator: only the members this mod calls.
package org.violetmoon.zeta.world.generator.multichunk;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelReader;

/** Places clusters that span chunks. */
public class ClusterBasedGenerator extends MultiChunkFeatureGenerator {
    private final ClusterShape.Provider shapeProvider;

    public ClusterBasedGenerator(ClusterShape.Provider shapeProvider) {
        this.shapeProvider = shapeProvider;
    }

    public void generateChunkPart(BlockPos src, LevelReader level, BlockPos chunkCorner) {
        ClusterShape shape = shapeProvider.around(src);
        IGenerationContext context = createContext(src, level);
        forEachChunkBlock(level, chunkCorner, shape.src().getY() - 8, shape.src().getY() + 8, pos -> {
            if (context.canPlaceAt(pos) && shape.isInside(pos)) context.consume(pos);
        });
    }

    public IGenerationContext createContext(BlockPos src, LevelReader level) {
        return null;
    }

    /** Where a cluster may place, and what it places. */
    public interface IGenerationContext {
        boolean canPlaceAt(BlockPos pos);

        void consume(BlockPos pos);
    }
}
