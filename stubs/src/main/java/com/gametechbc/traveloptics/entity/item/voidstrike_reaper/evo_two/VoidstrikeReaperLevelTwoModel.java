// Stand-in for T.O Magic 'n Extras' VoidstrikeReaperLevelTwoModel: only the members this mod calls.
package com.gametechbc.traveloptics.entity.item.voidstrike_reaper.evo_two;

import net.minecraft.resources.ResourceLocation;

/** A GeckoLib model of the mod. */
public class VoidstrikeReaperLevelTwoModel {
    public ResourceLocation getModelResource(Object animatable) {
        return ResourceLocation.fromNamespaceAndPath("traveloptics", "geo/voidstrike_reaper_level_two_model.geo.json");
    }
}
