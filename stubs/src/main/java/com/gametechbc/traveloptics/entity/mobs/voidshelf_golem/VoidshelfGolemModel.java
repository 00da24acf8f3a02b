// Stand-in for T.O Magic 'n Extras' VoidshelfGolemModel: only the members this mod calls.
package com.gametechbc.traveloptics.entity.mobs.voidshelf_golem;

import net.minecraft.resources.ResourceLocation;

/** A GeckoLib model of the mod. */
public class VoidshelfGolemModel {
    public ResourceLocation getModelResource(Object animatable) {
        return ResourceLocation.fromNamespaceAndPath("traveloptics", "geo/voidshelf_golem_model.geo.json");
    }
}
