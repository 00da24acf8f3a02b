// Stand-in for T.O Magic 'n Extras' ScourgeOfTheSandsModel: only the members this mod calls.
package com.gametechbc.traveloptics.entity.item.scourge_of_the_sands.base;

import net.minecraft.resources.ResourceLocation;

/** A GeckoLib model of the mod. */
public class ScourgeOfTheSandsModel {
    public ResourceLocation getModelResource(Object animatable) {
        return ResourceLocation.fromNamespaceAndPath("traveloptics", "geo/scourge_of_the_sands_model.geo.json");
    }
}
