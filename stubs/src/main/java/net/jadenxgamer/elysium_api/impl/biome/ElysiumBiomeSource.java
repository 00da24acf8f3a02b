// Stand-in for Elysium API's ElysiumBiomeSource: only the members this mod calls.
package net.jadenxgamer.elysium_api.impl.biome;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.dimension.LevelStem;

/** What Elysium adds to a biome source: its dimension and the world seed. */
public interface ElysiumBiomeSource {
    ResourceKey<LevelStem> getDimension();

    long getWorldSeed();
}
