// Stand-in for T.O Magic 'n Extras' ThornsOfOblivionLevelTwoModel: only the members this mod calls.
package com.gametechbc.traveloptics.entity.item.thorns_of_oblivion.evo_two;

import net.minecraft.resources.ResourceLocation;

/** A GeckoLib model of the mod. */
public class ThornsOfOblivionLevelTwoModel {
    public ResourceLocation getModelResource(Object animatable) {
        return ResourceLocation.fromNamespaceAndPath("traveloptics", "geo/thorns_of_oblivion_level_two_model.geo.json");
    }
}
