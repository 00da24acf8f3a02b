// Stand-in for ETF's ETFTextureVariator: only the members this mod calls.
package traben.entity_texture_features.features.texture_handlers;

import net.minecraft.resources.ResourceLocation;

/** Picks a texture variant for an entity. */
public class ETFTextureVariator {
    public static ETFTextureVariator of(ResourceLocation id) {
        return new ETFTextureVariator();
    }
}
