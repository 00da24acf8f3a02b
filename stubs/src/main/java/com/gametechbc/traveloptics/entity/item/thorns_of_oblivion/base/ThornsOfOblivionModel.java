// Stand-in for T.O Magic 'n Extras' ThornsOfOblivionModel: only the members this mod calls.
package com.gametechbc.traveloptics.entity.item.thorns_of_oblivion.base;

import net.minecraft.resources.ResourceLocation;

/** A GeckoLib model of the mod. */
public class ThornsOfOblivionModel {
    public ResourceLocation getModelResource(Object animatable) {
        return ResourceLocation.fromNamespaceAndPath("traveloptics", "geo/thorns_of_oblivion_model.geo.json");
    }
}
