// Stand-in for Elysium API's BlockPropertiesTransformerHelper: only the members this mod calls.
package net.jadenxgamer.elysium_api.impl.core.datadriven.block.properties_transformer;

import net.minecraft.world.level.block.Block;

/** Finds the properties transformer of a block, merging the loaded ones. */
public final class BlockPropertiesTransformerHelper {
    private BlockPropertiesTransformerHelper() {}

    public static BlockPropertiesTransformer getTransformer(Block block) {
        return loadAndMergeTransformers(block);
    }

    private static BlockPropertiesTransformer loadAndMergeTransformers(Block block) {
        return null;
    }

    public static void invalidateCache() {
    }
}
