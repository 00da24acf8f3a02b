// Stand-in for ETF's ETFManager: only the members this mod calls.
package traben.entity_texture_features.features;

import java.util.HashMap;

import net.minecraft.resources.ResourceLocation;

import traben.entity_texture_features.features.texture_handlers.ETFTexture;
import traben.entity_texture_features.features.texture_handlers.ETFTextureVariator;

/** ETF's textures and variators, by id. */
public class ETFManager {
    private final HashMap<ResourceLocation, ETFTextureVariator> VARIATOR_MAP = new HashMap<>();

    public ETFTexture getOrCreateETFTexture(ResourceLocation id) {
        return new ETFTexture(id);
    }

    private static ETFManager instance;

    public static ETFManager getInstance() {
        if (instance == null) instance = new ETFManager();
        return instance;
    }
}
