// Stand-in for Elysium API's ElysiumRegistries: only the members this mod calls.
package net.jadenxgamer.elysium_api.impl.registry;

import net.jadenxgamer.elysium_api.impl.biome_replacer.BiomeReplacerDataDriven;
import net.jadenxgamer.elysium_api.impl.core.datadriven.block.properties_transformer.BlockPropertiesTransformer;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** Elysium's data-pack registries. */
public final class ElysiumRegistries {
    public static final ResourceKey<Registry<BiomeReplacerDataDriven>> BIOME_REPLACER =
            ResourceKey.createRegistryKey(ResourceLocation.fromNamespaceAndPath("elysium_api", "biome_replacer"));
    public static final ResourceKey<Registry<BlockPropertiesTransformer>> BLOCK_PROPERTIES_TRANSFORMER =
            ResourceKey.createRegistryKey(ResourceLocation.fromNamespaceAndPath("elysium_api", "block_properties_transformer"));

    private ElysiumRegistries() {}
}
