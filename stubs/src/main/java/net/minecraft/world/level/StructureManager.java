// Stand-in for Minecraft's StructureManager: only the members this mod calls.
package net.minecraft.world.level;

import it.unimi.dsi.fastutil.longs.LongSet;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;

/** The structures placed in a level. */
public class StructureManager {
    public Map<Structure, LongSet> getAllStructuresAt(BlockPos pos) {
        return Map.of();
    }

    public StructureStart getStructureAt(BlockPos pos, Structure structure) {
        return StructureStart.INVALID_START;
    }
}
