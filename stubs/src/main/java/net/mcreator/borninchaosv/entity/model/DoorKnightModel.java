// Stand-in for Born in Chaos' DoorKnightModel: only the members this mod calls.
package net.mcreator.borninchaosv.entity.model;

import net.minecraft.resources.ResourceLocation;

/** The files of one entity's model. */
public class DoorKnightModel {
    public ResourceLocation getModelResource(Object entity) {
        return ResourceLocation.parse("born_in_chaos_v1:geo/door_knight.geo.json");
    }

    public ResourceLocation getTextureResource(Object entity) {
        return ResourceLocation.parse("born_in_chaos_v1:textures/entities/door_knight.png");
    }

    public ResourceLocation getAnimationResource(Object entity) {
        return ResourceLocation.parse("born_in_chaos_v1:animations/door_knight.animation.json");
    }
}
