// Stand-in for T.O Magic 'n Extras' TheObliteratorLevelTwoModel: only the members this mod calls.
package com.gametechbc.traveloptics.entity.item.the_obliterator.evo_two;

import net.minecraft.resources.ResourceLocation;

/** A GeckoLib model of the mod. */
public class TheObliteratorLevelTwoModel {
    public ResourceLocation getModelResource(Object animatable) {
        return ResourceLocation.fromNamespaceAndPath("traveloptics", "geo/the_obliterator_level_two_model.geo.json");
    }
}
