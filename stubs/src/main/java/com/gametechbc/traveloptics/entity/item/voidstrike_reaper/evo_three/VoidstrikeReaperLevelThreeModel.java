// Stand-in for T.O Magic 'n Extras' VoidstrikeReaperLevelThreeModel: only the members this mod calls.
package com.gametechbc.traveloptics.entity.item.voidstrike_reaper.evo_three;

import net.minecraft.resources.ResourceLocation;

/** A GeckoLib model of the mod. */
public class VoidstrikeReaperLevelThreeModel {
    public ResourceLocation getModelResource(Object animatable) {
        return ResourceLocation.fromNamespaceAndPath("traveloptics", "geo/voidstrike_reaper_level_three_model.geo.json");
    }
}
