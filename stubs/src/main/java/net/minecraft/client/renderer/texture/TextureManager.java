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
}
