// Stand-in for ETF's ETFTextureVariator: only the members this mod calls.
package traben.entity_texture_features.features.texture_handlers;

/** Picks a texture variant for an entity. */
public class ETFTextureVariator {
}
