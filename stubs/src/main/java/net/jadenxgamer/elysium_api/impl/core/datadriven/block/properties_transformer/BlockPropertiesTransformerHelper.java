// Stand-in for Elysium API's BlockPropertiesTransformerHelper: only the members this mod calls.
package net.jadenxgamer.elysium_api.impl.core.datadriven.block.properties_transformer;

import java.util.List;

import net.jadenxgamer.elysium_api.Elysium;
import net.jadenxgamer.elysium_api.impl.registry.ElysiumRegistries;
import net.minecraft.world.level.block.Block;

/** Finds the properties transformer of a block, merging the loaded ones. */
public final class BlockPropertiesTransformerHelper {
    private BlockPropertiesTransformerHelper() {}

    public static BlockPropertiesTransformer getTransformer(Block block) {
        return loadAndMergeTransformers(block);
    }

    /** The loaded transformers of the block merged in load order, a later one's properties over an earlier one's; null when none. */
    private static BlockPropertiesTransformer loadAndMergeTransformers(Block block) {
        BlockPropertiesTransformer merged = null;
        for (BlockPropertiesTransformer transformer : Elysium.registryAccess.registryOrThrow(ElysiumRegistries.BLOCK_PROPERTIES_TRANSFORMER)) {
            if (!transformer.blocks().contains(block)) continue;
            merged = merged == null ? transformer : new BlockPropertiesTransformer(List.of(block),
                    transformer.destroyTime().or(merged::destroyTime),
                    transformer.explosionResistance().or(merged::explosionResistance));
        }
        return merged;
    }

    public static void invalidateCache() {
    }
}
