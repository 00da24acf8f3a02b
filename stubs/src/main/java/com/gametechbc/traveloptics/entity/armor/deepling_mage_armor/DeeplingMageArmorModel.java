// Stand-in for T.O Magic 'n Extras' DeeplingMageArmorModel: only the members this mod calls.
package com.gametechbc.traveloptics.entity.armor.deepling_mage_armor;

import net.minecraft.resources.ResourceLocation;

/** A GeckoLib model of the mod. */
public class DeeplingMageArmorModel {
    public ResourceLocation getModelResource(Object animatable) {
        return ResourceLocation.fromNamespaceAndPath("traveloptics", "geo/deepling_mage_armor_model.geo.json");
    }
}
