// Stand-in for T.O Magic 'n Extras' FlamesOfEldritchLevelOneModel: only the members this mod calls.
package com.gametechbc.traveloptics.entity.item.flames_of_eldritch.evo_one;

import net.minecraft.resources.ResourceLocation;

/** A GeckoLib model of the mod. */
public class FlamesOfEldritchLevelOneModel {
    public ResourceLocation getModelResource(Object animatable) {
        return ResourceLocation.fromNamespaceAndPath("traveloptics", "geo/flames_of_eldritch_level_one_model.geo.json");
    }
}
