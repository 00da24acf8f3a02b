// Stand-in for T.O Magic 'n Extras' TheObliteratorLevelOneModel: only the members this mod calls.
package com.gametechbc.traveloptics.entity.item.the_obliterator.evo_one;

import net.minecraft.resources.ResourceLocation;

/** A GeckoLib model of the mod. */
public class TheObliteratorLevelOneModel {
    public ResourceLocation getModelResource(Object animatable) {
        return ResourceLocation.fromNamespaceAndPath("traveloptics", "geo/the_obliterator_level_one_model.geo.json");
    }
}
