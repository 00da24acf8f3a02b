// Stand-in for T.O Magic 'n Extras' AbyssalTidecallerLevelThreeModel: only the members this mod calls.
package com.gametechbc.traveloptics.entity.item.abyssal_tidecaller.evo_three;

import net.minecraft.resources.ResourceLocation;

/** A GeckoLib model of the mod. */
public class AbyssalTidecallerLevelThreeModel {
    public ResourceLocation getModelResource(Object animatable) {
        return ResourceLocation.fromNamespaceAndPath("traveloptics", "geo/abyssal_tidecaller_level_three_model.geo.json");
    }
}
