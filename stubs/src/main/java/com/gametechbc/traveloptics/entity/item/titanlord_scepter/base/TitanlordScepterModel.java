// Stand-in for T.O Magic 'n Extras' TitanlordScepterModel: only the members this mod calls.
package com.gametechbc.traveloptics.entity.item.titanlord_scepter.base;

import net.minecraft.resources.ResourceLocation;

/** A GeckoLib model of the mod. */
public class TitanlordScepterModel {
    public ResourceLocation getModelResource(Object animatable) {
        return ResourceLocation.fromNamespaceAndPath("traveloptics", "geo/titanlord_scepter_model.geo.json");
    }
}
