// Stand-in for T.O Magic 'n Extras' InfernalDevastatorModel: only the members this mod calls.
package com.gametechbc.traveloptics.entity.item.infernal_devastator;

import net.minecraft.resources.ResourceLocation;

/** A GeckoLib model of the mod. */
public class InfernalDevastatorModel {
    public ResourceLocation getModelResource(Object animatable) {
        return ResourceLocation.fromNamespaceAndPath("traveloptics", "geo/infernal_devastator_model.geo.json");
    }
}
