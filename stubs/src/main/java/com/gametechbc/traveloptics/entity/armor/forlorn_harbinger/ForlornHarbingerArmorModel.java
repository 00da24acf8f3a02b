// Stand-in for T.O Magic 'n Extras' ForlornHarbingerArmorModel: only the members this mod calls.
package com.gametechbc.traveloptics.entity.armor.forlorn_harbinger;

import net.minecraft.resources.ResourceLocation;

/** A GeckoLib model of the mod. */
public class ForlornHarbingerArmorModel {
    public ResourceLocation getModelResource(Object animatable) {
        return ResourceLocation.fromNamespaceAndPath("traveloptics", "geo/forlorn_harbinger_armor_model.geo.json");
    }
}
