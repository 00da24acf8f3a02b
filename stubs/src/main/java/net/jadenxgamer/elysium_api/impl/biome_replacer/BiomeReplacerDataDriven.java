// Stand-in for Elysium API's BiomeReplacerDataDriven: only the members this mod calls.
package net.jadenxgamer.elysium_api.impl.biome_replacer;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;

/** A biome replacer loaded from a data pack. */
public record BiomeReplacerDataDriven(HolderSet<Biome> replaceBiomes, Holder<Biome> withBiome, double rarity, int size,
        ResourceLocation uniqueId) {
}
