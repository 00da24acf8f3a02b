// Stand-in for T.O Magic 'n Extras' CursedWraithbladeItemModel: only the members this mod calls.
package com.gametechbc.traveloptics.entity.item.cursed_wraithblade;

import net.minecraft.resources.ResourceLocation;

/** A GeckoLib model of the mod. */
public class CursedWraithbladeItemModel {
    public ResourceLocation getModelResource(Object animatable) {
        return ResourceLocation.fromNamespaceAndPath("traveloptics", "geo/cursed_wraithblade_item_model.geo.json");
    }
}
