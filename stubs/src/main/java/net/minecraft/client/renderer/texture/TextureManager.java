// Stand-in for Minecraft's TextureManager: only the members this mod calls.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

/** The client's loaded textures, by id. */
public class TextureManager {
    private final Map<ResourceLocation, Object> textures = new HashMap<>();

    public void release(ResourceLocation id) {
        textures.remove(id);
    }

    private final Map<String, Integer> dynamicCounts = new HashMap<>();

    /** Registers a dynamic texture under {@code dynamic/<name>_<n>}, n counting from 1 per name. */
    public ResourceLocation register(String name, DynamicTexture texture) {
        int count = dynamicCounts.merge(name, 1, Integer::sum);
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath("minecraft", "dynamic/" + name + "_" + count);
        textures.put(id, texture);
        return id;
    }
}
