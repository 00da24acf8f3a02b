// Stand-in for Minecraft's ResourceManager: only the members this mod calls.
package net.minecraft.server.packs.resources;

import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.resources.ResourceLocation;

/** The loaded resource packs, as reload listeners read them. */
public interface ResourceManager {

    Optional<Resource> getResource(ResourceLocation location);

    /** The files under a folder whose names pass the filter, by name; a manager that finds single files only cannot list. */
    default Map<ResourceLocation, Resource> listResources(String path, Predicate<ResourceLocation> filter) {
        throw new UnsupportedOperationException("this resource manager finds single files only");
    }
}
