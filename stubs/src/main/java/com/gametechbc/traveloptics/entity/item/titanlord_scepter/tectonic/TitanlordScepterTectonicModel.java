// Stand-in for T.O Magic 'n Extras' TitanlordScepterTectonicModel: only the members this mod calls.
package com.gametechbc.traveloptics.entity.item.titanlord_scepter.tectonic;

import net.minecraft.resources.ResourceLocation;

/** A GeckoLib model of the mod. */
public class TitanlordScepterTectonicModel {
    public ResourceLocation getModelResource(Object animatable) {
        return ResourceLocation.fromNamespaceAndPath("traveloptics", "geo/titanlord_scepter_tectonic_model.geo.json");
    }
}
