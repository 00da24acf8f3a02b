// Stand-in for T.O Magic 'n Extras' AbyssalTidecallerLevelOneModel: only the members this mod calls.
package com.gametechbc.traveloptics.entity.item.abyssal_tidecaller.evo_one;

import net.minecraft.resources.ResourceLocation;

/** A GeckoLib model of the mod. */
public class AbyssalTidecallerLevelOneModel {
    public ResourceLocation getModelResource(Object animatable) {
        return ResourceLocation.fromNamespaceAndPath("traveloptics", "geo/abyssal_tidecaller_level_one_model.geo.json");
    }
}
