// Stand-in for Minecraft's LevelReader: only the members this mod calls.
package net.minecraft.world.level;

import net.minecraft.world.level.biome.BiomeManager;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;

/** Read access to a level. */
public interface LevelReader extends BlockGetter {
    BiomeManager getBiomeManager();
    default Holder<Biome> getBiome(BlockPos pos) {
        return null;
    }
}
