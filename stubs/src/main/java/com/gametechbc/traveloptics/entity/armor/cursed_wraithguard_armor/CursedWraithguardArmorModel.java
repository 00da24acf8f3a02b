// Stand-in for T.O Magic 'n Extras' CursedWraithguardArmorModel: only the members this mod calls.
package com.gametechbc.traveloptics.entity.armor.cursed_wraithguard_armor;

import net.minecraft.resources.ResourceLocation;

/** A GeckoLib model of the mod. */
public class CursedWraithguardArmorModel {
    public ResourceLocation getModelResource(Object animatable) {
        return ResourceLocation.fromNamespaceAndPath("traveloptics", "geo/cursed_wraithguard_armor_model.geo.json");
    }
}
