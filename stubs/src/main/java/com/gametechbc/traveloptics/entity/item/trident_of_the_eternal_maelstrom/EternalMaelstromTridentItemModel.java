// Stand-in for T.O Magic 'n Extras' EternalMaelstromTridentItemModel: only the members this mod calls.
package com.gametechbc.traveloptics.entity.item.trident_of_the_eternal_maelstrom;

import net.minecraft.resources.ResourceLocation;

/** A GeckoLib model of the mod. */
public class EternalMaelstromTridentItemModel {
    public ResourceLocation getModelResource(Object animatable) {
        return ResourceLocation.fromNamespaceAndPath("traveloptics", "geo/eternal_maelstrom_trident_item_model.geo.json");
    }
}
