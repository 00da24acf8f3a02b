// Stand-in for T.O Magic 'n Extras' SnowFoxModel: only the members this mod calls.
package com.gametechbc.traveloptics.entity.mobs.snow_fox;

import net.minecraft.resources.ResourceLocation;

/** A GeckoLib model of the mod. */
public class SnowFoxModel {
    public ResourceLocation getModelResource(Object animatable) {
        return ResourceLocation.fromNamespaceAndPath("traveloptics", "geo/snow_fox_model.geo.json");
    }
}
