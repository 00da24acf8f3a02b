// Stand-in for Minecraft's LevelReader: only the members this mod calls.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;

/** A level that can be read. */
public interface LevelReader extends BlockGetter {
    default Holder<Biome> getBiome(BlockPos pos) {
        return null;
    }
}
