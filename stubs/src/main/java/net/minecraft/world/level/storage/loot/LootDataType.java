// Stand-in for Minecraft's LootDataType: only the members this mod calls.
package net.minecraft.world.level.storage.loot;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;

/** A kind of loot data and the registry it fills. */
public record LootDataType<T>(ResourceKey<Registry<T>> registryKey) {
    public static final LootDataType<LootTable> TABLE = new LootDataType<>(Registries.LOOT_TABLE);
}
