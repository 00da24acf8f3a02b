// Stand-in for ETF's ETFTexture: only the members this mod calls.
package traben.entity_texture_features.features.texture_handlers;

import net.minecraft.resources.ResourceLocation;

/** A texture ETF knows, with its variants. */
public class ETFTexture {
    public ETFTexture(ResourceLocation id) {
    }
}
