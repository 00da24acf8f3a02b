// Stand-in for Minecraft's LootDataType: only the members this mod calls.
package net.minecraft.world.level.storage.loot;

import com.google.gson.JsonElement;

import java.util.Optional;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.RegistryOps;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** A kind of loot data and the registry it fills. */
public record LootDataType<T>(ResourceKey<Registry<T>> registryKey) {
    public static final LootDataType<LootTable> TABLE = new LootDataType<>(Registries.LOOT_TABLE);

    /** What a file of this type holds: for the table type, a loot table made of a JSON object; nothing otherwise. */
    @SuppressWarnings("unchecked")
    public Optional<T> deserialize(ResourceLocation id, RegistryOps<JsonElement> ops, JsonElement json) {
        return equals(TABLE) && json.isJsonObject() ? Optional.of((T) new LootTable()) : Optional.empty();
    }
}
