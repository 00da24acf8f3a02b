// Stand-in for Minecraft's ResourceManager: only the members this mod calls.
package net.minecraft.server.packs.resources;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

/** The loaded resource packs, as reload listeners read them. */
public interface ResourceManager {

    Optional<Resource> getResource(ResourceLocation location);
}
