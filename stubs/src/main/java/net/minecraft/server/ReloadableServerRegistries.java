// Stand-in for Minecraft's ReloadableServerRegistries: only the members this mod calls.
package net.minecraft.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

import net.minecraft.core.LayeredRegistryAccess;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.RegistrationInfo;
import net.minecraft.core.WritableRegistry;
import net.minecraft.resources.RegistryOps;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.level.storage.loot.LootDataType;

/** Loads the registries a data reload replaces (loot tables and the like). */
public final class ReloadableServerRegistries {
    private ReloadableServerRegistries() {}

    /** Parses each loot data type's files on the executor into a new registry, then applies them all. */
    public static CompletableFuture<LayeredRegistryAccess<RegistryLayer>> reload(LayeredRegistryAccess<RegistryLayer> registries,
            ResourceManager resourceManager, Executor backgroundExecutor) {
        // These ops own no holders, unlike Minecraft's, which are built over the current
        // registries so loot entries can refer to registry entries.
        RegistryOps<JsonElement> registryOps = RegistryOps.create(JsonOps.INSTANCE);
        // Only loot tables are parsed here; Minecraft parses every loot data type, predicates and
        // item modifiers too.
        List<CompletableFuture<WritableRegistry<?>>> parses =
                List.of(scheduleElementParse(LootDataType.TABLE, registryOps, resourceManager, backgroundExecutor));
        return CompletableFuture.allOf(parses.toArray(new CompletableFuture<?>[0]))
                .thenApplyAsync(done -> apply(registries, parses.stream().map(CompletableFuture::join).toList()), backgroundExecutor);
    }

    private static <T> CompletableFuture<WritableRegistry<?>> scheduleElementParse(LootDataType<T> lootDataType,
            RegistryOps<JsonElement> registryOps, ResourceManager resourceManager, Executor backgroundExecutor) {
        return CompletableFuture.supplyAsync(() -> lambda$scheduleElementParse$4(lootDataType, resourceManager, registryOps), backgroundExecutor);
    }

    /**
     * The parse of one type, under the name the game's compiled lambda has: the files under the type's
     * folder, {@code <folder>/<path>.json}, each registered under its path.
     */
    private static <T> WritableRegistry<?> lambda$scheduleElementParse$4(LootDataType<T> lootDataType, ResourceManager resourceManager,
            RegistryOps<JsonElement> registryOps) {
        MappedRegistry<T> registry = new MappedRegistry<>(lootDataType.registryKey());
        String folder = lootDataType.registryKey().location().getPath();
        resourceManager.listResources(folder, file -> file.getPath().endsWith(".json")).forEach((file, resource) -> {
            String path = file.getPath();
            ResourceLocation id = ResourceLocation.fromNamespaceAndPath(file.getNamespace(),
                    path.substring(folder.length() + 1, path.length() - ".json".length()));
            lootDataType.deserialize(id, registryOps, read(resource)).ifPresent(value ->
                    registry.register(ResourceKey.create(lootDataType.registryKey(), id), value, RegistrationInfo.BUILT_IN));
        });
        return registry;
    }

    private static JsonElement read(Resource resource) {
        try (Reader reader = resource.openAsReader()) {
            return JsonParser.parseReader(reader);
        } catch (IOException e) {
            // A file that fails to read or parse throws and fails the whole reload, where
            // Minecraft logs it and skips that file.
            throw new UncheckedIOException(e);
        }
    }

    private static LayeredRegistryAccess<RegistryLayer> apply(LayeredRegistryAccess<RegistryLayer> registryLayerAccess,
            List<WritableRegistry<?>> newRegistries) {
        // Gives back the registries it was given, dropping the parsed ones; Minecraft replaces the
        // reloadable layer with them.
        return registryLayerAccess;
    }
}
