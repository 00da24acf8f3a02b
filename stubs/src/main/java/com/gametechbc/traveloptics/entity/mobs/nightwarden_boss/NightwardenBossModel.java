// Stand-in for T.O Magic 'n Extras' NightwardenBossModel: only the members this mod calls.
package com.gametechbc.traveloptics.entity.mobs.nightwarden_boss;

import net.minecraft.resources.ResourceLocation;

/** A GeckoLib model of the mod. */
public class NightwardenBossModel {
    public ResourceLocation getModelResource(Object animatable) {
        return ResourceLocation.fromNamespaceAndPath("traveloptics", "geo/nightwarden_boss_model.geo.json");
    }
}
