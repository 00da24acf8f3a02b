// Stand-in for T.O Magic 'n Extras' RiptideSovereignArmorModel: only the members this mod calls.
package com.gametechbc.traveloptics.entity.armor.riptide_sovereign;

import net.minecraft.resources.ResourceLocation;

/** A GeckoLib model of the mod. */
public class RiptideSovereignArmorModel {
    public ResourceLocation getModelResource(Object animatable) {
        return ResourceLocation.fromNamespaceAndPath("traveloptics", "geo/riptide_sovereign_armor_model.geo.json");
    }
}
