// Stand-in for T.O Magic 'n Extras' StellothornModel: only the members this mod calls.
package com.gametechbc.traveloptics.entity.item.stellothorn;

import net.minecraft.resources.ResourceLocation;

/** A GeckoLib model of the mod. */
public class StellothornModel {
    public ResourceLocation getModelResource(Object animatable) {
        return ResourceLocation.fromNamespaceAndPath("traveloptics", "geo/stellothorn_model.geo.json");
    }
}
