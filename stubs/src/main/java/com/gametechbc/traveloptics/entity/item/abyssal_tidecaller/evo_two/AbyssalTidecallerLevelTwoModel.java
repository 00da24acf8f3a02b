// Stand-in for T.O Magic 'n Extras' AbyssalTidecallerLevelTwoModel: only the members this mod calls.
package com.gametechbc.traveloptics.entity.item.abyssal_tidecaller.evo_two;

import net.minecraft.resources.ResourceLocation;

/** A GeckoLib model of the mod. */
public class AbyssalTidecallerLevelTwoModel {
    public ResourceLocation getModelResource(Object animatable) {
        return ResourceLocation.fromNamespaceAndPath("traveloptics", "geo/abyssal_tidecaller_level_two_model.geo.json");
    }
}
