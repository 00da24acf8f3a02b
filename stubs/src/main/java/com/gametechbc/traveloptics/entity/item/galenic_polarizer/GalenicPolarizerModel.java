// Stand-in for T.O Magic 'n Extras' GalenicPolarizerModel: only the members this mod calls.
package com.gametechbc.traveloptics.entity.item.galenic_polarizer;

import net.minecraft.resources.ResourceLocation;

/** A GeckoLib model of the mod. */
public class GalenicPolarizerModel {
    public ResourceLocation getModelResource(Object animatable) {
        return ResourceLocation.fromNamespaceAndPath("traveloptics", "geo/galenic_polarizer_model.geo.json");
    }
}
