// Stand-in for T.O Magic 'n Extras' ScourgeOfTheSandsLevelOneModel: only the members this mod calls.
package com.gametechbc.traveloptics.entity.item.scourge_of_the_sands.evo_one;

import net.minecraft.resources.ResourceLocation;

/** A GeckoLib model of the mod. */
public class ScourgeOfTheSandsLevelOneModel {
    public ResourceLocation getModelResource(Object animatable) {
        return ResourceLocation.fromNamespaceAndPath("traveloptics", "geo/scourge_of_the_sands_level_one_model.geo.json");
    }
}
