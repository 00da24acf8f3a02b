// Stand-in for Minecraft's StructureTemplateManager: only the members this mod calls.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;

/** Loads and keeps the structure templates of a server. */
public class StructureTemplateManager {
    private final Map<ResourceLocation, Optional<StructureTemplate>> structureRepository = new ConcurrentHashMap<>();
    private final ResourceManager resourceManager;

    public StructureTemplateManager(ResourceManager resourceManager) {
        this.resourceManager = resourceManager;
    }

    public StructureTemplate getOrCreate(ResourceLocation id) {
        Optional<StructureTemplate> loaded = get(id);
        if (loaded.isPresent()) return loaded.get();
        StructureTemplate template = new StructureTemplate();
        structureRepository.put(id, Optional.of(template));
        return template;
    }

    public Optional<StructureTemplate> get(ResourceLocation id) {
        return structureRepository.computeIfAbsent(id, this::tryLoad);
    }

    /** Reads {@code <namespace>:structure/<path>.nbt} from the resource packs. */
    private Optional<StructureTemplate> tryLoad(ResourceLocation id) {
        if (resourceManager == null) return Optional.empty();
        ResourceLocation file = ResourceLocation.fromNamespaceAndPath(id.getNamespace(), "structure/" + id.getPath() + ".nbt");
        // A found file gives an empty template in this stub, since its contents are never read;
        // the game reads the file's NBT into the template.
        return resourceManager.getResource(file).map(resource -> new StructureTemplate());
    }
}
