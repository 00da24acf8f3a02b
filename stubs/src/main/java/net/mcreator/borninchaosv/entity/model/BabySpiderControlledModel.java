// Stand-in for Born in Chaos' BabySpiderControlledModel: only the members this mod calls.
package net.mcreator.borninchaosv.entity.model;

import net.minecraft.resources.ResourceLocation;

/** The files of one entity's model. */
public class BabySpiderControlledModel {
    public ResourceLocation getModelResource(Object entity) {
        return ResourceLocation.parse("born_in_chaos_v1:geo/baby_spider_controlled.geo.json");
    }

    public ResourceLocation getTextureResource(Object entity) {
        return ResourceLocation.parse("born_in_chaos_v1:textures/entities/baby_spider_controlled.png");
    }

    public ResourceLocation getAnimationResource(Object entity) {
        return ResourceLocation.parse("born_in_chaos_v1:animations/baby_spider_controlled.animation.json");
    }
}
