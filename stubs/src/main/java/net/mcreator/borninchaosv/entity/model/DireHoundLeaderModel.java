// Stand-in for Born in Chaos' DireHoundLeaderModel: only the members this mod calls.
package net.mcreator.borninchaosv.entity.model;

import net.minecraft.resources.ResourceLocation;

/** The files of one entity's model. */
public class DireHoundLeaderModel {
    public ResourceLocation getModelResource(Object entity) {
        return ResourceLocation.parse("born_in_chaos_v1:geo/dire_hound_leader.geo.json");
    }

    public ResourceLocation getTextureResource(Object entity) {
        return ResourceLocation.parse("born_in_chaos_v1:textures/entities/dire_hound_leader.png");
    }

    public ResourceLocation getAnimationResource(Object entity) {
        return ResourceLocation.parse("born_in_chaos_v1:animations/dire_hound_leader.animation.json");
    }
}
