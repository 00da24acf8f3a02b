// Stand-in for T.O Magic 'n Extras' LamentOfTheMoonModel: only the members this mod calls.
package com.gametechbc.traveloptics.entity.item.lament_of_the_moon;

import net.minecraft.resources.ResourceLocation;

/** A GeckoLib model of the mod. */
public class LamentOfTheMoonModel {
    public ResourceLocation getModelResource(Object animatable) {
        return ResourceLocation.fromNamespaceAndPath("traveloptics", "geo/lament_of_the_moon_model.geo.json");
    }
}
