// Stand-in for Balm's AbstractBalmConfig: only the members this mod calls.
package net.blay09.mods.balm.common.config;

import java.util.HashMap;
import java.util.Map;

import net.blay09.mods.balm.api.network.ConfigReflection;
import net.minecraft.resources.ResourceLocation;

/** Holds the mods' configs, the active copy of each by its id. */
public abstract class AbstractBalmConfig {
    private final Map<ResourceLocation, Object> activeReflectionConfigs = new HashMap<>();

    /** Makes the config the active one for its type, e.g. the copy a server sent. */
    public <T> void setActiveConfig(Class<T> type, T config) {
        activeReflectionConfigs.put(ConfigReflection.getIdentifier(type), config);
    }

    @SuppressWarnings("unchecked")
    public <T> T getActiveConfig(Class<T> type) {
        return (T) activeReflectionConfigs.get(ConfigReflection.getIdentifier(type));
    }
}
