// Stand-in for T.O Magic 'n Extras' TitanlordScepterRetroModel: only the members this mod calls.
package com.gametechbc.traveloptics.entity.item.titanlord_scepter.retro;

import net.minecraft.resources.ResourceLocation;

/** A GeckoLib model of the mod. */
public class TitanlordScepterRetroModel {
    public ResourceLocation getModelResource(Object animatable) {
        return ResourceLocation.fromNamespaceAndPath("traveloptics", "geo/titanlord_scepter_retro_model.geo.json");
    }
}
