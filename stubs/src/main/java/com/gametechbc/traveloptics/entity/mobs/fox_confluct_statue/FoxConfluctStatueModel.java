// Stand-in for T.O Magic 'n Extras' FoxConfluctStatueModel: only the members this mod calls.
package com.gametechbc.traveloptics.entity.mobs.fox_confluct_statue;

import net.minecraft.resources.ResourceLocation;

/** A GeckoLib model of the mod. */
public class FoxConfluctStatueModel {
    public ResourceLocation getModelResource(Object animatable) {
        return ResourceLocation.fromNamespaceAndPath("traveloptics", "geo/fox_confluct_statue_model.geo.json");
    }
}
