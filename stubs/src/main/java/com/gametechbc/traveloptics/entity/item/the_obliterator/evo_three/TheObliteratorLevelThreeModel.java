// Stand-in for T.O Magic 'n Extras' TheObliteratorLevelThreeModel: only the members this mod calls.
package com.gametechbc.traveloptics.entity.item.the_obliterator.evo_three;

import net.minecraft.resources.ResourceLocation;

/** A GeckoLib model of the mod. */
public class TheObliteratorLevelThreeModel {
    public ResourceLocation getModelResource(Object animatable) {
        return ResourceLocation.fromNamespaceAndPath("traveloptics", "geo/the_obliterator_level_three_model.geo.json");
    }
}
