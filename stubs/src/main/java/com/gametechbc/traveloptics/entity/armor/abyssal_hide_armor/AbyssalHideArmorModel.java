// Stand-in for T.O Magic 'n Extras' AbyssalHideArmorModel: only the members this mod calls.
package com.gametechbc.traveloptics.entity.armor.abyssal_hide_armor;

import net.minecraft.resources.ResourceLocation;

/** A GeckoLib model of the mod. */
public class AbyssalHideArmorModel {
    public ResourceLocation getModelResource(Object animatable) {
        return ResourceLocation.fromNamespaceAndPath("traveloptics", "geo/abyssal_hide_armor_model.geo.json");
    }
}
