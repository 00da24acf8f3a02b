// Stand-in for T.O Magic 'n Extras' MechanizedWraithbladeItemModel: only the members this mod calls.
package com.gametechbc.traveloptics.entity.item.mechanized_wraithblade;

import net.minecraft.resources.ResourceLocation;

/** A GeckoLib model of the mod. */
public class MechanizedWraithbladeItemModel {
    public ResourceLocation getModelResource(Object animatable) {
        return ResourceLocation.fromNamespaceAndPath("traveloptics", "geo/mechanized_wraithblade_item_model.geo.json");
    }
}
