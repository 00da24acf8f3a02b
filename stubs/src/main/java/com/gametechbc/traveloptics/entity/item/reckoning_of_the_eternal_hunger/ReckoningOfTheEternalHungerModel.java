// Stand-in for T.O Magic 'n Extras' ReckoningOfTheEternalHungerModel: only the members this mod calls.
package com.gametechbc.traveloptics.entity.item.reckoning_of_the_eternal_hunger;

import net.minecraft.resources.ResourceLocation;

/** A GeckoLib model of the mod. */
public class ReckoningOfTheEternalHungerModel {
    public ResourceLocation getModelResource(Object animatable) {
        return ResourceLocation.fromNamespaceAndPath("traveloptics", "geo/reckoning_of_the_eternal_hunger_model.geo.json");
    }
}
