// Stand-in for T.O Magic 'n Extras' PrimordialCrestArmorModel: only the members this mod calls.
package com.gametechbc.traveloptics.entity.armor.primordial_crest_armor;

import net.minecraft.resources.ResourceLocation;

/** A GeckoLib model of the mod. */
public class PrimordialCrestArmorModel {
    public ResourceLocation getModelResource(Object animatable) {
        return ResourceLocation.fromNamespaceAndPath("traveloptics", "geo/primordial_crest_armor_model.geo.json");
    }
}
