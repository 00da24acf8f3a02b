// Stand-in for T.O Magic 'n Extras' FlamesOfEldritchLevelTwoModel: only the members this mod calls.
package com.gametechbc.traveloptics.entity.item.flames_of_eldritch.evo_two;

import net.minecraft.resources.ResourceLocation;

/** A GeckoLib model of the mod. */
public class FlamesOfEldritchLevelTwoModel {
    public ResourceLocation getModelResource(Object animatable) {
        return ResourceLocation.fromNamespaceAndPath("traveloptics", "geo/flames_of_eldritch_level_two_model.geo.json");
    }
}
