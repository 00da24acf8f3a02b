// Stand-in for T.O Magic 'n Extras' GauntletOfExtinctionItemModel: only the members this mod calls.
package com.gametechbc.traveloptics.entity.item.gauntlet_of_extinction;

import net.minecraft.resources.ResourceLocation;

/** A GeckoLib model of the mod. */
public class GauntletOfExtinctionItemModel {
    public ResourceLocation getModelResource(Object animatable) {
        return ResourceLocation.fromNamespaceAndPath("traveloptics", "geo/gauntlet_of_extinction_item_model.geo.json");
    }
}
