// Stand-in for T.O Magic 'n Extras' VoidstrikeReaperModel: only the members this mod calls.
package com.gametechbc.traveloptics.entity.item.voidstrike_reaper.base;

import net.minecraft.resources.ResourceLocation;

/** A GeckoLib model of the mod. */
public class VoidstrikeReaperModel {
    public ResourceLocation getModelResource(Object animatable) {
        return ResourceLocation.fromNamespaceAndPath("traveloptics", "geo/voidstrike_reaper_model.geo.json");
    }
}
