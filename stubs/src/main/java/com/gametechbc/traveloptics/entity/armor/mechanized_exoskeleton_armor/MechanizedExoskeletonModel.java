// Stand-in for T.O Magic 'n Extras' MechanizedExoskeletonModel: only the members this mod calls.
package com.gametechbc.traveloptics.entity.armor.mechanized_exoskeleton_armor;

import net.minecraft.resources.ResourceLocation;

/** A GeckoLib model of the mod. */
public class MechanizedExoskeletonModel {
    public ResourceLocation getModelResource(Object animatable) {
        return ResourceLocation.fromNamespaceAndPath("traveloptics", "geo/mechanized_exoskeleton_model.geo.json");
    }
}
