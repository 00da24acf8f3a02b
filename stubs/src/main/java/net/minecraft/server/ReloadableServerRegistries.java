// Stand-in for Minecraft's ReloadableServerRegistries: only the members this mod calls.
package net.minecraft.server;

import java.util.List;

import net.minecraft.core.LayeredRegistryAccess;
import net.minecraft.core.WritableRegistry;

/** Loads the registries a data reload replaces (loot tables and the like). */
public final class ReloadableServerRegistries {
    private ReloadableServerRegistries() {}

    private static LayeredRegistryAccess<RegistryLayer> apply(LayeredRegistryAccess<RegistryLayer> registryLayerAccess,
            List<WritableRegistry<?>> newRegistries) {
        return registryLayerAccess;
    }
}
