// Stand-in for T.O Magic 'n Extras' TectonicCrestArmorModel: only the members this mod calls.
package com.gametechbc.traveloptics.entity.armor.tectonic_crest_armor;

import net.minecraft.resources.ResourceLocation;

/** A GeckoLib model of the mod. */
public class TectonicCrestArmorModel {
    public ResourceLocation getModelResource(Object animatable) {
        return ResourceLocation.fromNamespaceAndPath("traveloptics", "geo/tectonic_crest_armor_model.geo.json");
    }
}
