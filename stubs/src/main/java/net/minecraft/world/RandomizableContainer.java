// Stand-in for Minecraft's RandomizableContainer: only the members this mod calls.
package net.minecraft.world;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.storage.loot.LootTable;

/** A container filled from a loot table when first opened. */
public interface RandomizableContainer {
    ResourceKey<LootTable> getLootTable();
}
