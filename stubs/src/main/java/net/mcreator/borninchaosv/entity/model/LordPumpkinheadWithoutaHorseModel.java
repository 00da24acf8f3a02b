// Stand-in for Born in Chaos' LordPumpkinheadWithoutaHorseModel: only the members this mod calls.
package net.mcreator.borninchaosv.entity.model;

import net.minecraft.resources.ResourceLocation;

/** The files of one entity's model. */
public class LordPumpkinheadWithoutaHorseModel {
    public ResourceLocation getModelResource(Object entity) {
        return ResourceLocation.parse("born_in_chaos_v1:geo/lord_pumpkinhead_withouta_horse.geo.json");
    }

    public ResourceLocation getTextureResource(Object entity) {
        return ResourceLocation.parse("born_in_chaos_v1:textures/entities/lord_pumpkinhead_withouta_horse.png");
    }

    public ResourceLocation getAnimationResource(Object entity) {
        return ResourceLocation.parse("born_in_chaos_v1:animations/lord_pumpkinhead_withouta_horse.animation.json");
    }
}
