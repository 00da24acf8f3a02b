// Stand-in for T.O Magic 'n Extras' AbyssalTidecallerModel: only the members this mod calls.
package com.gametechbc.traveloptics.entity.item.abyssal_tidecaller.base;

import net.minecraft.resources.ResourceLocation;

/** A GeckoLib model of the mod. */
public class AbyssalTidecallerModel {
    public ResourceLocation getModelResource(Object animatable) {
        return ResourceLocation.fromNamespaceAndPath("traveloptics", "geo/abyssal_tidecaller_model.geo.json");
    }
}
