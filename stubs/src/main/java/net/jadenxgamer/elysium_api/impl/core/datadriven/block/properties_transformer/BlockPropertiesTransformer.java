// Stand-in for Elysium API's BlockPropertiesTransformer: only the members this mod calls.
package net.jadenxgamer.elysium_api.impl.core.datadriven.block.properties_transformer;

import java.util.List;
import java.util.Optional;

import net.minecraft.world.level.block.Block;

/** Data-driven changes to the properties of some blocks; a property left empty is not changed. */
public record BlockPropertiesTransformer(List<Block> blocks, Optional<Float> destroyTime, Optional<Float> explosionResistance) {
}
