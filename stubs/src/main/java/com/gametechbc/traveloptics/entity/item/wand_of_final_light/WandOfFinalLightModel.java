// Stand-in for T.O Magic 'n Extras' WandOfFinalLightModel: only the members this mod calls.
package com.gametechbc.traveloptics.entity.item.wand_of_final_light;

import net.minecraft.resources.ResourceLocation;

/** A GeckoLib model of the mod. */
public class WandOfFinalLightModel {
    public ResourceLocation getModelResource(Object animatable) {
        return ResourceLocation.fromNamespaceAndPath("traveloptics", "geo/wand_of_final_light_model.geo.json");
    }
}
