// Stand-in for Born in Chaos' LordsFelsteedModel: only the members this mod calls.
package net.mcreator.borninchaosv.entity.model;

import net.minecraft.resources.ResourceLocation;

/** The files of one entity's model. */
public class LordsFelsteedModel {
    public ResourceLocation getModelResource(Object entity) {
        return ResourceLocation.parse("born_in_chaos_v1:geo/lords_felsteed.geo.json");
    }

    public ResourceLocation getTextureResource(Object entity) {
        return ResourceLocation.parse("born_in_chaos_v1:textures/entities/lords_felsteed.png");
    }

    public ResourceLocation getAnimationResource(Object entity) {
        return ResourceLocation.parse("born_in_chaos_v1:animations/lords_felsteed.animation.json");
    }
}
