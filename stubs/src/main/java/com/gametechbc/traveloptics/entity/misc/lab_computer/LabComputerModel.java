// Stand-in for T.O Magic 'n Extras' LabComputerModel: only the members this mod calls.
package com.gametechbc.traveloptics.entity.misc.lab_computer;

import net.minecraft.resources.ResourceLocation;

/** A GeckoLib model of the mod. */
public class LabComputerModel {
    public ResourceLocation getModelResource(Object animatable) {
        return ResourceLocation.fromNamespaceAndPath("traveloptics", "geo/lab_computer_model.geo.json");
    }
}
