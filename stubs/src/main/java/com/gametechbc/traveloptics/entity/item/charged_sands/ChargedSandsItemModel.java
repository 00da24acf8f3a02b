// Stand-in for T.O Magic 'n Extras' ChargedSandsItemModel: only the members this mod calls.
package com.gametechbc.traveloptics.entity.item.charged_sands;

import net.minecraft.resources.ResourceLocation;

/** A GeckoLib model of the mod. */
public class ChargedSandsItemModel {
    public ResourceLocation getModelResource(Object animatable) {
        return ResourceLocation.fromNamespaceAndPath("traveloptics", "geo/charged_sands_item_model.geo.json");
    }
}
