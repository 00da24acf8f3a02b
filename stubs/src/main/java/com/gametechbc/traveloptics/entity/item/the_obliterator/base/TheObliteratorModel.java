// Stand-in for T.O Magic 'n Extras' TheObliteratorModel: only the members this mod calls.
package com.gametechbc.traveloptics.entity.item.the_obliterator.base;

import net.minecraft.resources.ResourceLocation;

/** A GeckoLib model of the mod. */
public class TheObliteratorModel {
    public ResourceLocation getModelResource(Object animatable) {
        return ResourceLocation.fromNamespaceAndPath("traveloptics", "geo/the_obliterator_model.geo.json");
    }
}
