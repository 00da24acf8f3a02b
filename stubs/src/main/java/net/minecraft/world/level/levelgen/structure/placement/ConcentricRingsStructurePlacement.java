// Stand-in for Minecraft's ConcentricRingsStructurePlacement: only the members this mod calls.
package net.minecraft.world.level.levelgen.structure.placement;

import java.util.List;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;

/** Structures on rings around the origin, such as strongholds. */
public class ConcentricRingsStructurePlacement extends StructurePlacement {
    private final int distance;
    private final int spread;
    private final int count;

    /**
     * Takes only the ring settings, while the game's constructors also take the biomes the rings
     * prefer, which this stub has no field for.
     */
    public ConcentricRingsStructurePlacement(int distance, int spread, int count) {
        this.distance = distance;
        this.spread = spread;
        this.count = count;
    }

    @Override
    protected boolean isPlacementChunk(ChunkGeneratorStructureState state, int x, int z) {
        List<ChunkPos> positions = state.getRingPositionsFor(this);
        return positions != null && positions.contains(new ChunkPos(x, z));
    }

    public int distance() {
        return distance;
    }

    public int spread() {
        return spread;
    }

    public int count() {
        return count;
    }
}
