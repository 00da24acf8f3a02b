// Stand-in for Elysium API's BlockPropertiesTransformer: only the members this mod calls.
package net.jadenxgamer.elysium_api.impl.core.datadriven.block.properties_transformer;

/** Data-driven changes to a block's properties. */
public class BlockPropertiesTransformer {
}
