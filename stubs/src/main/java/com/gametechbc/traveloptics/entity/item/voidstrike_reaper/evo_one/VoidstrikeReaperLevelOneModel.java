// Stand-in for T.O Magic 'n Extras' VoidstrikeReaperLevelOneModel: only the members this mod calls.
package com.gametechbc.traveloptics.entity.item.voidstrike_reaper.evo_one;

import net.minecraft.resources.ResourceLocation;

/** A GeckoLib model of the mod. */
public class VoidstrikeReaperLevelOneModel {
    public ResourceLocation getModelResource(Object animatable) {
        return ResourceLocation.fromNamespaceAndPath("traveloptics", "geo/voidstrike_reaper_level_one_model.geo.json");
    }
}
