// Stand-in for T.O Magic 'n Extras' ScourgeOfTheSandsLevelThreeModel: only the members this mod calls.
package com.gametechbc.traveloptics.entity.item.scourge_of_the_sands.evo_three;

import net.minecraft.resources.ResourceLocation;

/** A GeckoLib model of the mod. */
public class ScourgeOfTheSandsLevelThreeModel {
    public ResourceLocation getModelResource(Object animatable) {
        return ResourceLocation.fromNamespaceAndPath("traveloptics", "geo/scourge_of_the_sands_level_three_model.geo.json");
    }
}
