// Stand-in for EMF's EMFResourceCaching: only the members this mod calls.
package traben.entity_model_features.utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;

import traben.entity_model_features.EMFException;

/** EMF's index of which model resources exist, filled by scanning prefixes. */
public final class EMFResourceCaching {
    public static final Map<String, Boolean> RESOURCE_EXISTENCE_CACHE = new ConcurrentHashMap<>();
    private static ResourceManager manager;

    private EMFResourceCaching() {}

    public static void clearCache() {
        RESOURCE_EXISTENCE_CACHE.clear();
    }

    public static void scanPrefix(ResourceManager resourceManager, Iterable<ResourceLocation> found) {
        manager = resourceManager;
        try {
            for (ResourceLocation location : found) RESOURCE_EXISTENCE_CACHE.put(location.toString(), true);
        } catch (RuntimeException e) {
            EMFException.recordException(e);
        }
    }

    public static boolean resourceExists(ResourceLocation location) {
        return manager.getResource(location).isPresent();
    }
}
