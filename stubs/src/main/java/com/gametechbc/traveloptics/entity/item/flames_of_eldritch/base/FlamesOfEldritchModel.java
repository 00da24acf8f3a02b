// Stand-in for T.O Magic 'n Extras' FlamesOfEldritchModel: only the members this mod calls.
package com.gametechbc.traveloptics.entity.item.flames_of_eldritch.base;

import net.minecraft.resources.ResourceLocation;

/** A GeckoLib model of the mod. */
public class FlamesOfEldritchModel {
    public ResourceLocation getModelResource(Object animatable) {
        return ResourceLocation.fromNamespaceAndPath("traveloptics", "geo/flames_of_eldritch_model.geo.json");
    }
}
