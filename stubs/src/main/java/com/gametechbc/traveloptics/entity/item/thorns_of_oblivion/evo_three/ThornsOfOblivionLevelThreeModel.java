// Stand-in for T.O Magic 'n Extras' ThornsOfOblivionLevelThreeModel: only the members this mod calls.
package com.gametechbc.traveloptics.entity.item.thorns_of_oblivion.evo_three;

import net.minecraft.resources.ResourceLocation;

/** A GeckoLib model of the mod. */
public class ThornsOfOblivionLevelThreeModel {
    public ResourceLocation getModelResource(Object animatable) {
        return ResourceLocation.fromNamespaceAndPath("traveloptics", "geo/thorns_of_oblivion_level_three_model.geo.json");
    }
}
