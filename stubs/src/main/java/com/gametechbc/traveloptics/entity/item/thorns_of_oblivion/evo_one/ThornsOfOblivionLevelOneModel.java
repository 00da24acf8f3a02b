// Stand-in for T.O Magic 'n Extras' ThornsOfOblivionLevelOneModel: only the members this mod calls.
package com.gametechbc.traveloptics.entity.item.thorns_of_oblivion.evo_one;

import net.minecraft.resources.ResourceLocation;

/** A GeckoLib model of the mod. */
public class ThornsOfOblivionLevelOneModel {
    public ResourceLocation getModelResource(Object animatable) {
        return ResourceLocation.fromNamespaceAndPath("traveloptics", "geo/thorns_of_oblivion_level_one_model.geo.json");
    }
}
