// Stand-in for T.O Magic 'n Extras' StaffOfTheStormEmpressModel: only the members this mod calls.
package com.gametechbc.traveloptics.entity.item.staff_of_the_storm_empress;

import net.minecraft.resources.ResourceLocation;

/** A GeckoLib model of the mod. */
public class StaffOfTheStormEmpressModel {
    public ResourceLocation getModelResource(Object animatable) {
        return ResourceLocation.fromNamespaceAndPath("traveloptics", "geo/staff_of_the_storm_empress_model.geo.json");
    }
}
